package com.scwang.smartrefresh.layout.listener;

// Stand-in for SmartRefreshLayout 1.1.x's OnRefreshLoadMoreListener (not served).

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
