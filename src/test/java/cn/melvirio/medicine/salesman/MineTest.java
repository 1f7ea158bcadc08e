/*
 * Drives the fourth main tab after a login. It first checks the profile texts for the logged-in
 * account, and the user-information screen that tv_user_information opens. It then logs out
 * through the confirm dialog and checks four results: the app's login flag clears, the main
 * activity finishes, the login screen opens, and the backend's token map no longer holds the
 * stored token.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.activity.UserInformationActivity;
import cn.melvirio.medicine.salesman.net.API;

import backend.State;

/** The mine tab: own profile and log out. */
public class MineTest extends AppTest {

    /** The mine tab's page, opened by its tab button. */
    private static View mine(SalesmanMainActivity main) {
        main.btn_main_tab4.performClick();
        // Idling the main looper after the tab click runs the queued main-thread work, such as the
        // fragment switch, before the page's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragmentList[3].getView();
    }

    @Test
    public void profileShowsTheStoredLogin() {
        View mine = mine(login("jingli01"));
        // The profile of jingli01 shows a department manager, so the role line carries the 角色:
        // prefix while the detail screen's tv_type has the bare role.
        assertEquals("陈明", text(mine, R.id.tv_user_name));
        assertEquals("角色:部门经理", text(mine, R.id.tv_role_name));
        mine.findViewById(R.id.tv_user_information).performClick();
        UserInformationActivity profile = next(UserInformationActivity.class);
        assertEquals("陈明", text(profile, R.id.tv_name));
        assertEquals("13800000002", text(profile, R.id.tv_phone));
        assertEquals("部门经理", text(profile, R.id.tv_type));
        assertEquals("华东销售部", text(profile, R.id.tv_department));
    }

    @Test
    public void logoutEndsTheTokenAndShowsTheLoginScreen() {
        SalesmanMainActivity main = login("yewu01");
        // The token is read before logout, because the last check needs the exact value that the
        // backend must drop.
        String token = (String) SpUtils.getData(main, "login_user_token", "");
        mine(main).findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗?", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(API.isLogin());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
        // The token is awaited rather than asserted at once, since its removal is only required to
        // happen by some time after the login screen opens.
        waitFor(() -> !State.get().tokens.containsKey(token));
    }
}
