/*
 * Hosts the app's bottom-tab main screen and its in-app update flow. A subclass supplies fragment
 * class names. initView builds the tab table and restores saved fragments from the bundle kept by
 * initContent. Checking a tab routes through onCheckedChanged to setTabSelection, which creates
 * each fragment by reflection on first use and afterwards only hides and shows fragments.
 * Separately, initData asks the presenter for the latest version. setVersion may then offer an
 * update, which goes through the storage-permission request, DownloadDialog and finally openFile
 * to launch the package installer.
 */
package cn.melvirio.medicine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.permissions.PermissionUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.base.BMapLocationActivity;
import cn.melvirio.medicine.bean.AppVersion;
import cn.melvirio.medicine.chat.MyChatService;
import cn.melvirio.medicine.dialog.DownloadDialog;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.presenter.MainPresenter;
import cn.melvirio.medicine.view.MainView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class MainActivity<P extends MainPresenter> extends BMapLocationActivity<P> implements MainView,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Currently selected tab as a 1-based position into canonicalNameList and fragmentList, so
     * slot index-1 holds its fragment.
     */
    protected int index;
    /**
     * Fully qualified fragment class names in left-to-right tab order; each must be instantiable
     * through Class.newInstance.
     */
    protected List<String> canonicalNameList;
    /**
     * Parallel to canonicalNameList; a slot stays null until its tab is first selected or a saved
     * fragment is restored into it.
     */
    protected Fragment[] fragmentList;
    protected RadioButton btn_main_tab1;
    protected RadioButton btn_main_tab2;
    protected RadioButton btn_main_tab3;
    protected RadioButton btn_main_tab4;
    /**
     * Visible tab buttons in position order, so radioButtons[index-1] is the button for the
     * current index.
     */
    private RadioButton[] radioButtons;
    private AppVersion appversion;
    /**
     * Held only so initView can hand the restored bundle to onGetInstanceState after fragmentList
     * has been sized.
     */
    private Bundle savedState;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The bundle is not used here; it waits until initView has built canonicalNameList and
        // fragmentList, which restoring needs.
        savedState = savedInstanceState;
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        if (LoginActivity.isChatOpen) {
            startService(new Intent(this, MyChatService.class));
        }
        canonicalNameList = initCanonicalNameList();
        if (canonicalNameList == null || canonicalNameList.size() == 0) {
            finish();
        }
        // The array must be allocated at the list's size before onGetInstanceState, which restores
        // only when the lengths match.
        fragmentList = new Fragment[canonicalNameList.size()];
        onGetInstanceState(savedState);
        btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
        btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
        btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2.setOnCheckedChangeListener(this);
        btn_main_tab3.setOnCheckedChangeListener(this);
        btn_main_tab4.setOnCheckedChangeListener(this);
        // Four names use all four buttons. Otherwise the table is tab1, tab3, tab4, and tab2 is
        // left out of radioButtons and is not made visible here.
        if (canonicalNameList.size() == 4) {
            radioButtons = new RadioButton[]{btn_main_tab1, btn_main_tab2, btn_main_tab3, btn_main_tab4,};
            btn_main_tab4.setVisibility(View.VISIBLE);
            btn_main_tab3.setVisibility(View.VISIBLE);
            btn_main_tab2.setVisibility(View.VISIBLE);
            btn_main_tab1.setVisibility(View.VISIBLE);
        } else {
            radioButtons = new RadioButton[]{btn_main_tab1, btn_main_tab3, btn_main_tab4,};
            btn_main_tab4.setVisibility(View.VISIBLE);
            btn_main_tab3.setVisibility(View.VISIBLE);
            btn_main_tab1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // library R ids are not constant, so no switch here
            int id = buttonView.getId();
            // Positions are derived from the list size so the last two buttons fit both layouts.
            // With 4 names, tab3 maps to 3 and tab4 to 4; with 3 names, tab3 maps to 2 and tab4 to
            // 3.
            if (id == R.id.btn_main_tab1) {
                setTabSelection(1);
            } else if (id == R.id.btn_main_tab2) {
                setTabSelection(2);
            } else if (id == R.id.btn_main_tab3) {
                // For app type 1, a third tab labelled as the shopping cart needs a logged-in
                // user. Returning early leaves index on the previous tab, so toLoginCancel can
                // re-check that tab.
                if (API.getAppType(mActivity) == 1
                        && btn_main_tab3.getText().toString().equals("购物车")) {
                    if (!isLogin()) {// 登录装饰者
                        toLoginActivity();
                        return;
                    }
                }
                setTabSelection(canonicalNameList.size() - 1);
            } else if (id == R.id.btn_main_tab4) {
                setTabSelection(canonicalNameList.size());
            }
        }
    }

    @Override
    protected void toLoginCancel() {// 登录回调取消
        if (API.getAppType(mActivity) == 1) {
            // index still names the tab shown before the refused login, e.g. index 1 re-checks
            // radioButtons[0], the first tab, undoing the cart tab's checked state.
            radioButtons[index - 1].setChecked(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only values 1 to 4 change the tab; checking a button fires onCheckedChanged, which
        // performs the actual switch. A missing extra defaults to 0 and does nothing.
        int index = intent.getIntExtra("index", 0);// 初始选择哪个页面
        switch (index) {
            case 1:
                btn_main_tab1.setChecked(true);
                break;
            case 2:
                btn_main_tab2.setChecked(true);
                break;
            case 3:
                btn_main_tab3.setChecked(true);
                break;
            case 4:
                btn_main_tab4.setChecked(true);
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。
     */
    protected void setTabSelection(int index) {
        // Stored before the transaction so toLoginCancel and later calls see the new position.
        this.index = index;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 先隐藏所有Fragment
        hideFragments(transaction);
        // First visit creates and adds the fragment. If reflection fails, the slot stays null and
        // the commit only hides the others, leaving the container empty.
        if (fragmentList[index - 1] == null) {
            try {
                Class<?> clazz = Class.forName(canonicalNameList.get(index - 1));
                fragmentList[index - 1] = (Fragment) clazz.newInstance();
                transaction.add(R.id.fl_main_fragment, fragmentList[index - 1]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            // A fragment shown again is not recreated; AfFragment instances are told to refresh
            // through notifyData instead.
            transaction.show(fragmentList[index - 1]);
            if (fragmentList[index - 1] instanceof AfFragment) {
                ((AfFragment) fragmentList[index - 1]).notifyData();
            }
        }
        /*
         * 当前Activity调用onSaveInstanceState后
         * 系统会自动保存Fragment的状态
         * 此时commit就会报异常
         */
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都隐藏起来。
     *
     * @param transaction 用于对Fragment执行操作的事务。
     */
    protected void hideFragments(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        // Null slots are skipped because tabs that were never opened have no fragment to hide.
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null) {
                transaction.hide(fragmentList[i]);
            }
        }
    }

    /**
     * 恢复Fragment状态
     */
    protected void onGetInstanceState(Bundle savedInstanceState) {
        // Restoration needs a bundle, a non-empty name list and an array of the same length;
        // otherwise every slot stays null and fragments are created afresh.
        if (savedInstanceState != null) {
            if (canonicalNameList != null && canonicalNameList.size() > 0) {
                if (fragmentList != null && fragmentList.length == canonicalNameList.size()) {
                    // The cases fall through on purpose: size 4 restores slots 3 down to 0, and
                    // size 3 starts at slot 2. The keys match the "fragment" + (i + 1) names
                    // written in onSaveInstanceState.
                    switch (canonicalNameList.size()) {
                        case 4:
                            fragmentList[3] = mFragmentManager.getFragment(savedInstanceState, "fragment4");
                        case 3:
                            fragmentList[2] = mFragmentManager.getFragment(savedInstanceState, "fragment3");
                        case 2:
                            fragmentList[1] = mFragmentManager.getFragment(savedInstanceState, "fragment2");
                        case 1:
                            fragmentList[0] = mFragmentManager.getFragment(savedInstanceState, "fragment1");
                            break;
                    }
                }
            }
        }
    }

    /**
     * 保存Fragment状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments that exist are stored, each under its 1-based position as key, e.g. slot
        // 0 as "fragment1".
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null) {
                mFragmentManager.putFragment(outState, "fragment" + (i + 1), fragmentList[i]);
            }
        }
    }

    /**
     * 返回在底部导航菜单中需要显示的Fragment
     *
     * @return 顺序为左到右
     */
    protected abstract List<String> initCanonicalNameList();

    @Override
    public P initPresenter() {
        // Always builds a plain MainPresenter and casts it unchecked to P.
        return (P) new MainPresenter();
    }

    @Override
    public void onAttachView() {
        if (mPresenter != null) {
            mPresenter.onAttach(this);
        }
    }

    @Override
    public void initData() {
        // User info is fetched only for a logged-in user, and the version check is skipped for app
        // type 3.
        if (API.isLogin()) {
            mPresenter.getUserInfo(mActivity);
        }
        if (API.getAppType(mActivity) != 3) {
            mPresenter.getVersion();
        }
        // Checking the first tab triggers onCheckedChanged, which is how setTabSelection(1) shows
        // the first page.
        btn_main_tab1.setChecked(true);
    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData locData) {

    }

    @Override
    public void setVersion(AppVersion version) {
        appversion = version;
        // An update is offered only when the server's Android version is greater than the
        // installed version code. For example, 12 against an installed 11 shows the dialog; 11
        // against 11 does not.
        if (appversion != null && appversion.getAndroidVersion() > AtyUtils.getVersionCode(mActivity)) {
            DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
            // The dialog cannot be dismissed by outside taps or back, so the user must pick one of
            // the two buttons.
            dialog.dialog.setCancelable(false);
            dialog.tv_hint_message.setGravity(Gravity.START);
            dialog.showHintDialog2("暂不更新", "立即更新", appversion.androidtitle, appversion.androidcontents,
                    new ConfirmHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            requestDownloadPermissions();
                        }

                        @Override
                        public void clickCancelButton() {
                            // An androidisupdate value of "1" marks a required update, so
                            // declining closes this screen.
                            if (TextUtils.equals(appversion.androidisupdate, "1")) {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed here and handed to doubleClickExit with a 2000 ms window;
        // other keys keep the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit(2000, "再按一次返回键退出程序");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void requestDownloadPermissions() {// 请求文件存储权限
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23, storage permission is granted at install time, so the download starts at
        // once. Request code 101 is the one onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasPermission(mActivity, Arrays.asList(permissions))) {
                downloadApp();
            } else {
                requestPermissions(permissions, 101);
            }
        } else {
            downloadApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty result array, as when the request is interrupted, leaves the flow idle.
                // A single denied entry makes isAllow false and shows the retry dialog.
                if (grantResults.length > 0) {
                    boolean isAllow = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isAllow = false;
                            break;
                        }
                    }
                    if (isAllow) {
                        downloadApp();
                    } else {
                        new DefaultHintDialog(mActivity).showHintDialog2("稍后开启", "现在开启", "温馨提示",
                                "请开启文件存储权限", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        // Retrying goes through the same permission check, so a
                                        // grant made in the meantime starts the download directly.
                                        requestDownloadPermissions();
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                        if (TextUtils.equals(appversion.androidisupdate, "1")) {
                                            finish();
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }

    protected void downloadApp() {
        new DownloadDialog(mActivity, new OnCallbackListener() {

            @Override
            public void onCallback(int flag, Object... params) {
                // Flag -1 is a cancelled download, handled like declining the update. Flag 1
                // carries the downloaded File as params[0].
                switch (flag) {
                    case -1:// 取消下载
                        if (TextUtils.equals(appversion.androidisupdate, "1")) {
                            finish();
                        }
                        break;
                    case 1:// 下载成功，跳转到文件安装页面
                        openFile((File) params[0]);
                        break;
                }
            }
        }).showDownloadDialog(appversion.androidfilepath);
    }

    protected void openFile(File file) {
        if (file != null && file.exists()) {
            AtyUtils.scanFile(mActivity, file.getAbsolutePath());
            // 首先获取文件类型
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The MIME type is looked up from the file's extension, so an APK file name yields the
            // package-archive type the installer matches.
            String type = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mActivity, AfApplication.FILE_PROVIDER, file);
                intent.setDataAndType(contentUri, mimetype);
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
            startActivity(intent);
            // This screen closes right after the installer is launched; nothing happens when the
            // file is null or missing.
            finish();
        }
    }

    @Override
    public boolean enableSliding() {
        // Returns false so the main screen opts out of the base activity's sliding feature.
        return false;
    }

}
