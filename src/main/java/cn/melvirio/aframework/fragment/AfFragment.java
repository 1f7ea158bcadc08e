/*
 * Base fragment for the MVP screens. It keeps the host activity and creates and attaches the
 * presenter in onCreate, so the presenter exists before initFragment, initView and initData build
 * the view. It also serves IBaseView with a reused loading dialog, error toasts and a per-instance
 * request tag. onDestroy uses that tag to cancel OkGo and ZmVolley requests before it detaches the
 * presenter.
 */
package cn.melvirio.aframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.melvirio.aframework.dialog.LoadingDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.lzy.okgo.OkGo;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * MVP base fragment. onCreate runs initArguments (only when there are arguments), initPresenter
 * and onAttachView; onCreateView runs initFragment, initView and initData. The fragment is
 * registered on the bus while its view exists; on destroy its requests are cancelled and the
 * presenter is detached.
 */
public abstract class AfFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    // 子fragment的管理器
    protected FragmentManager mFragmentManager;
    // 网络请求的标记
    protected final String REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, because any other context fails this cast.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        if (getArguments() != null) {
            initArguments(getArguments());
        }
        mPresenter = initPresenter();
        onAttachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = initFragment(inflater, container, savedInstanceState);
        initView(contentView);
        initData();
        // Registered after the view is built and unregistered in onDestroyView, so bus events
        // reach the fragment only while it has a view, and each recreated view registers again.
        BusProvider.getInstance().register(this);
        return contentView;
    }

    public void initArguments(Bundle arguments) {

    }

    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View contentView);

    public abstract void initData();

    public P initPresenter() {
        // By default there is no presenter, so onAttachView and onDestroy skip it.
        return null;
    }

    public void onAttachView() {
        if (mPresenter != null) {
            mPresenter.onAttach(this);
        }
    }

    // 再次显示时刷新（如主界面切换回该tab）
    public void notifyData() {

    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    public void showLoading(CharSequence message) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // One dialog is made on first use and then reused. Nothing is shown once the activity is
        // finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.show(message);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onErrorCodeResponse(String message) {
        AtyUtils.showShort(mActivity, message, false);
    }

    public void hideSoftKeyboard() {
        // Needs mActivity, so call it only after onAttach. With no focused view nothing happens.
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before the presenter detaches, and then any open loading dialog
        // is closed.
        OkGo.getInstance().cancelTag(REQUEST_TAG);
        ZmVolley.cancel(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        dismissLoading();
        super.onDestroy();
    }
}
