package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu SDK's OverlayOptions: the description of an overlay, which BaiduMap turns
 * into the overlay it keeps.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
