package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu Map SDK's PoiCitySearchOption (not served): the code builds one but the
// stand-in search is never asked a city search.

public class PoiCitySearchOption {

    String city;
    String keyword;
    int scope;
    int pageCapacity;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption scope(int scope) {
        this.scope = scope;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
