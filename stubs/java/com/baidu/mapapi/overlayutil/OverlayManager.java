package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for OverlayManager of Baidu's map demo code (found in no SDK artifact), written from its
 * callers: a group of overlays that a subclass lists in getOverlayOptions. addToMap adds them to the
 * map; zoomToSpan centres the map on the points of the listed options and picks the zoom level
 * whose width (360 / 2^zoom degrees) holds their larger span, between 4 and 21.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap baiduMap;
    protected List<Overlay> overlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onPolylineClick(Polyline polyline);

    public void addToMap() {
        overlayList.addAll(baiduMap.addOverlays(getOverlayOptions()));
    }

    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        boolean found = false;
        for (OverlayOptions option : getOverlayOptions()) {
            List<LatLng> points = Collections.emptyList();
            if (option instanceof MarkerOptions) {
                points = Collections.singletonList(((MarkerOptions) option).getPosition());
            } else if (option instanceof PolylineOptions) {
                points = ((PolylineOptions) option).getPoints();
            }
            for (LatLng point : points) {
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLng = Math.min(minLng, point.longitude);
                maxLng = Math.max(maxLng, point.longitude);
                found = true;
            }
        }
        if (!found) {
            return;
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = span > 0 ? (float) Math.floor(Math.log(360 / span) / Math.log(2)) : 21;
        zoom = Math.max(4, Math.min(21, zoom));
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
    }
}
