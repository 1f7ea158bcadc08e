package com.scwang.smartrefresh.layout.footer;

// Stand-in for SmartRefreshLayout 1.1.x's ClassicsFooter (not served): the served 2.0.5 one
// (io.github.scwang90:refresh-footer-classics) under the 1.x name.

import android.content.Context;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
