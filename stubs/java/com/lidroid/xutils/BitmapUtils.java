/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by any registry). The app only creates one
 * (util.ImageLoader.getBitmapUtils()) to hand to PauseOnScrollListener; no caller loads a picture through it (the
 * pictures go through Universal Image Loader), so it holds no tasks and the type is all there is.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }
}
