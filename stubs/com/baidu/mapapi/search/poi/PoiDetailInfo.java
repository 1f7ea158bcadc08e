package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu Map SDK's PoiDetailInfo (not served): the stand-in search makes none.

public class PoiDetailInfo {
}
