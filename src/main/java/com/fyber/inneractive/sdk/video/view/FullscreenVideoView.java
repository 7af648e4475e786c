package com.fyber.inneractive.sdk.video.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the fullscreen player's video surface.
 */
public class FullscreenVideoView extends FrameLayout {
    public FullscreenVideoView(Context context) {
        super(context);
    }

    /**
     * Takes the player's surface off the screen.
     */
    public void release() {
        removeAllViews();
    }
}
