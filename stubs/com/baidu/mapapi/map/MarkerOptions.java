package com.baidu.mapapi.map;

// Stand-in for the Baidu Map SDK's MarkerOptions (not served).

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the SDK's builder, only position and icon can be set here.
 */
public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Marker(position, icon);
    }
}
