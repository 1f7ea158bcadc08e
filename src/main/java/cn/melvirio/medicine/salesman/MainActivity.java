/*
 * Hosts an abstract bottom-tab screen: a subclass supplies the fragment class names, the four
 * radio buttons map to 1-based page indices, and setTabSelection creates each page by reflection
 * on first use and afterwards only hides and shows it. Created pages are saved under the keys
 * "fragment1" to "fragment4" and restored in initView before any tab is chosen, so the first
 * selection reuses them instead of adding duplicates. It also runs the app update flow: the
 * presenter hands in an AppVersion, showVersionDialog offers it, storage permission is checked,
 * DownloadDialog fetches the file and openFile hands it to a viewer.
 */
package cn.melvirio.medicine.salesman;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.permissions.PermissionUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.AppVersion;
import cn.melvirio.medicine.salesman.dialog.DownloadDialog;
import cn.melvirio.medicine.salesman.dialog.UpdateAppDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.MainPresenter;
import cn.melvirio.medicine.salesman.view.MainView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public abstract class MainActivity<P extends MainPresenter> extends BaseActivity<P> implements MainView,
        CompoundButton.OnCheckedChangeListener {
    protected RadioButton btn_main_tab1;
    protected RadioButton btn_main_tab2;
    protected RadioButton btn_main_tab3;
    protected RadioButton btn_main_tab4;
    //当前选中的tab下标（从1开始）
    protected int index;

    /**
     * Fully qualified Fragment class names from initCanonicalNameList; entry i backs tab i+1, and
     * fragmentList is sized to match.
     */
    protected List<String> canonicalNameList;
    protected Fragment[] fragmentList;
    public RadioButton[] radioButtons;
    /**
     * Kept from initContent so that initView can restore saved fragments once fragmentList exists.
     */
    private Bundle mSavedInstanceState;

    @Override
    public void initContent(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        //初始化要显示的页面
        canonicalNameList = initCanonicalNameList();
        // A subclass that supplies no pages asks for the screen to finish.
        if (canonicalNameList == null || canonicalNameList.size() == 0){
            finish();
        }
        fragmentList = new Fragment[canonicalNameList.size()];
        // Must run after fragmentList is sized; restored fragments fill their slots, so
        // setTabSelection shows them rather than adding new copies.
        onGetInstanceState(mSavedInstanceState);

        btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
        btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
        btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2.setOnCheckedChangeListener(this);
        btn_main_tab3.setOnCheckedChangeListener(this);
        btn_main_tab4.setOnCheckedChangeListener(this);
        radioButtons = new RadioButton[]{btn_main_tab1,btn_main_tab2,btn_main_tab3,btn_main_tab4};

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button becoming checked switches pages; unchecked notifications are ignored.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.btn_main_tab1) {
                setTabSelection(1);
            } else if (id == R.id.btn_main_tab2) {
                setTabSelection(2);
            } else if (id == R.id.btn_main_tab3) {
                setTabSelection(3);
            } else if (id == R.id.btn_main_tab4) {
                // The fourth button opens the last page: with four pages that is page 4, and with
                // a three-page list it would be page 3.
                setTabSelection(canonicalNameList.size());
            }
        }
    }

    /**
     * Re-checks the button of the last page passed to setTabSelection; index is 1-based, so an
     * index of 2 re-checks radioButtons[1].
     */
    @Override
    protected void toLoginCancel() {
        //重新设置点击事件
        radioButtons[index - 1].setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An "index" extra of 1 to 4 checks that button, and the change listener then switches
        // pages. A value of 0 (also used when the extra is absent) or any other value leaves the
        // tab alone. Checking a button that is already checked fires no change event.
        int targetIndex = intent.getIntExtra("index", 0);

        switch (targetIndex) {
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

            default:
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标，从1开始。
     */
    protected void setTabSelection(int index) {
        this.index = index;
        // 开启一个FragmentTransaction事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 隐藏所有的fragment
        hideFragments(transaction);
        // Slots stay empty until their first visit; for example, index 3 reads fragmentList[2].
        Fragment fragment = fragmentList[index - 1];
        if (fragment == null) {
            try {
                Class<?> aClass = Class.forName(canonicalNameList.get(index - 1));
                // Needs a public no-argument constructor. On any caught failure the slot stays
                // null, and the commit still applies the hides, leaving no page shown.
                fragmentList[index - 1] = (Fragment) aClass.newInstance();
                transaction.add(R.id.fl_main_fragment, fragmentList[index - 1]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
            // A page that already exists is refreshed through notifyData each time it is shown
            // again.
            if (fragment instanceof AfFragment) {
                ((AfFragment) fragment).notifyData();
            }
        }
        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的fragment
     *
     * @param transaction
     */
    protected void hideFragments(FragmentTransaction transaction) {
        // Returns without touching anything when no transaction is given.
        if (transaction == null) {
            return;
        }
        // 如果不为空，就先隐藏起来
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null) {
                transaction.hide(fragmentList[i]);
            }
        }
    }


    protected abstract List<String> initCanonicalNameList();


    protected void onGetInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && canonicalNameList != null && canonicalNameList.size() > 0 && fragmentList != null && fragmentList.length == canonicalNameList.size()) {
            // Cases fall through: with three pages, case 3 restores fragment3, then fragment2 and
            // fragment1. Page counts above four restore nothing.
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
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null) {
                // Keys are 1-based to match onGetInstanceState, so slot 0 is saved as "fragment1";
                // slots that were never created are skipped.
                mFragmentManager.putFragment(outState, "fragment" + (i + 1), fragmentList[i]);
            }
        }
    }

    @Override
    public P initPresenter() {
        // Unchecked cast: a subclass typed with a MainPresenter subtype still receives a plain
        // MainPresenter unless it overrides this method.
        return (P) new MainPresenter();
    }

    @Override
    public void onAttachView() {
        if (mPresenter != null)
            mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The dictionary list is requested only for a logged-in user.
        if (API.isLogin()) {
            mPresenter.getDictList();
        }
        // Checking the first button fires onCheckedChanged, which shows page 1.
        btn_main_tab1.setChecked(true);
    }

    public AppVersion appversion;

    @Override
    public void setVersion(AppVersion appVersion) {
        this.appversion = appVersion;

    }

    /**
     * 版更弹框
     */
    public void showVersionDialog() {
        // Offers the update only when the server's Android version code exceeds the installed one,
        // e.g. 12 against 11. An equal or lower code, or no version received yet, shows nothing.
        if (appversion != null && appversion.getAndroidVersion() > AtyUtils.getVersionCode(mActivity)) {
            UpdateAppDialog dialog = new UpdateAppDialog(mActivity, new OnCallbackListener() {

                @Override
                public void onCallback(int position, Object... values) {
                    // Callback position 1 starts the permission check that leads to the download;
                    // other positions do nothing here.
                    switch (position) {
                        case 1:
                            requestDownloadPermissions();
                            break;
                    }
                }
            });
            dialog.showDialog(appversion);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Consumes the back press on key-down; doubleClickExit gets a 2000 ms window and
                // the hint text.
                doubleClickExit(2000, "再按一次返回键退出程序");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void requestDownloadPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermission(mActivity, Arrays.asList(perms))) {
            downloadApp();
        } else {
            // 0x65 is the request code matched in onRequestPermissionsResult.
            requestPermissions(perms, 0x65);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x65: //写入存储 权限
                // An empty result array, as when the request is interrupted, does nothing.
                if (grantResults.length > 0) {
                    for (int res : grantResults) {
                        // Any single denial shows the hint dialog and stops. The download starts
                        // only when every result is granted.
                        if (res != PackageManager.PERMISSION_GRANTED) {
                            new DefaultHintDialog(mActivity).showHintDialog2("稍后开启", "现在开启", "温馨提示", "请开启文件存储权限",
                                    new DefaultHintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // Opens this app's system settings page so the user
                                            // can grant storage access.
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void clickCancelButton() {
                                            // When androidisupdate is "1", cancelling closes the
                                            // screen instead of continuing without the update.
                                            if (TextUtils.equals(appversion.androidisupdate, "1"))
                                                finish();
                                        }
                                    });
                            return;
                        }
                    }
                    downloadApp();
                }
                break;
        }

    }

    protected void downloadApp() {
        DownloadDialog dialog = new DownloadDialog(mActivity,
                new OnCallbackListener() {

                    @Override
                    public void onCallback(int position, Object... values) {
                        // -1 closes the screen when androidisupdate is "1". 1 carries the
                        // downloaded File in values[0].
                        if (position == -1) {
                            if (TextUtils.equals(appversion.androidisupdate, "1"))
                                finish();
                        } else if (position == 1) {
                            openFile((File) values[0]);
                        }
                    }
                });
        // The download URL comes from the stored AppVersion, which showVersionDialog has already
        // checked for null before this path can start.
        dialog.showDownloadDialog(appversion.androidfilepath);
    }

    /**
     * 打开文件
     */
    protected void openFile(File file) {
        // A null or missing file is ignored.
        if (file != null && file.exists()) {
            // 通知相册更新
            AtyUtils.scanFile(mActivity, file.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 获取文件扩展名
            String url = Uri.fromFile(file).toString();
            // The extension is taken from the file URL, e.g. "app.apk" gives "apk", and is then
            // mapped to a MIME type for the viewer.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // 获取文件file的MIME类型
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //从FileProvider获得Uri
            Uri data = FileProvider.getUriForFile(mActivity, AfApplication.FILE_PROVIDER, file);
            intent.setDataAndType(data, type);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public boolean enableSliding() {
        return false;
    }
}
