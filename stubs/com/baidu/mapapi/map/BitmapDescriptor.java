/*
 * Stand-in for the Baidu map SDK (not served by any registry): a plain replacement that lets the
 * app run without the renderer. Written from the app's calls only.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    /** The drawable resource the icon comes from. */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
