/*
 * Drives the launcher under Robolectric through the first-start policy consent, the version check
 * and the update download, with version data read from the backend State. Most tests first store
 * consent in shared preferences so the launcher goes straight to the check. Each test ends by
 * asserting which screen comes next or that the launcher finishes. The dialog helpers read only
 * the latest dialog, so tests wait for a new one before reading it.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.State;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.activity.WebContentActivity;
import cn.melvirio.medicine.salesman.net.API;

/** The start, the agreement and privacy pages, the version check and update. */
public class StartTest extends AppTest {

    private static LauncherActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Three seconds covers the fade-in, after which the policy dialog or the version check
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the fade-in
        return launcher;
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    /**
     * Writes the is_agree flag that consent to the policy stores, so a launch skips the policy.
     */
    private static void agreed() {
        API.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_agree", true).apply();
    }

    private static void waitForUpdateDialog() {
        // Only the update dialog holds tv_version, so the policy dialog does not satisfy this
        // wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null);
    }

    @Test
    public void policyOnFirstStartThenVersionCheck() {
        LauncherActivity launcher = launch();
        assertEquals("同意并继续", dialogText(R.id.tv_hint_confirm));
        click(dialogView(R.id.tv_hint_cancel)); // 不同意
        // Declining once turns the dialog into a second prompt. Its confirm returns to the first
        // prompt, and only the first prompt's confirm stores consent.
        assertEquals("返回授权", dialogText(R.id.tv_hint_confirm));
        click(dialogView(R.id.tv_hint_confirm));
        assertEquals("同意并继续", dialogText(R.id.tv_hint_confirm));
        click(dialogView(R.id.tv_hint_confirm));
        assertTrue(API.getSharedPreferences(launcher).getBoolean("is_agree", false));
        waitForUpdateDialog();
        assertEquals("V1.0.1", dialogText(R.id.tv_version));
        click(dialogView(R.id.tv_cancel2)); // 暂不更新
        next(LoginActivity.class);
        assertTrue(launcher.isFinishing());
        // a later start skips the policy
        Dialog update = ShadowDialog.getLatestDialog();
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != update);
        assertEquals("V1.0.1", dialogText(R.id.tv_version));
    }

    @Test
    public void refusingThePolicyExits() {
        LauncherActivity launcher = launch();
        click(dialogView(R.id.tv_hint_cancel));
        // Declining a second time, on the follow-up prompt, finishes the launcher.
        click(dialogView(R.id.tv_hint_cancel)); // 退出应用
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void policyLinksOpenAgreementAndPrivacy() {
        launch();
        TextView message = (TextView) dialogView(R.id.tv_hint_message);
        // The policy text holds two clickable spans in order, agreement then privacy. They open
        // page types 11 and 12.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        String[] addresses = {"https://portal.example/xy", "https://portal.example/ys"};
        for (int i = 0; i < 2; i++) {
            clearLastClick();
            links[i].onClick(message);
            WebContentActivity page = next(WebContentActivity.class);
            assertEquals(11 + i, page.getIntent().getIntExtra("type", 0));
            WebView web = findWebView(page.getWindow().getDecorView());
            assertEquals(addresses[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * Depth-first search of the view tree. It returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView web = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (web != null) return web;
            }
        }
        return null;
    }

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Answers the storage permission request that the screen made. */
    private static void answerPermissions(Activity activity, boolean grant) {
        // Granting sets the permissions on the application. Refusing only marks the rationale as
        // showable. In both branches the result array below is all zeros, the value of
        // PERMISSION_GRANTED, so only the state set here differs.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            // refused this time, not for ever
            for (String permission : STORAGE) {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The request code and permissions are taken from the request the screen actually made, so
        // the answer matches it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateDownloadsTheApkAndOpensIt() {
        agreed();
        LauncherActivity launcher = launch();
        waitForUpdateDialog();
        assertEquals(View.VISIBLE, dialogView(R.id.tv_cancel2).getVisibility()); // optional update
        click(dialogView(R.id.tv_confirm2));
        answerPermissions(launcher, true);
        ShadowActivity shadow = shadowOf(launcher);
        // A one-element array lets the lambda keep the intent it matched.
        Intent[] open = new Intent[1];
        // the permission request's own intent comes first
        waitFor(() -> (open[0] = shadow.getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(open[0].getAction()));
        // The apk is opened through a content URI from the app's file provider, with the
        // package-archive MIME type.
        assertEquals("content://cn.melvirio.medicine.salesman.fileprovider/download/salesman-1.0.1.apk", open[0].getData().toString());
        assertEquals("application/vnd.android.package-archive", open[0].getType());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void forcedUpdateOffersNoLater() {
        agreed();
        // androidisupdate 1 marks the update as forced. The single confirm button shows, and the
        // row that offers later is hidden.
        State.get().data.getJSONObject("appVersion").put("androidisupdate", "1");
        launch();
        waitForUpdateDialog();
        assertEquals(View.VISIBLE, dialogView(R.id.tv_confirm).getVisibility());
        assertEquals(View.GONE, dialogView(R.id.ll_update).getVisibility());
    }

    @Test
    public void refusedStoragePermissionGoesOnOrClosesWhenForced() {
        agreed();
        LauncherActivity launcher = launch();
        waitForUpdateDialog();
        click(dialogView(R.id.tv_confirm2));
        answerPermissions(launcher, false);
        // After a refusal, a hint asks the user to enable storage. For an optional update, its
        // cancel goes on to login.
        assertEquals("请开启文件存储权限", dialogText(R.id.tv_hint_message));
        click(dialogView(R.id.tv_hint_cancel)); // 稍后开启
        next(LoginActivity.class);

        State.get().data.getJSONObject("appVersion").put("androidisupdate", "1");
        Dialog before = ShadowDialog.getLatestDialog();
        LauncherActivity forced = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // A forced update shows only tv_confirm. Refusing storage and then cancelling the hint
        // closes the launcher instead of moving on.
        click(dialogView(R.id.tv_confirm));
        answerPermissions(forced, false);
        click(dialogView(R.id.tv_hint_cancel));
        assertTrue(forced.isFinishing());
    }

    @Test
    public void failedVersionRequestGoesToLogin() {
        agreed();
        // Without appVersion the version request fails, and the launcher still reaches login.
        State.get().data.remove("appVersion");
        launch();
        await(LoginActivity.class);
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMainScreenOfTheStoredRole() {
        login("shoukuan01");
        agreed();
        launch();
        waitForUpdateDialog();
        click(dialogView(R.id.tv_cancel2));
        // The role stored by logging in as shoukuan01 reaches the main screen as type 3 once the
        // update is declined.
        assertEquals(3, next(SalesmanMainActivity.class).getIntent().getIntExtra("type", -1));
    }
}
