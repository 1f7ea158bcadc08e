package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu Map SDK's PoiDetailSearchResult (not served): the stand-in search makes
// none.

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {

    private List<PoiDetailInfo> poiDetailInfoList;

    public List<PoiDetailInfo> getPoiDetailInfoList() {
        return poiDetailInfoList;
    }
}
