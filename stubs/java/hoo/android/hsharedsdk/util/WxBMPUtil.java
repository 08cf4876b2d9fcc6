/*
 * Stand-in for the maker's share-SDK wrapper (hsharedsdk): WxBMPUtil turns a bitmap into PNG bytes for a WeChat
 * message thumbnail, recycling the bitmap when asked.
 */
package hoo.android.hsharedsdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WxBMPUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
