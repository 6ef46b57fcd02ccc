package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu SDK's Overlay: something added to a BaiduMap, with the extra info Bundle
 * its options carried.
 */
public class Overlay {

    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
