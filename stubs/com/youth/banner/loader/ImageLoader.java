/*
 * Stand-in for the com.youth.banner 1.4 library (not served by any registry): a small working
 * replacement written from the app's calls only.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
