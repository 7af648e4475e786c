package com.fyber.inneractive.sdk.ui;

import android.graphics.Bitmap;

import com.fyber.inneractive.sdk.video.VideoAsset;

/**
 * The video asset's listener: a frame extracted after binding goes to the inline player.
 */
public final class VideoFrameListener implements VideoAsset.Listener {
    final IANativeUIController controller;

    public VideoFrameListener(IANativeUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFrameExtracted(Bitmap frame) {
        if (this.controller.videoPlayer != null) {
            this.controller.videoPlayer.setFrameBitmap(frame);
        }
    }
}
