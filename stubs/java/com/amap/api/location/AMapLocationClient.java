/*
 * Stand-in for AMap's location SDK (com.amap.api.location): positioning needs the phone's hardware
 * and the maker's servers, so this client reports the host's last known location from Android's
 * LocationManager instead.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;


/**
 * {@link #startLocation()} reports one result to the listener on the main thread a second later,
 * as a fix takes a moment: the newest last known location of any provider (error code 0), or
 * error code 12 when no provider has one. Its place names are empty.
 */
public class AMapLocationClient {

    /** Error code of a start that found no location. */
    private static final int ERROR_NO_LOCATION = 12;
    private static final long FIX_DELAY_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Schedules one report; a start while one is pending replaces it. */
    public void startLocation() {
        handler.removeCallbacks(report);
        handler.postDelayed(report, FIX_DELAY_MS);
    }

    /** Drops a pending report. */
    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        if (newest == null) {
            return new AMapLocation(ERROR_NO_LOCATION, 0, 0, "", "", "");
        }
        // No geocoder here: the place names stay empty, even when the app asks for the address.
        return new AMapLocation(0, newest.getLongitude(), newest.getLatitude(), "", "", "");
    }
}
