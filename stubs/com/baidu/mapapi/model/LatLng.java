/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLng), written from its callers. No map tiles can be had here:
 * the map keeps what it is given (type, overlays, status) and reports itself loaded once shown.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
