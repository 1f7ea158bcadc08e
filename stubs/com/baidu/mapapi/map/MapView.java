package com.baidu.mapapi.map;

// Stand-in for the Baidu Map SDK's MapView (not served): a plain View that draws no map; its
// BaiduMap holds the state the code gives it.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void onDestroy() {
        map.clear();
    }
}
