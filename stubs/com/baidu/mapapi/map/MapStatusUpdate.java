/*
 * Stand-in for the Baidu map SDK (not served by any registry): a plain replacement that lets the
 * app run without the renderer. Written from the app's calls only.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
