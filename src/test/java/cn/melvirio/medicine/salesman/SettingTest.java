/*
 * Drives the settings flows end to end under Robolectric. Each test reaches a screen, clicks its
 * views, waits through waitFor for asynchronous work, and then checks toasts, dialogs, started
 * intents and the records held by the backend State. The password tests read the stored staff
 * password before and after. A test that must not send a change therefore also asserts that the
 * password is unchanged. Permission flows grant permissions on the shadow application and deliver
 * the results by hand.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.melvirio.medicine.salesman.activity.FeedBackActivity;
import cn.melvirio.medicine.salesman.activity.FindPwdActivity;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.activity.SettingActivity;
import cn.melvirio.medicine.salesman.activity.UpdatePwdActivity;
import cn.melvirio.medicine.salesman.activity.WebContentActivity;
import cn.melvirio.medicine.salesman.dialog.LimitsDialog;

import cn.melvirio.wximageselector.ImageSelectorActivity;

import backend.State;

/**
 * Passwords (reset by SMS code, change, rule), feedback, the version check, customer service and
 * account deletion, and the agreement, privacy and about pages.
 */
public class SettingTest extends AppTest {

    /**
     * Expected toast for any old or new password that breaks the length or character-class rule.
     * passwordRule shows that a 5-character old password, a 16-character new one, letters only,
     * digits only and one with a space all get it.
     */
    private static final String RULE = "密码的长度需要在6-15位之间，字母大小写、数字、特殊字符其中两种或以上组成，不允许空格。";

    /** The settings screen, opened from the mine tab of a logged-in salesman. */
    private static SettingActivity openSetting() {
        SalesmanMainActivity main = login("yewu01");
        main.btn_main_tab4.performClick();
        // Idling runs the pending tab switch so that fragmentList[3] has a view. Until then its
        // getView() may not exist for the lookup of tv_setting.
        shadowOf(Looper.getMainLooper()).idle();
        main.fragmentList[3].getView().findViewById(R.id.tv_setting).performClick();
        return next(SettingActivity.class);
    }

    /**
     * Replaces the whole content of the EditText. An empty string clears it, which passwordRule
     * uses to leave a field blank.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The dialog shown last, once it is one that holds the view. */
    private static Dialog dialogWith(int id) {
        // The wait needs all three conditions, not just any latest dialog. An earlier dialog that
        // is still the latest, or one without the view yet, keeps it waiting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the password from the staff record in State, so tests check what was stored rather
     * than what a screen shows.
     */
    private static String staffPassword(String username) {
        return State.get().find("staff", "username", username).getString("password");
    }

    @Test
    public void resetPasswordBySmsCode() {
        // Empty credentials are enough to reach the forgot-password link on the login screen.
        typeLogin("", "").findViewById(R.id.tv_forget_pwd).performClick();
        FindPwdActivity find = next(FindPwdActivity.class);
        type(find, R.id.et_register_phone, "13800000003");
        find.findViewById(R.id.tv_register_code).performClick();
        // The code must be in State before it is typed below, so this wait also proves that the
        // SMS request reached the backend.
        waitFor(() -> State.get().smsCodes.containsKey("13800000003"));
        TextView codeButton = find.findViewById(R.id.tv_register_code);
        // After sending, the button shows a 60-second countdown and stays disabled while it runs.
        waitFor(() -> "60s".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());

        type(find, R.id.et_register_code, State.get().smsCodes.get("13800000003"));
        type(find, R.id.et_reset_pwd, "new456");
        type(find, R.id.et_reset_pwd2, "new456");
        click(find.findViewById(R.id.tv_reset_pwd));
        // The stored password is checked first, then the success dialog. Confirming that dialog
        // closes FindPwdActivity.
        waitFor(() -> "new456".equals(staffPassword("yewu01")));
        Dialog dialog = dialogWith(R.id.tv_status);
        assertEquals("密码已重置", text(dialog, R.id.tv_status));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(find.isFinishing());

        // Logging in with the phone number and the new password shows that the reset changed the
        // same staff record that staffPassword reads by username.
        LoginActivity login = typeLogin("13800000003", "new456");
        login.findViewById(R.id.tv_login_confirm).performClick();
        waitFor(login::isFinishing);
        next(SalesmanMainActivity.class);
    }

    @Test
    public void changePassword() {
        openSetting().findViewById(R.id.tv_update_pwd).performClick();
        UpdatePwdActivity update = next(UpdatePwdActivity.class);
        type(update, R.id.et_login_pwd, "wrong123");
        type(update, R.id.et_login_pwd1, "new456");
        type(update, R.id.et_login_pwd2, "new456");
        update.findViewById(R.id.tv_confirm).performClick();
        // A wrong old password is refused with a toast, and the screen stays open.
        waitForToast("原密码错误");
        assertFalse(update.isFinishing());

        // Only the old password is corrected. Both new fields keep new456, and abc123 is the
        // stored password that passwordRule expects to stay unchanged.
        type(update, R.id.et_login_pwd, "abc123");
        update.findViewById(R.id.tv_confirm).performClick();
        waitFor(update::isFinishing);
        assertEquals("new456", staffPassword("yewu01"));
    }

    /** The screen's own checks, in order; none of them sends the change. */
    @Test
    public void passwordRule() {
        // Built without opening settings because every case is refused before anything is sent.
        // The one activity is reused, so each case overwrites all three fields.
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // The rows show the order of checks. An empty old password is caught first, then the rule
        // on old and new, then an empty confirm, then a mismatch. Abcdef passes the rule with two
        // classes and six characters, so against Abcdeg only the mismatch remains.
        String[][] cases = {
                // old, new, confirm, message
                {"", "new456", "new456", "请输入原密码"},
                {"abc12", "new456", "new456", RULE},
                {"abc123", "abcdefghijk12345", "abcdefghijk12345", RULE},
                {"abc123", "abcdefg", "abcdefg", RULE},
                {"abc123", "123456", "123456", RULE},
                {"abc123", "abc 123", "abc 123", RULE},
                {"abc123", "Abcdef", "", "请再次输入新密码"},
                {"abc123", "Abcdef", "Abcdeg", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(update, R.id.et_login_pwd, c[0]);
            type(update, R.id.et_login_pwd1, c[1]);
            type(update, R.id.et_login_pwd2, c[2]);
            update.findViewById(R.id.tv_confirm).performClick();
            // The new password is passed as the assertion message, so a failure names its row.
            assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was sent: the screen is still open and the stored password is still abc123.
        assertFalse(update.isFinishing());
        assertEquals("abc123", staffPassword("yewu01"));
    }
    /** The feedback screen with its type chips loaded from the server. */
    private static FeedBackActivity openFeedBack() {
        openSetting().findViewById(R.id.tv_feed_back).performClick();
        FeedBackActivity feedBack = next(FeedBackActivity.class);
        ViewGroup chips = feedBack.findViewById(R.id.tagLayout1);
        // The feedback types arrive asynchronously, and all four chips must be present before a
        // test taps one.
        waitFor(() -> chips.getChildCount() == 4);
        assertEquals("功能异常", ((TextView) chips.getChildAt(0)).getText().toString());
        return feedBack;
    }

    @Test
    public void feedbackWithPhotos() throws Exception {
        FeedBackActivity feedBack = openFeedBack();
        ((ViewGroup) feedBack.findViewById(R.id.tagLayout1)).getChildAt(1).performClick();
        type(feedBack, R.id.edit_desc, "下单页偶尔卡顿");

        // the add cell asks for camera and storage, then opens the selector, whose camera takes a photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cell 0 is the add cell while no photo is chosen. Because the permissions are already
        // granted, tapping it leads to the selector.
        GridView photos = feedBack.findViewById(R.id.mPhotoPickerGridView);
        photos.getChildAt(0).performClick();
        // The pending start-for-result is kept so the feedback screen can later be answered for
        // its own request.
        ShadowActivity.IntentForResult pick = shadowOf(feedBack).getNextStartedActivityForResult();
        ImageSelectorActivity selector = next(ImageSelectorActivity.class);
        GridView images = selector.findViewById(R.id.gv_images);
        // Item 0 of the selector grid starts a camera capture, whose EXTRA_OUTPUT names the target
        // file.
        images.performItemClick(images.getChildAt(0), 0, 0);
        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Robolectric runs no camera, so the test itself writes a 40x30 PNG under the name taken
        // from EXTRA_OUTPUT, in the selector's pictures directory.
        File photo = new File(selector.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK makes the selector finish with the image. Its result intent is then handed to
        // the feedback screen.
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        shadowOf(feedBack).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // Two cells: the chosen photo plus the add cell.
        assertEquals(2, photos.getAdapter().getCount());
        // listFile fills asynchronously, and its entry's fileUrl is what the saved record must
        // hold.
        waitFor(() -> feedBack.listFile.size() == 1);

        feedBack.findViewById(R.id.tv_confirm).performClick();
        waitFor(feedBack::isFinishing);
        JSONObject saved = State.get().list("feedbacks").getJSONObject(0);
        // The chip at index 1 was tapped, and it is stored as feedbackType-2.
        assertEquals("feedbackType-2", saved.getString("feedbackType"));
        assertEquals("下单页偶尔卡顿", saved.getString("feedbackCentent"));
        String url = saved.getString("feedbackImgId");
        assertEquals(feedBack.listFile.get(0).fileUrl, url);
        // The file key is the URL from upload/ onwards, so this checks that a file is stored under
        // the path the record refers to.
        assertTrue(State.get().files.containsKey(url.substring(url.indexOf("upload/"))));
    }

    /** No type chosen (a second tap takes a chip back) or no text: nothing is sent. */
    @Test
    public void feedbackRefusedWithoutTypeOrText() {
        FeedBackActivity feedBack = openFeedBack();
        View chip = ((ViewGroup) feedBack.findViewById(R.id.tagLayout1)).getChildAt(0);
        type(feedBack, R.id.edit_desc, "内容");
        // Two taps select and then deselect the chip, so no type is chosen even though text is
        // present.
        chip.performClick();
        chip.performClick();
        feedBack.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择反馈意见类型", ShadowToast.getTextOfLatestToast());
        // A third tap selects it again, so the next refusal concerns the text: whitespace alone
        // counts as empty.
        chip.performClick();
        type(feedBack, R.id.edit_desc, "  ");
        feedBack.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Idling runs any queued work before the final checks that the screen is open and State
        // holds no feedback.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedBack.isFinishing());
        assertTrue(State.get().list("feedbacks").isEmpty());
    }
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void checkForNewVersion() {
        SettingActivity setting = openSetting();
        // With androidversion 1 the app reports that it is up to date. With 2 it shows the update
        // dialog with V1.0.1. Both the row and its text view start the check.
        State.get().data.getJSONObject("appVersion").put("androidversion", "1");
        setting.findViewById(R.id.ll_check_version).performClick();
        waitForToast("当前已是最新版本");

        State.get().data.getJSONObject("appVersion").put("androidversion", "2");
        setting.findViewById(R.id.tv_check_version).performClick();
        Dialog update = dialogWith(R.id.tv_version);
        assertEquals("V1.0.1", text(update, R.id.tv_version));
        // Storage permission is granted first. Confirming then ends with the settings screen
        // finishing and an ACTION_VIEW for the downloaded apk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update.findViewById(R.id.tv_confirm2));
        waitFor(setting::isFinishing);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getDataString().endsWith("salesman-1.0.1.apk"));
    }

    @Test
    public void callServiceAndAccountDeletion() {
        SettingActivity setting = openSetting();
        setting.findViewById(R.id.tv_kf).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请拨打客服电话(10000000000)", text(ask, R.id.tv_hint_message));
        ask.findViewById(R.id.tv_hint_confirm).performClick();
        // Idling lets the confirm show LimitsDialog under tag 1 and make the CALL_PHONE request.
        shadowOf(Looper.getMainLooper()).idle();
        // without the permission, LimitsDialog explains it while the system asks
        LimitsDialog limits = (LimitsDialog) setting.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("好药经理申请拨打电话权限", text(limits.getDialog(), R.id.limit_title));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test delivers the permission result itself, using request code 102. The screen then
        // removes LimitsDialog and dials.
        setting.onRequestPermissionsResult(102, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(setting.getSupportFragmentManager().findFragmentByTag("1"));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());

        // with the permission held, confirming dials at once
        setting.findViewById(R.id.tv_del_account).performClick();
        // CALL_PHONE is now held, so confirming the deletion hint dials at once, with no
        // LimitsDialog.
        ask = ShadowDialog.getLatestDialog();
        assertEquals("请拨打客服电话申请注销账号(10000000000)", text(ask, R.id.tv_hint_message));
        ask.findViewById(R.id.tv_hint_confirm).performClick();
        call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:10000000000", call.getDataString());
    }

    @Test
    public void thePermissionHintOutlivesARotation() {
        login("yewu01");
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        setting.get().findViewById(R.id.tv_kf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the fragment manager must restore LimitsDialog under tag 1, still
        // showing its title.
        setting.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LimitsDialog limits = (LimitsDialog) setting.get().getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("好药经理申请拨打电话权限", text(limits.getDialog(), R.id.limit_title));
    }

    /** The page that the settings row opens, with its title. */
    private static WebView page(SettingActivity setting, int row, String title) {
        setting.findViewById(row).performClick();
        WebContentActivity page = next(WebContentActivity.class);
        assertEquals(title, text(page, R.id.tv_titlebar_title));
        ViewGroup content = page.findViewById(R.id.fl_fragment);
        // The page content is added to fl_fragment asynchronously, and the WebView is its single
        // child.
        waitFor(() -> content.getChildCount() == 1);
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void agreementPrivacyAndAboutPages() {
        SettingActivity setting = openSetting();
        assertEquals("https://portal.example/xy",
                shadowOf(page(setting, R.id.tv_app_agreement, "用户协议")).getLastLoadedUrl());
        assertEquals("https://portal.example/ys",
                shadowOf(page(setting, R.id.tv_privacy, "隐私政策")).getLastLoadedUrl());
        // The about page is loaded as data rather than a URL, so its HTML is checked to contain a
        // content record from State.
        String about = shadowOf(page(setting, R.id.tv_about_us, "关于我们")).getLastLoadDataWithBaseURL().data;
        assertTrue(about.contains(State.get().find("contents", "syscontentType", "").getString("content")));
    }
}
