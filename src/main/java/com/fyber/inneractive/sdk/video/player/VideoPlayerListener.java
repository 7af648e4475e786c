package com.fyber.inneractive.sdk.video.player;

/**
 * What a video player reports.
 */
public interface VideoPlayerListener {
    void onVideoPrepared();

    void onVideoStarted();

    void onVideoPaused();

    void onVideoProgress(int totalMillis, int currentMillis);

    void onVideoCompleted();

    void onVideoError();

    /**
     * A tap when the click-through is enabled.
     */
    boolean openClickThrough();

    /**
     * A tap on an inline player whose click-through is disabled; only inline players call it.
     */
    default void openFullscreen() {
    }
}
