package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu SDK's BitmapDescriptor: the image of a marker or info window, kept as the
 * resource id or the view it was made from (nothing is drawn into a bitmap).
 */
public class BitmapDescriptor {

    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
