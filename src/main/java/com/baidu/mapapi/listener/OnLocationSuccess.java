/*
 * Callback interface that receives a location after BaiduLocation has filtered it.
 */
package com.baidu.mapapi.listener;

import com.baidu.location.BDLocation;

/**
 *
 * @ClassName OnLocationSuccess
 * @Description 定位成功回调
 */
public interface OnLocationSuccess {
    public void getBdLocation(BDLocation location);
}
