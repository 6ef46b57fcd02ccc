/*
 * Holds one fix; LocationClient here sets type 61, position and address, leaving radius, direction
 * and speed at zero.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location fix, as LocationClient makes it.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    double latitude;
    double longitude;
    float radius;
    float direction;
    float speed;
    Address address;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public String getCityCode() {
        return address.cityCode;
    }

    public Address getAddress() {
        return address;
    }
}
