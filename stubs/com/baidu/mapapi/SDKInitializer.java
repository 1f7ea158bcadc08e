package com.baidu.mapapi;

// Stand-in for the Baidu Map SDK's SDKInitializer (not served): the stand-in map and search need
// no set-up, so these calls have nothing to do.

import android.content.Context;

public class SDKInitializer {

    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
