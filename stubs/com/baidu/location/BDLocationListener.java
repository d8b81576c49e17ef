/*
 * Stand-in for the Baidu location SDK (not served by any registry): a plain replacement for the
 * device positioning that hands on to Android's own LocationManager. Written from the app's calls only.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
