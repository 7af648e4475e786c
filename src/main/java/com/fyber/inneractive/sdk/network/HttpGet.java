package com.fyber.inneractive.sdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.fyber.inneractive.sdk.util.IAlog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The one background HTTP GET: it fires tracker URLs and loads images, off the main thread.
 */
public final class HttpGet {
    static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static void fire(String url) {
        get(url, null);
    }

    /**
     * Gets the URL; when onImage is given, the body is decoded as an image and handed to it on the
     * main thread.
     */
    public static void get(String url, Consumer<Bitmap> onImage) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream body = connection.getInputStream()) {
                    if (onImage != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(body);
                        new Handler(Looper.getMainLooper()).post(() -> onImage.accept(bitmap));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                IAlog.e("GET " + url + " failed: " + e);
            }
        });
    }
}
