package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu Map SDK's PoiIndoorResult (not served): the stand-in search makes none.

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
