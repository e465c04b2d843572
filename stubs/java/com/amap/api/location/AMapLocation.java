/*
 * Stand-in for AMap's location SDK (com.amap.api.location): one location result.
 */
package com.amap.api.location;

/**
 * Error code 0 means a fix with coordinates; any other code means no fix. Province, city and
 * address are empty strings when not known.
 */
public class AMapLocation {

    private final int errorCode;
    private final double longitude;
    private final double latitude;
    private final String province;
    private final String city;
    private final String address;

    AMapLocation(int errorCode, double longitude, double latitude, String province, String city, String address) {
        this.errorCode = errorCode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
