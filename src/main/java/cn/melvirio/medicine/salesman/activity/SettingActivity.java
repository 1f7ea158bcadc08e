/*
 * Settings screen where each row opens another screen, offers a phone call to customer service, or
 * asks the presenter for version info. The call flow and the update flow share
 * requestDownloadPermissions, which is keyed by the request codes requestDown and
 * requestCallPhone. The same codes come back in onRequestPermissionsResult, which resumes the step
 * once the user answers the system prompt. setVersion stores the version object that downloadApp
 * and its callback later read. In this class, downloads start from the UpdateAppDialog shown by
 * setVersion, and a denied permission leads to a hint dialog that can open system settings through
 * startPage.
 */
package cn.melvirio.medicine.salesman.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.permissions.PermissionUtils;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.AppVersion;
import cn.melvirio.medicine.salesman.dialog.DownloadDialog;
import cn.melvirio.medicine.salesman.dialog.LimitsDialog;
import cn.melvirio.medicine.salesman.dialog.UpdateAppDialog;
import cn.melvirio.medicine.salesman.presenter.StartPresenter;
import cn.melvirio.medicine.salesman.view.StartView;

import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.Arrays;

public class SettingActivity extends BaseActivity<StartPresenter> implements StartView, View.OnClickListener {
    private LinearLayout ll_check_version;//版本更新
    private TextView tv_update_pwd, tv_app_agreement, tv_about_us, tv_privacy, tv_kf, tv_feed_back, tv_del_account;//修改密码,用户协议,关于我们,隐私政策,联系客服,意见反馈,注销账号
    private TextView tv_check_version;//版本号
    /**
     * Set by setVersion. downloadApp reads its androidfilepath, and the download callback reads
     * its androidisupdate flag.
     */
    public AppVersion appversion; // APP版本更新
    /**
     * Request code for the storage permission needed before downloading. It also selects the
     * branch taken in requestDownloadPermissions and onRequestPermissionsResult.
     */
    private int requestDown = 101;
    /**
     * Request code for the call permission. Every code other than this one makes
     * requestDownloadPermissions ask for storage instead.
     */
    private int requestCallPhone = 102;
    /**
     * Explanation dialog shown around the call-permission prompt. It is kept in a field so
     * onRequestPermissionsResult can dismiss it.
     */
    private LimitsDialog dialog;
    /**
     * Shown in both contact dialogs and dialed by AtyUtils.callPhone.
     */
    private String callPhone = "10000000000";

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public StartPresenter initPresenter() {
        return new StartPresenter();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("设置").setBackImage(R.mipmap.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_setting);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        tv_update_pwd = findViewById(R.id.tv_update_pwd);
        tv_update_pwd.setOnClickListener(this);
        tv_app_agreement = findViewById(R.id.tv_app_agreement);
        tv_app_agreement.setOnClickListener(this);
        tv_about_us = findViewById(R.id.tv_about_us);
        tv_about_us.setOnClickListener(this);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_kf = findViewById(R.id.tv_kf);
        tv_kf.setOnClickListener(this);
        tv_feed_back = findViewById(R.id.tv_feed_back);
        tv_feed_back.setOnClickListener(this);
        tv_del_account = findViewById(R.id.tv_del_account);
        tv_del_account.setOnClickListener(this);
        ll_check_version = findViewById(R.id.ll_check_version);
        ll_check_version.setOnClickListener(this);
        tv_check_version = findViewById(R.id.tv_check_version);
        // Shows the installed version name. Tapping it or its row runs the same update check.
        tv_check_version.setText(AtyUtils.getVersionName(this));
        tv_check_version.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改密码
            case R.id.tv_update_pwd:
                UpdatePwdActivity.actionActivity(this);
                break;
            //服务协议
            case R.id.tv_app_agreement:
                WebContentActivity.actionActivity(this, 11);
                break;
            //关于我们
            case R.id.tv_about_us:
                WebContentActivity.actionActivity(this, 19);
                break;
            //隐私条款
            case R.id.tv_privacy:
                WebContentActivity.actionActivity(this, 12);
                break;
            //联系客服
            case R.id.tv_kf:
                // Confirming does not dial directly; it goes through the permission check first.
                new DefaultHintDialog(mActivity).showHintDialog2(
                        "取消", "拨打", "联系客服", "请拨打客服电话(" + callPhone + ")", new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                requestDownloadPermissions(requestCallPhone);
                            }
                        });
                break;
            //意见反馈
            case R.id.tv_feed_back:
                FeedBackActivity.actionActivity(this);
                break;
            //注销账号
            case R.id.tv_del_account:
                // Deleting the account has no in-app action here. Confirming routes to the same
                // phone call as customer service.
                new DefaultHintDialog(mActivity).showHintDialog2(
                        "取消", "拨打", "注销账号", "请拨打客服电话申请注销账号(" + callPhone + ")", new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                requestDownloadPermissions(requestCallPhone);
                            }
                        });
                break;
            //检查更新
            case R.id.ll_check_version:
            // The row and the label share one handler. The result arrives later in setVersion.
            case R.id.tv_check_version:
                mPresenter.getVersion();
                break;
        }
    }

    /**
     * 请求下载或拨号所需的权限
     */
    protected void requestDownloadPermissions(int request) {
        // Picks the permission from the code: requestDown (101) asks for WRITE_EXTERNAL_STORAGE,
        // and requestCallPhone (102) asks for CALL_PHONE.
        String permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (request == requestCallPhone) {
            permissions = Manifest.permission.CALL_PHONE;
        }
        String[] pers = new String[]{permissions};
        // If the permission is already held, the step runs at once. Otherwise the system prompt is
        // raised, and onRequestPermissionsResult continues with the same code.
        if (PermissionUtils.hasPermission(mActivity, Arrays.asList(pers))) {
            if (request == requestDown) {
                downloadApp();
            } else if (request == requestCallPhone) {
                boolean type = XXPermissions.isGranted(this, pers);
                if (!type) {
                    dialog = new LimitsDialog(this, "好药经理申请拨打电话权限", "好药经理申请拨打电话权限、以便您能正常使用联系客服服务。拒绝或取消授权会影响用户产品使用体验；");
                    dialog.showDialogPop();
                }
                AtyUtils.callPhone((AfActivity) mActivity, callPhone);
            }
        } else {
            boolean type = XXPermissions.isGranted(this, pers);
            // Only for the call permission, an explanation dialog stays up during the system
            // prompt; the result callback dismisses it.
            if (!type && request == requestCallPhone) {
                dialog = new LimitsDialog(this, "好药经理申请拨打电话权限", "好药经理申请拨打电话权限、以便您能正常使用联系客服服务。拒绝或取消授权会影响用户产品使用体验；");
                dialog.showDialogPop();
            }
            requestPermissions(pers, request);
        }
    }

    /**
     * 更新
     */
    protected void downloadApp() {
        new DownloadDialog(mActivity, new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... object) {
                // From DownloadDialog, -1 means the download was abandoned. On a forced update
                // ("1") the screen closes. 1 delivers the downloaded File in
                // object[0].
                if (position == -1) {
                    if (TextUtils.equals(appversion.androidisupdate, "1")) {
                        finish();
                    }
                } else if (position == 1) {
                    openFile((File) object[0]);
                }
            }
        }).showDownloadDialog(appversion.androidfilepath);
    }

    /**
     * 打开文件
     */
    protected void openFile(File file) {
        // A null or missing file does nothing and leaves the screen open.
        if (file != null && file.exists()) {
            AtyUtils.scanFile(mActivity, file.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String suffix = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            // The MIME type comes from the platform's extension map. For example, a path ending in
            // .apk yields the extension apk, which is then looked up.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Exposes the file as a content URI through the app's FileProvider authority. The
            // read-grant flag lets the receiving app open it.
            Uri contentUri = FileProvider.getUriForFile(mActivity, AfApplication.FILE_PROVIDER, file);
            intent.setDataAndType(contentUri, type);
            startActivity(intent);
            // The settings screen closes once the file has been handed off.
            finish();
        }
    }

    //*************回调接口*******************
    @Override
    public void setVersion(AppVersion appversion) {
        // Stored even when null, so a later downloadApp reads whatever the latest answer was.
        this.appversion = appversion;
        if (appversion != null) {
            // Compares the server version code with the installed one. For example, server 12
            // against installed 11 shows the update dialog, while 11 against 11 shows the
            // up-to-date toast; a null version shows nothing.
            if (appversion.getAndroidVersion() > AtyUtils.getVersionCode(mActivity)) {
                new UpdateAppDialog(mActivity, new OnCallbackListener() {
                    @Override
                    public void onCallback(int position, Object... object) {
                        // Only position 1 from UpdateAppDialog starts the storage-permission path;
                        // other positions do nothing here.
                        if (position == 1) requestDownloadPermissions(requestDown);
                    }
                }).showDialog(this.appversion);
            } else {
                AtyUtils.showShort(this, "当前已是最新版本", false);
            }
        }
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == requestDown) {
            // An empty result array does nothing: no download and no hint dialog.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    // Any single denial shows the settings hint and returns, so the download
                    // starts only when every returned result is granted.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        new DefaultHintDialog(mActivity).showHintDialog2(
                                "稍后开启", "现在开启", "温馨提示", "请开启文件存储权限", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        //开启权限
                                        startPage();
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                    }
                                });
                        return;
                    }
                }
                downloadApp();
            }
        } else if (requestCode == requestCallPhone) {
            // The explanation dialog is closed whatever the outcome. It is null if it was never
            // created.
            if (dialog != null) dialog.dismiss();
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        new DefaultHintDialog(mActivity).showHintDialog2(
                                "稍后开启", "现在开启", "温馨提示", "请开启拨打电话权限", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        //开启权限
                                        startPage();
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                    }
                                });
                        return;
                    }
                }
                // Every result was granted, so the number is dialed now.
                AtyUtils.callPhone((AfActivity) mActivity, callPhone);
            }
        }
    }

    /**
     * 跳转到app的权限设置页面
     */
    public void startPage() {
        // Opens this app's details page in system settings, where a denied permission can be
        // granted by hand.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
