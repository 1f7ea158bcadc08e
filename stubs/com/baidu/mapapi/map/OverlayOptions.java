package com.baidu.mapapi.map;

// Stand-in for the Baidu Map SDK's OverlayOptions (not served).

public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
