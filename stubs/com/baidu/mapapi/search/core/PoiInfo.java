package com.baidu.mapapi.search.core;

// Stand-in for the Baidu Map SDK's PoiInfo (not served).

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
