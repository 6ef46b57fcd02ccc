package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Address: the address of a fix.
 */
public class Address {

    public final String address;
    public final String city;
    public final String cityCode;

    Address(String address, String city, String cityCode) {
        this.address = address;
        this.city = city;
        this.cityCode = cityCode;
    }
}
