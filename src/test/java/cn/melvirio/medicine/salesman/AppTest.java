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

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lzy.okgo.OkGo;
import okhttp3.Dispatcher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.melvirio.medicine.salesman.activity.LoginActivity;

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
}
