package com.scwang.smartrefresh.layout.listener;

// Stand-in for SmartRefreshLayout 1.1.x's OnLoadMoreListener (not served): the 2.0.5 layout
// calls the 2.x method, which hands on to the 1.x one.

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
