/*
 * Fetches one image with a blocking Retrofit call on AsyncTask's background thread and decodes it
 * with BitmapFactory. Back on the main thread, it either sets the image or falls to the failure
 * branch. Only the first URL passed to execute is used.
 */
package com.cymezo.YicunIDPhoto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cymezo.YicunIDPhoto.network.ApiService;
import com.cymezo.YicunIDPhoto.network.RetrofitClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Fetches a picture through ApiService.downloadFile off the main thread and shows it in the
 * ImageView; runs onFailure, when given, if it can't be had.
 */
public class PictureLoader extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final Runnable onFailure;

    public PictureLoader(ImageView imageView, Runnable onFailure) {
        this.imageView = imageView;
        this.onFailure = onFailure;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            // execute() blocks, which is allowed because doInBackground runs off the main thread.
            // Retrofit's body() is null for a non-2xx answer such as a 404, so that case reaches
            // the null return.
            ResponseBody body = RetrofitClient.getInstance().create(ApiService.class)
                    .downloadFile(urls[0]).execute().body();
            if (body != null) {
                try (InputStream in = body.byteStream()) {
                    // decodeStream returns null for bytes it can't read as an image, so these take
                    // the same failure path as a missing body.
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException e) {
            MessageUtil.logDebug("picture failed: " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (onFailure != null) {
            onFailure.run();
        }
    }
}
