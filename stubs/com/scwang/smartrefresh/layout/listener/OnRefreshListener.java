package com.scwang.smartrefresh.layout.listener;

// Stand-in for SmartRefreshLayout 1.1.x's OnRefreshListener (not served): the 2.0.5 layout calls
// the 2.x method, which hands on to the 1.x one.

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
