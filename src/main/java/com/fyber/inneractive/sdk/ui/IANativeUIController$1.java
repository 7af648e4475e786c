package com.fyber.inneractive.sdk.ui;

import android.graphics.Bitmap;

import com.fyber.inneractive.sdk.video.VideoAsset;

/**
 * The video asset's listener: a frame extracted after binding goes to the inline player.
 */
public final class IANativeUIController$1 implements VideoAsset.Listener {
    final IANativeUIController controller;

    public IANativeUIController$1(IANativeUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFrameExtracted(Bitmap frame) {
        if (this.controller.videoPlayer != null) {
            this.controller.videoPlayer.setFrameBitmap(frame);
        }
    }
}
