package com.baidu.mapapi.map;

// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (not served): the stand-in map draws
// nothing, so no bitmap is made.

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
