package com.baidu.location;

// Stand-in for the Baidu Location SDK's BDLocation (not served): a fix as LocationClient reports
// it. Types as in the SDK: 61 GPS, 161 network, 167 no fix.

public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(int locType, double latitude, double longitude, float radius) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
