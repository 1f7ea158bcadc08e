package com.baidu.mapapi.map;

// Stand-in for the Baidu Map SDK's Overlay (not served): what addOverlay puts on the map.

public abstract class Overlay {
}
