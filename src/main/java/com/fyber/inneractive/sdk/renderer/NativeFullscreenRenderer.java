/*
 * Plays a native ad's video in fullscreen inside a layout that a RenderCallback supplies, and
 * relays the player's events. renderAd must run after the spot is set: it finds the unit
 * controller and the video events listener through the spot, builds a FullscreenVideoView and a
 * VideoPlayerImpl, adds the view to the callback's layout and reports expansion. As the player's
 * listener it forwards progress, completion and errors, opens click-through URLs with VIDEO_CLICK
 * tracking, and closes through the callback. unbindRenderer stops the player and unbinds from the
 * unit controller, and destroy releases the callback, player and view.
 */
package com.fyber.inneractive.sdk.renderer;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore;
import com.fyber.inneractive.sdk.core.BaseAdRenderer;
import com.fyber.inneractive.sdk.core.VideoAdContent;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.fullscreen.FullscreenRenderer;
import com.fyber.inneractive.sdk.external.InneractiveContentController;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdContent;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdUnitController;
import com.fyber.inneractive.sdk.external.InneractiveNativeVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.fyber.inneractive.sdk.tracking.TrackingEvent.TrackingEventBuilder;
import com.fyber.inneractive.sdk.tracking.TrackingEvent.TrackingParam;
import com.fyber.inneractive.sdk.tracking.TrackingEventType;
import com.fyber.inneractive.sdk.video.player.VideoPlayer;
import com.fyber.inneractive.sdk.video.player.VideoPlayerImpl;
import com.fyber.inneractive.sdk.video.player.VideoPlayerListener;
import com.fyber.inneractive.sdk.video.view.FullscreenVideoView;
import com.fyber.inneractive.sdk.response.AdEventTracker.AdEventType;
import com.fyber.inneractive.sdk.response.AdMediaInfo;
import com.fyber.inneractive.sdk.response.AdResponseMedia;
import com.fyber.inneractive.sdk.util.IAlog;

public final class NativeFullscreenRenderer extends BaseAdRenderer<InneractiveNativeAdContent, InneractiveNativeAdEventsListener> implements FullscreenRenderer, VideoPlayerListener {
    FullscreenRenderer.RenderCallback callback;
    FullscreenVideoView videoView;
    VideoAdContent videoContent;
    /**
     * Null until renderAd and again after destroy; isPlayerReady treats null as ready.
     */
    VideoPlayer videoPlayer;
    VideoContentListener videoListener;
    /**
     * Set only when the spot's unit controller is a native one; while it is null, unbindRenderer
     * only logs.
     */
    InneractiveNativeAdUnitController unitController;

    public final boolean isPlayerReady() {
        // Returns true when no player exists, so a caller sees "ready" both before renderAd and
        // after destroy.
        return this.videoPlayer != null ? this.videoPlayer.isReady() : true;
    }

    public final void renderAd(FullscreenRenderer.RenderCallback renderCallback) {
        // Returning here happens before the callback is stored, so every field stays null.
        if (this.spot == null) {
            IAlog.d(IAlog.prefix(this) + "You must set the spot to render before calling renderAd");
            return;
        }
        this.callback = renderCallback;
        // The player built below reads this content's video asset and click-through URL.
        this.videoContent = this.content.getVideoAdContent();
        InneractiveUnitController selectedUnitController = this.spot.getSelectedUnitController();
        if (selectedUnitController != null) {
            if (!(selectedUnitController instanceof InneractiveNativeAdUnitController)) {
                IAlog.d(IAlog.prefix(this) + "Wrong type of unit controller found. Expecting InneractiveNativeAdUnitController");
            } else {
                this.unitController = (InneractiveNativeAdUnitController) selectedUnitController;
                InneractiveContentController selectedContentController = selectedUnitController.getSelectedContentController();
                if (selectedContentController != null) {
                    if (selectedContentController instanceof InneractiveNativeVideoContentController) {
                        this.videoListener = ((InneractiveNativeVideoContentController) selectedContentController).getEventsListener();
                    } else {
                        IAlog.d(IAlog.prefix(this) + "Content controller expected to be InneractiveFullscreenVideoContentController and is " + selectedContentController.getClass().getSimpleName());
                    }
                }
            }
        }
        this.videoView = new FullscreenVideoView(this.callback.getLayout().getContext());
        // Defaults to false unless the selected content controller reports otherwise.
        boolean overlayOutside = false;
        if (selectedUnitController != null && selectedUnitController.getSelectedContentController() instanceof InneractiveNativeVideoContentController) {
            overlayOutside = ((InneractiveNativeVideoContentController) selectedUnitController.getSelectedContentController()).isOverlayOutside();
        }
        // Click-through is on only when the video content has a non-empty click-through URL; the
        // remaining flags and the null argument are passed as they stand.
        this.videoPlayer = new VideoPlayerImpl(this.videoContent.videoAsset, this.videoView, IAConfigManager.getUnitConfig(this.spot.getAdContent().getResponseData().spotId), !TextUtils.isEmpty(this.videoContent.getClickThroughUrl()), true, overlayOutside, null);
        // Fullscreen playback uses inline mode false, unlike the inline player in
        // NativeAdRenderer.
        this.videoPlayer.setInlineMode(false);
        this.videoPlayer.setListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The video view fills the layout and is centred in it.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.callback.getLayout().addView(this.videoView, layoutParams);
        // Expansion is reported only after the view is in the layout.
        if (this.listener != null) {
            this.listener.onAdExpanded(this.spot);
        }
    }

    /**
     * These player callbacks need no action in fullscreen playback.
     */
    public final void onVideoPrepared() {
    }

    public final void onVideoStarted() {
    }

    public final void onVideoPaused() {
    }

    public final boolean openClickThrough() {
        // Uses videoView's Context, so it works only after renderAd.
        return openClickUrl(this.videoView.getContext(), this.videoContent.getClickThroughUrl());
    }

    public final boolean onUrlClick(String url) {
        // Always returns false.
        return false;
    }

    public final boolean openUrl(String url) {
        // Sends the same VIDEO_CLICK tracking as NativeAdRenderer.openUrl and swallows any
        // exception from it. It then opens the URL with videoView's Context and calls
        // onUrlOpenFailed when opening fails.
        try {
            TrackingEventBuilder trackingEventBuilder = new TrackingEventBuilder(TrackingEventType.VIDEO_CLICK, this.content.getAdRequest(), this.content.getResponseData());
            AdResponseMedia adResponseMedia = this.content.getResponseData().responseMedia;
            if (adResponseMedia != null) {
                AdMediaInfo adMediaInfo = adResponseMedia.mediaInfo;
                if (adMediaInfo != null) {
                    trackingEventBuilder.addParam(new TrackingParam().put("mime", TextUtils.isEmpty(adMediaInfo.mimeType) ? "na" : adMediaInfo.mimeType));
                }
            }
            trackingEventBuilder.send();
        } catch (Exception e) {
        }
        boolean opened = openClickUrl(this.videoView.getContext(), url);
        if (!opened) {
            onUrlOpenFailed();
        }
        return opened;
    }

    public final void onAdClosed() {
        if (this.callback != null) {
            // true marks the close as started by the ad, not by the user.
            this.callback.onClosedByAd(true);
        }
    }

    public final void onVideoProgress(int total, int current) {
        if (this.videoListener != null) {
            this.videoListener.onProgress(total, current);
        }
    }

    public final void onVideoCompleted() {
        if (this.videoListener != null) {
            this.videoListener.onCompleted();
        }
    }

    public final void onVideoSkipped() {
    }

    public final void onVideoError() {
        // With a listener, the callback is closed with false before the error is reported; with no
        // listener, the error is ignored and the callback is not closed.
        if (this.videoListener != null) {
            this.callback.onClosedByAd(false);
            this.videoListener.onPlayerError();
        }
    }

    public final void openRichMedia(View view, String url) {
        if (view != null && view.getContext() != null) {
            InneractiveRichMediaVideoPlayerActivityCore.startRichMediaIntent(view.getContext(), url);
            // Called with null after the rich-media activity starts, so the VIDEO_CLICK tracking
            // event is sent for this click.
            openUrl(null);
        }
    }

    public final void closeFullscreen() {
        // Closes the same way as the ad closing itself, so the callback receives true.
        onAdClosed();
    }

    public final void unbindRenderer() {
        // The CLOSE event is tracked only when the user dismissed the ad, and only if a video
        // asset exists.
        if (this.callback != null && this.callback.wasDismissedByUser()) {
            AdEventType[] events = {AdEventType.CLOSE};
            if (this.videoContent != null && this.videoContent.videoAsset != null) {
                this.videoContent.videoAsset.trackEvents(events);
            }
        }
        if (this.videoPlayer != null) {
            // The player is made inactive before it is released.
            this.videoPlayer.setActive(false);
            this.videoPlayer.release();
        }
        if (this.unitController != null) {
            IAlog.verbose(IAlog.prefix(this) + "unbinding native full screen ad renderer");
            // The return skips the log that is shown only when no unit controller was found.
            this.unitController.unbindFullscreenRenderer(this);
            return;
        }
        IAlog.verbose(IAlog.prefix(this) + "unit controller is null!");
    }

    @Override
    public final void destroy() {
        if (this.callback != null) {
            this.callback.destroy();
        }
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
            this.videoPlayer = null;
        }
        if (this.videoView != null) {
            this.videoView.release();
            this.videoView = null;
        }
        this.videoListener = null;
        this.videoContent = null;
        super.destroy();
    }
}
