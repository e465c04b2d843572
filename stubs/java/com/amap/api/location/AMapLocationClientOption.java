/*
 * Stand-in for AMap's location SDK (com.amap.api.location): the options of a location request.
 */
package com.amap.api.location;

/**
 * No option changes what the stand-in client does: the host's last known location serves every
 * mode, always from cache and once per start, without an address.
 */
public class AMapLocationClientOption {

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    /** How a fix is obtained. */
    public enum AMapLocationMode {
        Battery_Saving
    }
}
