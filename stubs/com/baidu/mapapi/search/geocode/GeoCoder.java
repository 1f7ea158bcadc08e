package com.baidu.mapapi.search.geocode;

// Stand-in for the Baidu Map SDK's GeoCoder (not served): only a field type in the code.

public class GeoCoder {
}
