package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu SDK's BaiduMap: the map of a MapView, drawn by nothing. It keeps what the
 * code gives it: the overlays (markers with their extra info, polylines), the map status (centre
 * and zoom, changed at once by animateMapStatus), the my-location data and the listeners. A shown
 * info window's view is added to the MapView. getOverlays and clickMarker (not in the real SDK)
 * let a test see the overlays and tap a marker.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(null, 12);
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private View infoWindowView;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<Overlay>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Hands the marker to the marker click listener, as a tap on it would. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus);
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(mapStatus);
            mapStatusChangeListener.onMapStatusChange(mapStatus);
            mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    /** Nothing is animated, so the change takes effect at once whatever the duration. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        animateMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** The padding only moves the logo and controls of a drawn map; there are none here. */
    public void setViewPadding(int left, int top, int right, int bottom) {
    }

    /**
     * Shows the window's view in the middle of the MapView, replacing the one shown before. A
     * window made from a BitmapDescriptor calls its click listener when tapped.
     */
    public void showInfoWindow(final InfoWindow infoWindow) {
        hideInfoWindow();
        View view = infoWindow.view;
        if (view == null) {
            view = infoWindow.bitmapDescriptor.view;
            if (view == null) {
                ImageView image = new ImageView(mapView.getContext());
                image.setImageResource(infoWindow.bitmapDescriptor.resourceId);
                view = image;
            }
            if (infoWindow.listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoWindow.listener.onInfoWindowClick();
                    }
                });
            }
        }
        infoWindowView = view;
        mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }
}
