package com.evrivex.pandacellar.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 列表用的图片加载器，包装 xUtils 的 BitmapUtils（滑动时由 PauseOnScrollListener 暂停加载）。
 * 和 UIL 的 ImageLoader 同名，引用时注意区分。
 */
public class ImageLoader {

    private final BitmapUtils bitmapUtils;

    public ImageLoader(Context context) {
        bitmapUtils = new BitmapUtils(context);
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }
}
