package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: there is no positioning device, so the fix
 * comes from a setting. Once started it hands a GPS fix (type 61) to its listeners on the main
 * Looper, and again every scan span while the span is 1000 ms or more, until stopped. The fix is
 * read from the Java system properties bdt.location.lat and bdt.location.lng (default 39.9087,
 * 116.3975), bdt.location.city, bdt.location.cityCode and bdt.location.address.
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            location.locType = BDLocation.TypeGpsLocation;
            location.latitude = Double.parseDouble(System.getProperty("bdt.location.lat", "39.9087"));
            location.longitude = Double.parseDouble(System.getProperty("bdt.location.lng", "116.3975"));
            location.address = new Address(System.getProperty("bdt.location.address", "北京市东城区东长安街"),
                    System.getProperty("bdt.location.city", "北京市"), System.getProperty("bdt.location.cityCode", "131"));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
