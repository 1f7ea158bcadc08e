package com.wangzhen.statusbar;

// Stand-in for DarkStatusBar (com.wangzhen:dark-status-bar, not served): dark status bar icons
// on a light status bar.

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class DarkStatusBar {

    private static final DarkStatusBar INSTANCE = new DarkStatusBar();

    public static DarkStatusBar get() {
        return INSTANCE;
    }

    public void fitDark(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
