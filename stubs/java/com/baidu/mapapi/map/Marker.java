package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu SDK's Marker: a point overlay with its position and extra info.
 */
public class Marker extends Overlay {

    LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
