/*
 * Base list fragment that adds login handling, test-data loading and a login-expired dialog to the
 * pull-to-refresh list fragment it extends. toLoginActivity starts the login screen for a result,
 * and onActivityResult passes a successful result that carries data back to toLoginSuccess, which
 * subclasses override. initData either loads through the superclass or, when test data is flagged
 * or setUrl() returns null, waits one second off the main thread and then delivers a null response
 * on the main thread. onErrorCodeResponse builds one dialog on its first call and reuses it after
 * that; the dialog's callback clears stored login values, finishes all activities and opens login.
 */
package cn.melvirio.medicine.salesman.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.LoginActivity;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.net.API;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.fragment.PullToRefreshCoordinatorLayoutFragment;

public abstract class BaseRecyclerFragment<T> extends PullToRefreshCoordinatorLayoutFragment<T> implements ILoginView {
    /**测试数据**/
    protected boolean isTestData = false;
    /**
     * Created on the first error-code response and kept, so later error responses show this same
     * instance again rather than creating new dialogs.
     */
    private CommonDialog loginConfirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so fields filled by ARouter already hold their
        // values during the superclass's onCreate.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // The request code must match the check in onActivityResult, or toLoginSuccess is never
        // called.
        startActivityForResult(intent, Constant.REQUEST_CODE_LOGIN);
    }

    @Override
    public void toLoginSuccess(Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login (any result other than RESULT_OK) or a null Intent also leaves
        // toLoginSuccess uncalled.
        if (requestCode == Constant.REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    @Override
    public void initRefreshLayout(Bundle bundle) {
        super.initRefreshLayout(bundle);
        // FOCUS_BLOCK_DESCENDANTS keeps child views of the refresh layout from taking focus.
        refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void initRefreshView() {
        super.initRefreshView();
        //解决刷新数据时闪烁
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**使用OkGo请求**/
    @Override
    protected boolean isOkGoRequest() {
        return true;
    }

    @Override
    public void initData() {
        // With isTestData true or setUrl() returning null, no request is made and
        // onSuccessResponse receives null, so subclasses using this path must handle a null
        // response.
        if (isTestData || setUrl() == null) {
            AsyncRun.runInBack(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The sleep runs on a background thread, and the response callback is posted
                    // back to the main thread before it touches any views.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessResponse(null);
                        }
                    });
                }
            });
        } else {
            super.initData();
        }
    }

    /**主动刷新数据**/
    @Override
    public void refresh() {
        // Passes the fragment's own refreshLayout, so a refresh started in code goes through the
        // same onRefresh handler as a pull gesture.
        onRefresh(refreshLayout);
    }

    @Override
    public void showLoading(CharSequence message) {
        super.showLoading(message);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public View setEmptyView() {
        // Inflated with a null parent, so the view is returned unattached to any layout.
        return View.inflate(mActivity, R.layout.fragment_empty2, null);
    }

    @Override
    public void onErrorCodeResponse(String error_code) {
        // error_code is never inspected: every call shows the same login-expired dialog, and both
        // branches make the same showDialog call.
        if (loginConfirmDialog == null) {
            loginConfirmDialog = new CommonDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... values) {
                    // Runs in this order: stored login values are cleared first, then every
                    // tracked activity is finished, then LoginActivity is started from mActivity.
                    SpUtils.removeLoginValue(mActivity);
                    AtyManager.getInstance().finishAllActivity();
                    LoginActivity.actionActivity(mActivity);
                }
            });
            loginConfirmDialog.showDialog(2, "登录失效", "当前您的登录身份已失效，请重新登录", "去登录", R.mipmap.icon_12);
        } else {
            loginConfirmDialog.showDialog(2, "登录失效", "当前您的登录身份已失效，请重新登录", "去登录", R.mipmap.icon_12);
        }
    }
}
