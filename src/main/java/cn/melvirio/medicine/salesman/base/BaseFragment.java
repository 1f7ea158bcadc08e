/*
 * Gives every fragment the login flow from API. Login state comes from API.isLogin, and the login
 * screen is opened for a result. Only a RESULT_OK reply to the login request code reaches
 * toLoginSuccess, which does nothing unless a subclass overrides it. A login-expired error shows a
 * dialog; its callback clears the login, closes all activities and opens the login screen.
 */
package cn.melvirio.medicine.salesman.base;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.net.API;

/**
 * Base for the app's fragments: answers login checks from API and handles the login-expired
 * dialog, as BaseActivity does.
 */
public abstract class BaseFragment<P extends BasePresenter> extends AfFragment<P> implements ILoginView {

    //登录失效提示框
    private CommonDialog loginConfirmDialog;

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(new Intent(mActivity, LoginActivity.class), Constant.REQUEST_CODE_LOGIN);
    }

    @Override
    public void toLoginSuccess(Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            toLoginSuccess(data);
        }
    }

    @Override
    public void onErrorCodeResponse(String message) {
        // Created once and reused, so repeated errors share one dialog instance.
        if (loginConfirmDialog == null) {
            loginConfirmDialog = new CommonDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... values) {
                    // The type and values are ignored; any callback from the dialog runs this
                    // logout sequence.
                    SpUtils.removeLoginValue(mActivity);
                    AtyManager.getInstance().finishAllActivity();
                    LoginActivity.actionActivity(mActivity);
                }
            });
        }
        loginConfirmDialog.showDialog(2, "登录失效", "当前您的登录身份已失效，请重新登录", "去登录", R.mipmap.icon_12);
    }
}
