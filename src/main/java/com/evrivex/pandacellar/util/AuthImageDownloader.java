/*
 * Makes Universal Image Loader fetch network images through the shared client from OkHttpUtils.
 * The server-address rewrite in that client therefore applies to images too.
 */
package com.evrivex.pandacellar.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * UIL 的图片下载器：http(s) 图片经 OkHttpUtils 的共用 client 下载，服务器地址设置对图片同样有效。
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Request request = new Request.Builder().url(imageUri).build();
        Response response = OkHttpUtils.getOkHttpClientInstance(context).newCall(request).execute();
        // A failed response is closed before throwing so its connection is released. The loader
        // then gets an IOException carrying the status code and the URI.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Image request failed: " + response.code() + " " + imageUri);
        }
        // The body stream is returned open, and the image loader that reads it owns closing it.
        return response.body().byteStream();
    }
}
