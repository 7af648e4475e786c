package com.fyber.inneractive.sdk.video.player;

public interface VideoPlayer {
    boolean isReady();

    void setInlineMode(boolean inline);

    void setListener(VideoPlayerListener listener);

    /**
     * An inactive player takes no taps.
     */
    void setActive(boolean active);

    void release();
}
