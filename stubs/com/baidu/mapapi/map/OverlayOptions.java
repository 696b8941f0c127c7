/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions), written from its callers. No map tiles can be had here:
 * the map keeps what it is given (type, overlays, status) and reports itself loaded once shown.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
