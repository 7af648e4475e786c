package com.fyber.inneractive.sdk.video.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the inline player's video surface and the frame shown until playback starts.
 */
public class NativeVideoView extends FrameLayout {
    public NativeVideoView(Context context) {
        super(context);
    }
}
