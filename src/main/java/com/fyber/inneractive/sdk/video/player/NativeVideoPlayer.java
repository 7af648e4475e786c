package com.fyber.inneractive.sdk.video.player;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fyber.inneractive.sdk.config.UnitConfig;
import com.fyber.inneractive.sdk.video.VideoAsset;
import com.fyber.inneractive.sdk.video.view.NativeVideoView;

/**
 * The inline player of a native video ad. It shows a frame of the video until playback starts,
 * and is inactive while the ad is fullscreen.
 */
public class NativeVideoPlayer extends VideoPlayerImpl {
    final ImageView frameView;

    public NativeVideoPlayer(VideoAsset asset, NativeVideoView view, UnitConfig unitConfig, boolean clickThrough, boolean overlayOutside) {
        super(asset, view, unitConfig, clickThrough, false, overlayOutside, null);
        this.frameView = new ImageView(view.getContext());
        view.addView(this.frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public final void setFrameBitmap(Bitmap frame) {
        this.frameView.setImageBitmap(frame);
    }

    @Override
    protected final void start() {
        super.start();
        this.frameView.setVisibility(View.GONE);
    }

    /**
     * The fullscreen ad closed: the inline player takes taps again.
     */
    public final void onCollapsed() {
        setActive(true);
    }
}
