/*
 * Stand-in for the Baidu map SDK (not served by any registry): a plain replacement that lets the
 * app run without the renderer. Written from the app's calls only.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // The real SDK loads its native renderer here; the stand-in has none to load.
    }
}
