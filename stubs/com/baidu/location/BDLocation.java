/*
 * Stand-in for the Baidu location SDK (not served by any registry): a plain replacement for the
 * device positioning that hands on to Android's own LocationManager. Written from the app's calls only.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** Android's location has no street address; the stand-in names the provider instead. */
    public String getAddrStr() {
        return String.valueOf(location.getProvider());
    }
}
