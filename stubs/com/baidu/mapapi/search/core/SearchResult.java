package com.baidu.mapapi.search.core;

// Stand-in for the Baidu Map SDK's SearchResult (not served).

public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
