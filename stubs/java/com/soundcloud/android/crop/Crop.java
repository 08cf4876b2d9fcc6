/*
 * Stand-in for android-crop's Crop (com.soundcloud.android.crop). The served 1.0.1 only starts from
 * android.app / support-library Fragments, while the app passes an androidx Fragment. Crop.of(source, output)
 * .asSquare().start(context, fragment) starts CropImageActivity for result under REQUEST_CROP (6709, the code the
 * app checks); getOutput(result) gives the Uri the crop was written to.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class Crop {

    public static final int REQUEST_CROP = 6709;

    private final Intent cropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        cropIntent.putExtra(CropImageActivity.EXTRA_SQUARE, true);
        return this;
    }

    public void start(Context context, Fragment fragment) {
        cropIntent.setClass(context, CropImageActivity.class);
        fragment.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
