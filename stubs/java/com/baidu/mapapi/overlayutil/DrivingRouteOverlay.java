package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DrivingRouteOverlay of Baidu's map demo code (found in no SDK artifact), written from
 * its callers: the overlays of one driving route, a line through its start, the entrances of its
 * steps and its end, plus start and end markers when getStartMarker / getTerminalMarker give an
 * icon. Subclasses choose the icons and the line colour; taps are not handled.
 */
public class DrivingRouteOverlay extends OverlayManagerTest {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public int getLineColor() {
        return 0;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(routeLine.getStarting().getLocation());
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            points.add(step.getEntrance().getLocation());
        }
        points.add(routeLine.getTerminal().getLocation());
        options.add(new PolylineOptions().points(points).color(getLineColor()));
        if (getStartMarker() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
        }
        if (getTerminalMarker() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
