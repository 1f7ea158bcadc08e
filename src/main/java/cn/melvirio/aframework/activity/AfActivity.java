/*
 * Gives MVP screens a shared page frame. onCreate inflates one base layout, fills it through hook
 * methods the subclass overrides (presenter, title bar, content, bottom view), then registers the
 * page on the event bus. The fragment manager, root layout and content container are set before
 * initIntent and every later hook runs, so those hooks can use them. Requests made with
 * getRequestTag() belong to this instance, and onDestroy cancels them when it detaches the
 * presenter and removes the page from the stack. Subclasses must implement initContent and
 * initData; all other hooks default to doing nothing.
 */
package cn.melvirio.aframework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import cn.melvirio.aframework.dialog.LoadingDialog;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.R;

import com.lzy.okgo.OkGo;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * MVP base activity. onCreate runs, in order: initIntent, initPresenter, onAttachView,
 * initTitlebar, initContent, initBottomView, initView, initData. The page is the title bar, the
 * content (id fl_fragment) and the bottom view, one under another.
 * <p>
 * While it lives, the activity is on the AtyManager stack and registered on the bus; on destroy
 * its requests (tagged with getRequestTag()) are cancelled and the presenter is detached.
 */
public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    protected FragmentManager mFragmentManager;
    protected BaseTitlebar titlebar;
    protected LinearLayout rootlayout;
    // 内容的容器(fl_fragment)
    protected FrameLayout content;
    // 网络请求的标记
    protected final String REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    private LoadingDialog loadingDialog;
    // 上次按返回键的时间
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        AtyManager.getInstance().addActivity(this);
        // The base layout must be set before the lookups below; otherwise rootlayout and content
        // stay null and every later hook that uses them fails.
        setContentView(R.layout.af_activity_base);
        rootlayout = findViewById(R.id.rootlayout);
        content = findViewById(R.id.fl_fragment);

        initIntent(getIntent());
        // The presenter is created before onAttachView so the default attach can see it. A null
        // presenter is allowed; it is then never attached or detached.
        mPresenter = initPresenter();
        onAttachView();
        titlebar = initTitlebar();
        if (titlebar != null) {
            // Index 0 puts the title bar above whatever children the base layout already holds.
            rootlayout.addView(titlebar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initContent(savedInstanceState);
        View bottomView = initBottomView();
        if (bottomView != null) {
            ((FrameLayout) findViewById(R.id.fl_bottom)).addView(bottomView);
        }
        initView();
        initData();
        // Registered last, after initData, so bus events reach only a fully built page; onDestroy
        // unregisters it first.
        BusProvider.getInstance().register(this);
    }

    public void initIntent(Intent intent) {

    }

    // 标题栏，null时没有
    public BaseTitlebar initTitlebar() {
        return null;
    }

    public abstract void initContent(Bundle savedInstanceState);

    public void initView() {

    }

    public abstract void initData();

    public P initPresenter() {
        return null;
    }

    public void onAttachView() {
        if (mPresenter != null) {
            mPresenter.onAttach(this);
        }
    }

    // 固定在内容下方的view，null时没有
    public View initBottomView() {
        return null;
    }

    // 是否可以侧滑关闭
    public boolean enableSliding() {
        return false;
    }

    public void setContent(@LayoutRes int layoutResID) {
        // With attachToRoot true the inflater adds the layout's root to content itself, so the
        // caller has nothing to add.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    public void setContent(View view) {
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    public void showLoading(CharSequence message) {
        // The call is dropped on a finishing activity rather than showing a dialog on a closing
        // window.
        if (isFinishing()) {
            return;
        }
        // One LoadingDialog is created lazily and reused; a call while it is showing only changes
        // the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(message);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // 登录失效，默认提示返回的信息
    @Override
    public void onErrorCodeResponse(String message) {
        AtyUtils.showShort(this, message, false);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 在millis毫秒内再按一次退出程序
    public void doubleClickExit(long millis, String toast) {
        long now = System.currentTimeMillis();
        // Example with millis 2000: a press at 10 000 ms stores lastBackTime and shows the toast.
        // A second press at 11 500 ms gives 1 500 < 2000 and finishes every activity on the stack.
        // A second press at 12 500 ms instead restarts the window.
        if (now - lastBackTime < millis) {
            AtyManager.getInstance().finishAllActivity();
        } else {
            lastBackTime = now;
            AtyUtils.showShort(this, toast, false);
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Cancels both HTTP clients' pending calls under this page's tag, so their callbacks do
        // not arrive after the views are gone.
        OkGo.getInstance().cancelTag(REQUEST_TAG);
        ZmVolley.cancel(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        dismissLoading();
        AtyManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
