/*
 * Adapts the inline video player's callbacks to the controller's Listener. The prepared, started
 * and paused callbacks are dropped. Every other callback reads controller.listener at the time it
 * is called, so that listener must already be set.
 */
package com.fyber.inneractive.sdk.ui;

import com.fyber.inneractive.sdk.video.player.VideoPlayerListener;

/**
 * The inline player's listener: relays the video's progress, completion, errors, click-through
 * and the way to fullscreen to the controller's listener.
 */
public final class InlineVideoPlayerListener implements VideoPlayerListener {
    final IANativeUIController controller;

    public InlineVideoPlayerListener(IANativeUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onVideoPrepared() {
    }

    @Override
    public final void onVideoStarted() {
    }

    @Override
    public final void onVideoPaused() {
    }

    @Override
    public final void onVideoProgress(int totalMillis, int currentMillis) {
        // Progress arrives as total and current milliseconds and is passed on unchanged.
        this.controller.listener.onVideoProgress(totalMillis, currentMillis);
    }

    @Override
    public final void onVideoCompleted() {
        this.controller.listener.onVideoCompleted();
    }

    @Override
    public final void onVideoError() {
        this.controller.listener.onVideoError();
    }

    @Override
    public final boolean openClickThrough() {
        // For content that is not a video ad the click-through URL is null, and openUrl receives
        // it as null; openUrl's result goes back to the player.
        return this.controller.listener.openUrl(this.controller.adContent.getClickThroughUrl());
    }

    @Override
    public final void openFullscreen() {
        this.controller.listener.openFullscreen();
    }
}
