/*
 * Base for screens built on AfImageActivity, with the same status-bar, title-bar, login and
 * navigation wiring as BaseActivity. ARouter injection runs before the framework's own creation.
 * Login results reach an empty toLoginSuccess hook, and there is no cancel hook.
 */
package cn.melvirio.medicine.salesman.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.activity.AfImageActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.net.API;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wangzhen.statusbar.DarkStatusBar;

public abstract class BaseImageActivity<P extends BasePresenter> extends AfImageActivity<P> implements ILoginView {

    /*退出登录提示框*/
    private DefaultHintDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so fields filled by ARouter are already set
        // when the base class's creation logic runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*退出登录*/
    private void exitApp() {
        showLoading("正在退出...");
        SpUtils.clearData(mActivity);
        content.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                AtyUtils.showShort(mActivity, "退出成功", false);
                AtyManager.getInstance().finishAllActivity();
            }
        }, 3000);
    }


    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        if (titlebar != null) {
            // Unlike BaseActivity, the title bar takes colorDefaultTitlebarBg instead of white.
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorDefaultTitlebarBg));
        }
    }

    @Override
    public boolean enableSliding() {
        return true;
    }

    @Override
    public boolean isDeleteFile() {
        // Returns true for every subclass that does not override this framework hook.
        return true;
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        startActivityForResult(new Intent(mActivity, LoginActivity.class), Constant.REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_LOGIN) {
            // Only an OK result that carries an Intent reaches toLoginSuccess; a cancel or a null
            // Intent is silently ignored.
            if (resultCode == RESULT_OK && data != null) {
                toLoginSuccess(data);
            }
        }
    }

    @Override
    public void toLoginSuccess(Intent data) {

    }

    /**
     * Narrower than BaseActivity: both navigation helpers are protected, and there is no bundle
     * variant.
     */
    protected void toActivity(String clazz) {
        API.toActivity(mActivity, clazz);
    }


    protected void toActivity(String clazz, int requestCode) {
        API.toActivityResult(mActivity, clazz, requestCode);
    }

}
