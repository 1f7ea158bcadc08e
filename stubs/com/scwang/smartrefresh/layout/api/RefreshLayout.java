package com.scwang.smartrefresh.layout.api;

// Stand-in for SmartRefreshLayout 1.1.x's RefreshLayout (not served): the 2.0.5 interface under
// the 1.x name.

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
