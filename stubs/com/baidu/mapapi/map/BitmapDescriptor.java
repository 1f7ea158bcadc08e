package com.baidu.mapapi.map;

// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served): an icon the stand-in map never
// draws.

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
