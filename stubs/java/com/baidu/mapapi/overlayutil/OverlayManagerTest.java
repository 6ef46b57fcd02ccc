package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Stand-in for OverlayManagerTest of Baidu's map demo code (found in no SDK artifact), written from
 * its callers: the same overlay group as OverlayManager, and the base of DrivingRouteOverlay.
 */
public abstract class OverlayManagerTest extends OverlayManager {

    public OverlayManagerTest(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
