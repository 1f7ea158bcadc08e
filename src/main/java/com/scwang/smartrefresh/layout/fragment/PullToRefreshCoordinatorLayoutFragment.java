/*
 * Runs one request at a time through the presenter, with pageindex, isFirst and isMore deciding
 * which page is asked for and how its reply is merged. Subclasses supply the adapter, URL,
 * parameters and parsing, and can override the optional hooks to add views around the list.
 * initFragment binds the layout, initView fills the side containers, and initData sends the
 * request for the current page.
 */
package com.scwang.smartrefresh.layout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.medicine.salesman.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged list screen: a RecyclerView in a SmartRefreshLayout (pull to refresh, load more), inside a
 * CoordinatorLayout whose scroll view scrolls away and whose fixed view stays. Above the list sits
 * topLayout, below it bottomLayout, and topDialogLayout lies over the top of the list.
 * <p>
 * The presenter requests page pageindex from setUrl() with setParams(); each reply goes through
 * filterResponse (null when the request or the reply failed). The first page replaces dataList,
 * a further page (isMore) is appended, and an empty further page means there is no more data.
 */
public abstract class PullToRefreshCoordinatorLayoutFragment<T> extends AfFragment<PullToRefreshPresenter>
        implements IPullToRefreshView, OnRefreshListener, OnLoadMoreListener {

    protected SmartRefreshLayout refreshLayout;
    protected CoordinatorLayout coordinatorLayout;
    protected RecyclerView recyclerView;
    protected FrameLayout topLayout;
    protected FrameLayout scrollLayout;
    protected FrameLayout fixedLayout;
    protected FrameLayout topDialogLayout;
    protected FrameLayout bottomLayout;
    protected View scrollView;
    protected View fixedView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Built by initAdapter in initRefreshView and handed dataList after every reply.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    // 列表数据，也是adapter的数据
    protected List<T> dataList = new ArrayList<>();
    // 当前请求的页码，从1开始
    protected int pageindex = 1;
    // 第一次加载（显示加载框）
    protected boolean isFirst = true;
    // 当前请求是加载更多（结果加在列表后面）
    protected boolean isMore;
    // 第一次加载或加载更多进行中，此时不再加载更多
    protected boolean isMoreOrFirst;
    // 空数据时的view已设置
    private boolean hasEmptyView;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every container before initRefreshLayout attaches the listeners to refreshLayout.
        View view = inflater.inflate(R.layout.af_fragment_pull_to_refresh, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        topLayout = view.findViewById(R.id.fl_list_top);
        scrollLayout = view.findViewById(R.id.fl_list_scroll);
        fixedLayout = view.findViewById(R.id.fl_list_fixed);
        topDialogLayout = view.findViewById(R.id.fl_list_top_dialog);
        bottomLayout = view.findViewById(R.id.fl_list_bottom);
        initRefreshLayout(savedInstanceState);
        return view;
    }

    public void initRefreshLayout(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // A subclass returning false from setRefreshMode turns off load more, leaving only pull to
        // refresh.
        refreshLayout.setEnableLoadMore(setRefreshMode());
    }

    @Override
    public void initView(View contentView) {
        // 先加上方的view：MoneyLookFragment 在 initTopView 里定下 initAdapter 要用的 checkMoney
        initTopView();
        // The list is set up before the scroll and fixed views, which are added only when their
        // hooks return non-null.
        initRefreshView();
        scrollView = initScrollView();
        if (scrollView != null) {
            scrollLayout.addView(scrollView);
        }
        fixedView = initFixedView();
        if (fixedView != null) {
            fixedLayout.addView(fixedView);
        }
        initTopDialogView();
        initBottomView();
    }

    public void initRefreshView() {
        // The layout manager, decoration and adapter go in before the header hook, so
        // initHeaderView receives an adapter already attached to the list.
        layoutManager = initLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = initItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);
        initHeaderView(adapter);
        setRefreshView();
    }

    // 列表设置好之后的调整（背景等）
    public void setRefreshView() {

    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return isOkGoRequest() ? new PullToRefreshOkGoPresenter() : new PullToRefreshPresenter();
    }

    // 是否用OkGo请求（否则用Volley）
    protected boolean isOkGoRequest() {
        return false;
    }

    // 是否可以加载更多
    public boolean setRefreshMode() {
        return true;
    }

    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    // 列表分隔线（为空时不加）
    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

    public abstract String setUrl();

    public abstract Map<String, ?> setParams();

    // 从回复中取出这一页的数据，失败时返回null
    public abstract List<T> filterResponse(String json);

    public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {

    }

    // 列表上方的view，加到topLayout
    public void initTopView() {

    }

    // 随列表滑出的view
    public View initScrollView() {
        return null;
    }

    // 固定在列表上方的view
    public View initFixedView() {
        return null;
    }

    // 盖在列表上方的view，加到topDialogLayout
    public void initTopDialogView() {

    }

    // 列表下方的view，加到bottomLayout
    public void initBottomView() {

    }

    // 列表为空时显示的view，null时不显示
    public View setEmptyView() {
        return null;
    }

    // 请求第pageindex页
    @Override
    public void initData() {
        // Marks a first load or a load more as running, which makes onLoadMore ignore further
        // triggers until the reply clears the flag; a plain refresh leaves it false.
        isMoreOrFirst = isFirst || isMore;
        if (isFirst) {
            // Only the very first request shows the loading dialog.
            showLoading("加载中...");
        }
        mPresenter.requestData();
    }

    // 重新加载第一页
    public void refresh() {
        onRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    public void onRefresh() {
        // Resetting to page 1 with isMore false makes the reply replace dataList.
        pageindex = 1;
        isMore = false;
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // While a first load or another load more is pending, the footer is closed at once and no
        // page is requested.
        if (isMoreOrFirst) {
            refreshLayout.finishLoadMore();
            return;
        }
        // The page is advanced before the request; onSuccessResponse steps it back if that page
        // brings nothing.
        pageindex++;
        isMore = true;
        initData();
    }

    @Override
    public void onSuccessResponse(String json) {
        // list is null on failure and empty when the page has no items; the two cases are handled
        // differently below.
        List<T> list = filterResponse(json);
        if (isFirst) {
            dismissLoading();
        }
        if (isMore) {
            // With pageindex 4 after page 3 was loaded, a null or empty reply sets it back to 3,
            // so the next load more asks for page 4 again.
            if (list == null || list.isEmpty()) {
                // 失败或没有下一页：页码退回
                pageindex--;
            } else {
                dataList.addAll(list);
            }
            // Only an empty page ends paging with the no-more-data footer; a null one just closes
            // the footer, so load more can be tried again.
            if (list != null && list.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            // 失败时保留原来的数据
            if (list != null) {
                dataList.clear();
                dataList.addAll(list);
            }
            // A refresh also clears any earlier no-more-data state, so load more works again after
            // the end was reached.
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }
        // The empty view is attached only once, on the first reply, so an empty list shows no
        // empty view while the first page is still loading.
        if (!hasEmptyView) {
            hasEmptyView = true;
            View emptyView = setEmptyView();
            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
        }
        // The adapter is handed dataList itself every time, so it keeps sharing the one list.
        adapter.setNewData(dataList);
        // Clearing all three flags ends the current request and lets load more run again.
        isFirst = false;
        isMore = false;
        isMoreOrFirst = false;
    }
}
