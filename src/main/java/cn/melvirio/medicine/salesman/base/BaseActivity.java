/*
 * Shared base for this app's screens. It sets up a dark status bar and a white title bar, answers
 * login checks through API, and routes navigation helpers to API. toLoginActivity starts
 * LoginActivity for a result, and onActivityResult then calls the toLoginSuccess or toLoginCancel
 * hooks, which are empty here and can be overridden by subclasses. A verification-code countdown
 * updates a TextView once per second from a Timer. An expired-login response shows a reused dialog
 * that logs the user out and reopens the login screen.
 */
package cn.melvirio.medicine.salesman.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.net.API;

import com.wangzhen.statusbar.DarkStatusBar;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> implements ILoginView {

    //退出登录提示框
    private DefaultHintDialog exitDialog;
    //倒数60s
    protected int time;
    //登录失效提示框
    private CommonDialog loginConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //退出登录
    private void exitApp() {
        // Shows a loading message and clears the data stored through SpUtils. It then waits 3000
        // ms on the content view before hiding the loader, showing a toast and closing every
        // activity tracked by AtyManager.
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
        // Dark status-bar styling is applied first; the white background is set only when the
        // layout actually has a title bar.
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        if (titlebar != null) {
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        }

    }

    @Override
    public boolean enableSliding() {
        // Returns true for every subclass that does not override it.
        return true;
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // The request code must match the check in onActivityResult below.
        startActivityForResult(new Intent(mActivity, LoginActivity.class), Constant.REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled here; other codes go only to super and to
        // subclass overrides. RESULT_OK reaches toLoginSuccess even when data is null, and any
        // other result, including a back-press cancel, goes to toLoginCancel.
        if (requestCode == Constant.REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                toLoginSuccess(data);
            } else {
                toLoginCancel();
            }
        }
    }

    @Override
    public void toLoginSuccess(Intent data) {

    }

    protected void toLoginCancel() {

    }

    public void toActivity(String clazz) {
        // The target screen is passed as a class-name string and resolved by API, not by an Intent
        // built here.
        API.toActivity(mActivity, clazz);
    }

    public void toActivityAddBundle(String clazz, Bundle bundle) {
        API.toActivityAddBundle(mActivity, clazz, bundle);
    }

    protected void toActivity(String clazz, int requestCode) {
        API.toActivityResult(mActivity, clazz, requestCode);
    }

    public DefaultTitlebar getDefaultTitleBar(String title) {
        // Builds a title bar with the given title, the white back icon and a line height of 0.
        return new DefaultTitlebar.Builder(this)
                .setTitle(title)
                .setBackImage(R.mipmap.back_white)
                .setLineHeight(0)
                .create();
    }

    /*倒计时*/
    protected void countDown(TextView tvCode) {
        // A null view is ignored. Counting starts only when the text is exactly "获取验证码", so taps
        // while it shows a number of seconds do nothing.
        if (tvCode == null) {
            return;
        }
        String s = tvCode.getText().toString().trim();
        if ("获取验证码".equals(s)) {
            time = 60;
            tvCode.setEnabled(false);
            // The local Timer is named time and shadows the int field, so the tick code must write
            // BaseActivity.this.time to reach the counter.
            final Timer time = new Timer();// 实例化Timer类
            // The first tick comes after 1000 ms and then one follows every 1000 ms. TimerTask
            // runs on the timer's own thread, so each tick posts its UI work to the view. Trace:
            // tick 1 shows "60s" and leaves 59, tick 60 shows "1s" and leaves 0, and tick 61
            // restores the text, re-enables the view and cancels the timer.
            time.schedule(new TimerTask() {
                public void run() {
                    tvCode.post(new Runnable() {// 更新界面
                        @Override
                        public void run() {
                            if (BaseActivity.this.time <= 0) {
                                tvCode.setEnabled(true);
                                tvCode.setText("获取验证码");
                                tvCode.setBackgroundResource(R.drawable.shape_register_code_bg2);
                                time.cancel();
                            } else {
                                tvCode.setEnabled(false);
                                tvCode.setText(Integer.toString(BaseActivity.this.time--) + "s");
                                tvCode.setBackgroundResource(R.drawable.shape_register_code_bg);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    @Override
    public void onErrorCodeResponse(String message) {
        // The dialog is built once and reused, so repeated expired-login responses reopen the same
        // dialog instead of creating new ones.
        if (loginConfirmDialog == null) {
            loginConfirmDialog = new CommonDialog(this, new OnCallbackListener() {
                @Override
                public void onCallback(int requestCode, Object... values) {
                    // Confirming removes the stored login values, closes every activity and then
                    // starts LoginActivity again.
                    SpUtils.removeLoginValue(mActivity);
                    AtyManager.getInstance().finishAllActivity();
                    LoginActivity.actionActivity(mActivity);
                }
            });
            loginConfirmDialog.showDialog(2, "登录失效", "当前您的登录身份已失效，请重新登录","去登录", R.mipmap.icon_12);
        } else {
            loginConfirmDialog.showDialog(2, "登录失效", "当前您的登录身份已失效，请重新登录","去登录", R.mipmap.icon_12);
        }
    }
}
