/*
 * Stand-in for the com.youth.banner 1.4 library (not served by any registry): a small working
 * replacement written from the app's calls only.
 */
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
}
