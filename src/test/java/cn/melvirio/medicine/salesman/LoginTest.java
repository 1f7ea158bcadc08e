/*
 * Tests the login screen, the phone-binding dialog and the login-expired flow against the seeded
 * backend. Checks done on the client show their toast at once; replies from the server are waited
 * for with waitForToast or waitFor. login() and typeLogin() come from AppTest, and confirm() taps
 * the login button. Some checks read the backend's State directly, such as issued tokens and sent
 * SMS codes. The expiry test restarts the server with a short token lifetime and restarts it again
 * afterwards, so later tests start from a normal server.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.net.API;

import backend.Server;
import backend.State;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;

/** Log in, bind phone, the main screen of each role and the login-expired dialog. */
public class LoginTest extends AppTest {

    private static void confirm(LoginActivity login) {
        login.findViewById(R.id.tv_login_confirm).performClick();
    }

    @Test
    public void eachRoleLandsOnItsOwnFirstTab() {
        // The arrays run in parallel: index i is the account for role type i and the first
        // fragment that role should show.
        String[] users = {"yewu01", "jingli01", "zongjian", "13800000006"};
        String[] firstPages = {"salesman.SalesmanFirstFragment", "department.ManagerFirstFragment",
                "firstmanager.FirstManagerFragment", "collectmoney.MoneyFirstFragment"};
        SalesmanMainActivity[] mains = new SalesmanMainActivity[4];
        for (int type = 0; type < 4; type++) {
            mains[type] = login(users[type]);
            assertEquals(type, mains[type].getIntent().getIntExtra("type", -1));
            // Each role opens on tab 1, with index 1 and the first tab checked.
            assertEquals(1, mains[type].index);
            assertTrue(mains[type].btn_main_tab1.isChecked());
            assertEquals("cn.melvirio.medicine.salesman.fragment." + firstPages[type], mains[type].canonicalNameList.get(0));
        }
        // Role 2 has no second tab, and role 3 labels its third tab 收款订单查询.
        assertEquals(View.GONE, mains[2].btn_main_tab2.getVisibility());
        assertEquals("收款订单查询", mains[3].btn_main_tab3.getText().toString());
        // the stored login holds a token the server issued, and the dictionary arrives
        assertTrue(API.isLogin());
        // The token stored under login_user_token must be one that the backend State actually
        // issued.
        assertTrue(State.get().tokens.containsKey((String) SpUtils.getData(mains[3], "login_user_token", "")));
        waitFor(() -> ((String) SpUtils.getData(mains[3], "user_dict_map", "")).contains("roleType-4"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersMessage() {
        // An empty phone field shows the field's own hint as the toast.
        LoginActivity login = typeLogin("", "abc123");
        confirm(login);
        assertEquals(((EditText) login.findViewById(R.id.et_login_phone)).getHint(), ShadowToast.getTextOfLatestToast());
        // A seven-digit phone fails the format check on the client, so its toast is there at once
        // without waiting.
        confirm(typeLogin("1380000", "abc123"));
        assertEquals("请输入正确格式手机号码", ShadowToast.getTextOfLatestToast());
        login = typeLogin("yewu01", "");
        confirm(login);
        assertEquals(((EditText) login.findViewById(R.id.et_login_pwd)).getHint(), ShadowToast.getTextOfLatestToast());
        confirm(typeLogin("yewu01", "abc124"));
        // A wrong password passes the client checks and is rejected by the server, so the test
        // waits for the reply's toast.
        waitForToast("用户名或密码错误");
        // a role the app does not know opens no main screen and keeps the login screen open
        login = typeLogin("kefu01", "abc123");
        confirm(login);
        waitForToast("当前账号信息有误，请联系客服");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberPasswordFillsTheNextVisitAndUntickedClearsIt() {
        LoginActivity login = typeLogin("yewu01", "abc123");
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(true);
        confirm(login);
        waitFor(login::isFinishing);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("yewu01", text(login, R.id.et_login_phone));
        assertEquals("abc123", text(login, R.id.et_login_pwd));
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(false);
        confirm(login);
        waitFor(login::isFinishing);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(login, R.id.et_login_phone));
        assertEquals("", text(login, R.id.et_login_pwd));
    }

    @Test
    public void bindPhoneAsksACodeAndChecksIt() {
        confirm(typeLogin("xinren01", "abc123"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_register_code) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_register_code).performClick();
        waitFor(() -> State.get().smsCodes.containsKey("xinren01"));
        String code = State.get().smsCodes.get("xinren01");
        EditText field = dialog.findViewById(R.id.et_register_code);
        // This picks a code sure to differ from the one issued: 222222 if the issued code is
        // 111111, otherwise 111111.
        field.setText(code.equals("111111") ? "222222" : "111111");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the dialog open, so the same field can be corrected and confirmed
        // again.
        assertTrue(dialog.isShowing());
        field.setText(code);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !dialog.isShowing());
        // Once bound, the new account logs in normally and lands as role type 0.
        assertEquals(0, login("xinren01").getIntent().getIntExtra("type", -1));
    }

    @Test
    public void aLoginPastItsLifetimeBringsUpTheLoginExpiredDialog() throws InterruptedException {
        System.setProperty("token.lifetime", "2");
        try {
            // The server is started after token.lifetime is set, and in finally it is started
            // again after the property is cleared, so later tests get a server started without it.
            Server.start();
            SalesmanMainActivity main = login("yewu01");
            settle();
            // the user waits past the token's lifetime, then opens the notifications
            Thread.sleep(2100);
            click(main.findViewById(R.id.tv_notification));
            next(BaseContainerActivity.class);
            // the list's loading dialog shows first
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_status) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("登录失效", ((TextView) dialog.findViewById(R.id.tv_status)).getText().toString());
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Confirming the dialog logs out, finishes the main screen and opens the login screen,
            // where logging in again works.
            assertFalse(API.isLogin());
            assertTrue(main.isFinishing());
            LoginActivity login = next(LoginActivity.class);
            type(login.getWindow().getDecorView(), R.id.et_login_phone, "yewu01");
            type(login.getWindow().getDecorView(), R.id.et_login_pwd, "abc123");
            confirm(login);
            waitFor(login::isFinishing);
            assertEquals(0, next(SalesmanMainActivity.class).getIntent().getIntExtra("type", -1));
        } finally {
            System.clearProperty("token.lifetime");
            Server.start();
        }
    }
}
