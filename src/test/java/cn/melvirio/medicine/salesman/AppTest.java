package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lzy.okgo.OkGo;
import okhttp3.Dispatcher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.bean.MenuList;

import backend.Server;
import backend.State;
import cn.melvirio.aframework.utils.FastClickUtil;

/**
 * Base of the app's tests: the replacement server runs on loopback with its seeded state, and the
 * app's API.IP points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        Server.start();
        State.reset();
        clearLastClick();
    }

    /**
     * FastClickUtil drops a click within 500 ms of the last one by the real clock (which idling the
     * looper does not move), keeping that time in a static field: cleared here.
     */
    public static void clearLastClick() {
        try {
            Field lastClickTime = FastClickUtil.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the requests still running, so that no reply of this test arrives in the next one. */
    @After
    public void endRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view a second after the last click, past FastClickUtil's guard. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clearLastClick();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps the folders of the first test that used it, while each test has its own. */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), for 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 30 s");
    }

    /** Runs the main looper until no request is under way and no reply waits on it. */
    public static void settle() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The next activity that the app started, which must be of the given class, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the login screen with the user name (or phone) and password typed in. */
    public static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        return login;
    }

    /** Logs the user in through the login screen and returns the main screen it opens. */
    public static SalesmanMainActivity login(String user) {
        LoginActivity login = typeLogin(user, "abc123");
        login.findViewById(R.id.tv_login_confirm).performClick();
        waitFor(login::isFinishing);
        return next(SalesmanMainActivity.class);
    }

    /** The next activity that the app starts (on a server reply), of the given class. */
    public static <T extends Activity> T await(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Waits until the latest toast shows the text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the TextView found by the id. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView found by the id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the EditText found by the id. */
    public static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /** The row view at the position, the list laid out tall enough to hold it. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The items of the page's list (R.id.recyclerView). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Clicks the row of the pay way list. */
    public static void choose(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rcy_pay_type);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The content of the dialog shown last. */
    public static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens the date picker of the label and picks the day. */
    public static void pickDate(View label, LocalDate date) {
        click(label);
        View picker = latestDialog();
        int[][] wheels = {{R.id.np_year, date.getYear()}, {R.id.np_month, date.getMonthValue()}, {R.id.np_day, date.getDayOfMonth()}};
        for (int[] wheel : wheels) {
            NumberPicker np = picker.findViewById(wheel[0]);
            np.setValue(wheel[1]);
            shadowOf(np).getOnValueChangeListener().onValueChange(np, 0, wheel[1]);
        }
        picker.findViewById(R.id.tv_wheel_confirm).performClick();
    }

    /** The home menu's list. */
    public static RecyclerView menu(Activity activity) {
        return activity.findViewById(R.id.mMenuListView).findViewById(R.id.rv_category_list);
    }

    /** The titles of the home menu's items. */
    @SuppressWarnings("unchecked")
    public static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (MenuList entry : ((BaseQuickAdapter<MenuList, ?>) menu(activity).getAdapter()).getData()) {
            titles.add(entry.menuIntro);
        }
        return titles;
    }

    /**
     * Clicks the home menu's item of the title, once the menu's page has arrived and been drawn (a reply
     * between finding the row and clicking it would bind the row to another item).
     */
    public static void clickMenu(Activity activity, String title) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(menu(activity).findViewHolderForAdapterPosition(titles(activity).indexOf(title)).itemView);
    }
}
