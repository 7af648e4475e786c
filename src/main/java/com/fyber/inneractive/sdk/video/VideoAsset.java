package com.fyber.inneractive.sdk.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.fyber.inneractive.sdk.network.HttpGet;
import com.fyber.inneractive.sdk.response.AdEventTracker.AdEventType;
import com.fyber.inneractive.sdk.util.IAlog;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ad's video: the media URL the players play, the tracking URLs of its events and a frame of
 * it to show before it plays.
 */
public class VideoAsset {

    public interface Listener {
        void onFrameExtracted(Bitmap frame);
    }

    public String mediaUrl;
    public Map<AdEventType, List<String>> trackingUrls = new EnumMap<>(AdEventType.class);
    public Bitmap frameBitmap;
    final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    /**
     * Extracts a frame off the main thread; on the main thread it becomes frameBitmap and goes to
     * the listeners.
     */
    public void extractFrame() {
        new Thread(() -> {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(this.mediaUrl, new HashMap<>());
                Bitmap frame = retriever.getFrameAtTime();
                if (frame != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        this.frameBitmap = frame;
                        for (Listener listener : this.listeners) {
                            listener.onFrameExtracted(frame);
                        }
                    });
                }
            } catch (IOException | RuntimeException e) {
                IAlog.e("No frame extracted from " + this.mediaUrl + ": " + e);
            }
        }).start();
    }

    public void trackEvents(AdEventType[] events) {
        for (AdEventType event : events) {
            for (String url : this.trackingUrls.getOrDefault(event, Collections.emptyList())) {
                HttpGet.fire(url);
            }
        }
    }
}
