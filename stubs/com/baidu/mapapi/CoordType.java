package com.baidu.mapapi;

// Stand-in for the Baidu Map SDK's CoordType (not served).

public enum CoordType {
    BD09LL
}
