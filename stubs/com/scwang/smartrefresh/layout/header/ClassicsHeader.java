package com.scwang.smartrefresh.layout.header;

// Stand-in for SmartRefreshLayout 1.1.x's ClassicsHeader (not served): the served 2.0.5 one
// (io.github.scwang90:refresh-header-classics) under the 1.x name.

import android.content.Context;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
