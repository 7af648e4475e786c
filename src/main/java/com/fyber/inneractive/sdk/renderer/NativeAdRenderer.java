/*
 * Renders a native ad into a view the publisher supplies, and routes impressions, clicks and video
 * events back to the ad spot and its content. initialize picks up the spot's native video content
 * controller, if there is one. bindView then checks the binder's views against the request's
 * REQUIRED asset modes and builds an IANativeUIController. It fills the title, icon, description
 * and action views, puts either an inline video player or a main image into the content host, and
 * registers the host with the visibility tracker. The UI controller calls back through the
 * Listener methods, such as impression, asset clicks and video progress, and these forward to the
 * content and the video controller. bindView reads videoController, so it links the video
 * controller to this renderer only if initialize ran first.
 */
package com.fyber.inneractive.sdk.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.core.BaseAdRenderer;
import com.fyber.inneractive.sdk.core.NativeAssetType;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequestWithNative;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveContentController;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdContent;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdUnitController;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdViewBinder;
import com.fyber.inneractive.sdk.external.InneractiveNativeVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.tracking.TrackingEvent.TrackingEventBuilder;
import com.fyber.inneractive.sdk.tracking.TrackingEvent.TrackingParam;
import com.fyber.inneractive.sdk.tracking.TrackingEventCategory;
import com.fyber.inneractive.sdk.tracking.TrackingEventType;
import com.fyber.inneractive.sdk.video.VideoAsset;
import com.fyber.inneractive.sdk.video.player.NativeVideoPlayer;
import com.fyber.inneractive.sdk.video.view.NativeVideoView;
import com.fyber.inneractive.sdk.response.AdMediaInfo;
import com.fyber.inneractive.sdk.response.AdResponseMedia;
import com.fyber.inneractive.sdk.nativead.request.assets.NativeImageAssetType;
import com.fyber.inneractive.sdk.nativead.request.assets.NativeTextAssetType;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeAsset;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeLink;
import com.fyber.inneractive.sdk.ui.IANativeUIController;
import com.fyber.inneractive.sdk.ui.VideoFrameListener;
import com.fyber.inneractive.sdk.ui.MainImageClickListener;
import com.fyber.inneractive.sdk.ui.InlineVideoPlayerListener;
import com.fyber.inneractive.sdk.ui.IAnativeAdViewHolder;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.util.NativeClickHandler;
import com.fyber.inneractive.sdk.util.UrlUtils;
import com.fyber.inneractive.sdk.util.VisibilityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the UI state of one binding: uiController exists only from bindView until
 * releaseUiController, and contentHost is the root view passed to bindView.
 */
public final class NativeAdRenderer extends BaseAdRenderer<InneractiveNativeAdContent, InneractiveNativeAdEventsListener> implements InneractiveNativeVideoContentController.Renderer, IANativeUIController.Listener {
    public IANativeUIController uiController;
    /**
     * Set only by initialize, and only when the spot's content controller is a native video
     * controller; while it is null, the video progress, completion and error callbacks do nothing.
     */
    InneractiveNativeVideoContentController videoController;
    /**
     * This is the root view given to bindView, not the holder's content host. isOwnView compares
     * against it, and openUrl and openFullscreen take their Context from it.
     */
    View contentHost;

    @Override
    public final void initialize(InneractiveAdSpot inneractiveAdSpot) {
        // A unit controller of another type makes initialize return early with videoController
        // still null. A native unit controller whose content controller is not a video controller
        // only logs.
        super.initialize(inneractiveAdSpot);
        InneractiveUnitController selectedUnitController = this.spot.getSelectedUnitController();
        if (selectedUnitController != null) {
            if (!(selectedUnitController instanceof InneractiveNativeAdUnitController)) {
                IAlog.d(IAlog.prefix(this) + "Wrong type of unit controller found. Expecting InneractiveFullscreenUnitController");
                return;
            }
            InneractiveContentController selectedContentController = selectedUnitController.getSelectedContentController();
            if (selectedContentController != null) {
                if (selectedContentController instanceof InneractiveNativeVideoContentController) {
                    this.videoController = (InneractiveNativeVideoContentController) selectedContentController;
                } else {
                    IAlog.d(IAlog.prefix(this) + "Content controller expected to be InneractiveNativeVideoContentController and is " + selectedContentController.getClass().getSimpleName());
                }
            }
        }
    }

    public final void bindView(InneractiveNativeAdViewBinder inneractiveNativeAdViewBinder, View view) throws IllegalArgumentException {
        // Stays false unless the spot's selected content controller is a native video controller
        // that reports the overlay as outside. The value is read from the spot here, not from
        // videoController.
        boolean overlayOutside = false;
        InneractiveUnitController selectedUnitController = this.spot.getSelectedUnitController();
        if (selectedUnitController != null && selectedUnitController.getSelectedContentController() instanceof InneractiveNativeVideoContentController) {
            overlayOutside = ((InneractiveNativeVideoContentController) selectedUnitController.getSelectedContentController()).isOverlayOutside();
        }
        // The unit config is looked up by the spot id of the response data, and uiController is
        // replaced before any of the view checks below run.
        this.uiController = new IANativeUIController(IAConfigManager.getUnitConfig(this.spot.getAdContent().getResponseData().spotId), overlayOutside);
        IAnativeAdViewHolder viewHolder = IAnativeAdViewHolder.create(inneractiveNativeAdViewBinder, view);
        InneractiveAdRequestWithNative inneractiveAdRequestWithNative = this.content.getAdRequest();
        // The content host is required on every call. The four asset checks apply only when the
        // request exists and marks that asset REQUIRED, so an optional asset with no view lets a
        // null view reach the bind calls below.
        if (viewHolder.contentHost == null) {
            throwMissingView("content host");
        }
        if (inneractiveAdRequestWithNative != null) {
            if (InneractiveAdRequestWithNative.NativeAssetMode.REQUIRED.equals(inneractiveAdRequestWithNative.getTitleAssetMode()) && viewHolder.titleView == null) {
                throwMissingView("title");
            }
            if (InneractiveAdRequestWithNative.NativeAssetMode.REQUIRED.equals(inneractiveAdRequestWithNative.getIconAssetMode()) && viewHolder.iconView == null) {
                throwMissingView("icon");
            }
            if (InneractiveAdRequestWithNative.NativeAssetMode.REQUIRED.equals(inneractiveAdRequestWithNative.getDescriptionAssetMode()) && viewHolder.descriptionView == null) {
                throwMissingView("description");
            }
            if (InneractiveAdRequestWithNative.NativeAssetMode.REQUIRED.equals(inneractiveAdRequestWithNative.getActionAssetMode()) && viewHolder.actionView == null) {
                throwMissingView("action button");
            }
        }
        // Links the video controller back to this renderer; destroy clears this link.
        if (this.videoController != null) {
            this.videoController.setControlledRenderer(this);
        }
        // Keeps the root view passed in, not the holder's content host, for isOwnView and as the
        // Context source for opening URLs.
        this.contentHost = view;
        this.uiController.setListener(this);
        IANativeUIController controller = this.uiController;
        InneractiveNativeAdContent adContent = this.content;
        IAlog.verbose(IAlog.prefix(controller) + "bind called. Root is " + viewHolder.rootView);
        // The bind calls below read the controller's viewHolder and adContent, so both must be set
        // before them.
        controller.viewHolder = viewHolder;
        controller.adContent = adContent;
        TextView titleView = controller.viewHolder.titleView;
        String title = controller.adContent.getTitle();
        // An empty or null title hides the view with GONE so it takes no layout space. A missing
        // title view is skipped and is still handed to bindClick.
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        // Each asset view gets its content first, then a click binding tagged with the
        // NativeAssetType that identifies it.
        controller.bindClick(controller.viewHolder.titleView, NativeAssetType.TITLE);
        controller.bindImage(controller.viewHolder.iconView, NativeImageAssetType.ICON);
        controller.bindClick(controller.viewHolder.iconView, NativeAssetType.ICON);
        controller.bindText(controller.viewHolder.descriptionView, NativeTextAssetType.DESCRIPTION);
        controller.bindClick(controller.viewHolder.descriptionView, NativeAssetType.DESCRIPTION);
        // The action text is bound before the video branch because the click-through decision
        // below reads the action view's visibility.
        controller.bindText(controller.viewHolder.actionView, NativeTextAssetType.CTA_TEXT);
        controller.bindClick(controller.viewHolder.actionView, NativeAssetType.CTA);
        if (controller.adContent.isVideoAd()) {
            // An existing video view on the controller is reused rather than created again.
            if (controller.videoView == null) {
                controller.videoView = new NativeVideoView(controller.viewHolder.rootView.getContext());
            }
            VideoAsset videoAsset = controller.adContent.getVideoAdContent().videoAsset;
            // When the video content has no video asset, nothing is added to the content host and
            // no player is created.
            if (videoAsset != null) {
                // The video handles click-through only when there is no visible action button
                boolean clickThroughEnabled = true;
                // Example: with a click-through URL and a visible action view the result is false,
                // so the video leaves click-through to the button. With the URL but the action
                // view null or hidden, the result stays true. With an empty URL the result is
                // false in every case.
                if (TextUtils.isEmpty(controller.adContent.getClickThroughUrl())
                        || controller.viewHolder.actionView != null && controller.viewHolder.actionView.getVisibility() == View.VISIBLE) {
                    clickThroughEnabled = false;
                }
                controller.videoPlayer = new NativeVideoPlayer(videoAsset, controller.videoView, controller.unitConfig, clickThroughEnabled, controller.overlayOutside);
                controller.viewHolder.contentHost.addView(controller.videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Inline mode is used here, while the fullscreen renderer sets it to false.
                controller.videoPlayer.setInlineMode(true);
                videoAsset.addListener(new VideoFrameListener(controller));
                // A frame that is already decoded is shown right away; the VideoFrameListener
                // added just above is registered before this read.
                Bitmap frameBitmap = videoAsset.frameBitmap;
                if (frameBitmap != null) {
                    controller.videoPlayer.setFrameBitmap(frameBitmap);
                }
                controller.playerListener = new InlineVideoPlayerListener(controller);
                controller.videoPlayer.setListener(controller.playerListener);
                // prepare is called last, after the player listener is set, so events raised
                // during preparation reach InlineVideoPlayerListener.
                controller.videoPlayer.prepare();
            }
        } else {
            // For non-video ads a new main image view is made on each bind. CENTER_INSIDE with
            // adjustViewBounds keeps the image's aspect ratio inside the host.
            controller.mainImageView = new ImageView(controller.viewHolder.rootView.getContext());
            controller.mainImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            controller.mainImageView.setAdjustViewBounds(true);
            controller.bindImage(controller.mainImageView, NativeImageAssetType.LARGE_MAIN);
            controller.mainImageView.setOnClickListener(new MainImageClickListener(controller));
            controller.viewHolder.contentHost.addView(controller.mainImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Tracks the holder's content host, not the root view, with the UI controller as the
        // callback.
        VisibilityTracker.getInstance().track(controller.viewHolder.contentHost, controller);
    }

    /**
     * Unbinds and detaches the listener before dropping the reference, so the old controller no
     * longer calls into this renderer. It does nothing when nothing is bound, so repeated calls
     * are harmless.
     */
    public final void releaseUiController() {
        if (this.uiController != null) {
            this.uiController.unbind();
            this.uiController.setListener(null);
            this.uiController = null;
        }
    }

    @Override
    public final void destroy() {
        releaseUiController();
        this.contentHost = null;
        if (this.videoController != null) {
            this.videoController.setControlledRenderer(null);
        }
        this.videoController = null;
        super.destroy();
    }

    /**
     * playVideo and pauseVideo do nothing before bindView, after release, or when no player was
     * created (a non-video ad, or a video without an asset).
     */
    public final void playVideo() {
        if (this.uiController != null) {
            if (this.uiController.videoPlayer != null) {
                this.uiController.videoPlayer.play(0);
            }
        }
    }

    public final void pauseVideo() {
        if (this.uiController != null) {
            if (this.uiController.videoPlayer != null) {
                this.uiController.videoPlayer.pause();
            }
        }
    }

    @Override
    public final void onImpression() {
        if (!this.content.wasImpressionTracked()) {
            this.content.trackImpression();
            notifyAdImpression();
        }
    }

    @Override
    public final boolean openAsset(Context context, NativeAssetType nativeAssetType) {
        NativeClickHandler nativeClickHandler = new NativeClickHandler();
        InneractiveNativeAdContent inneractiveNativeAdContent = this.content;
        NativeAsset nativeAsset = null;
        if (nativeAssetType.equals(NativeAssetType.DESCRIPTION)) {
            nativeAsset = inneractiveNativeAdContent.getNativeDataAsset(NativeTextAssetType.DESCRIPTION);
        } else if (nativeAssetType.equals(NativeAssetType.CTA)) {
            nativeAsset = inneractiveNativeAdContent.getNativeDataAsset(NativeTextAssetType.CTA_TEXT);
        } else if (nativeAssetType.equals(NativeAssetType.ICON)) {
            nativeAsset = inneractiveNativeAdContent.getNativeImageAsset(NativeImageAssetType.ICON);
        } else if (nativeAssetType.equals(NativeAssetType.MAIN_IMAGE)) {
            nativeAsset = inneractiveNativeAdContent.getNativeImageAsset(NativeImageAssetType.LARGE_MAIN);
        } else if (nativeAssetType.equals(NativeAssetType.TITLE)) {
            nativeAsset = inneractiveNativeAdContent.getNativeTitleAsset();
        } else if (nativeAssetType.equals(NativeAssetType.VIDEO)) {
            nativeAsset = inneractiveNativeAdContent.getVideoAsset();
        }
        if (nativeAsset != null) {
            // Starts as FAILED, so when no VAST URL, asset link or main link exists, nothing is
            // opened and the method returns false.
            int result = UrlUtils.UrlOpenResult.FAILED;
            // A new failure list is made on each call, so only this click's failures are reported.
            nativeClickHandler.failureParams = new ArrayList<>();
            // Try the VAST click url first, then the asset's own link, then the ad's main link
            openLinks:
            {
                String vastClickUrl = inneractiveNativeAdContent.getVastClickUrl();
                if (!TextUtils.isEmpty(vastClickUrl)) {
                    result = UrlUtils.openUrl(context, vastClickUrl);
                    if (result != UrlUtils.UrlOpenResult.FAILED) {
                        IAlog.verbose("Native openUrl: opened VAST click url");
                        break openLinks;
                    }
                    // A VAST failure is always recorded under VIDEO, whichever asset was clicked.
                    nativeClickHandler.addFailure(NativeAssetType.VIDEO.toString(), vastClickUrl);
                    IAlog.verbose("Native openUrl: could not open VAST click url");
                } else {
                    IAlog.verbose("Native openUrl: did not find VAST click url");
                }
                NativeLink link = nativeAsset.getLink();
                if (link != null) {
                    // Map the asset back to its asset type by its id
                    NativeAssetType linkedType;
                    if (nativeAsset.getTitle() != null) {
                        linkedType = NativeAssetType.TITLE;
                    } else if (nativeAsset.getImg() != null) {
                        NativeImageAssetType imageType = NativeImageAssetType.fromId(nativeAsset.getId().intValue() - 3);
                        if (imageType.equals(NativeImageAssetType.ICON)) {
                            linkedType = NativeAssetType.ICON;
                        } else if (imageType.equals(NativeImageAssetType.LOGO)) {
                            linkedType = NativeAssetType.LOGO;
                        } else if (imageType.equals(NativeImageAssetType.LARGE_MAIN)) {
                            linkedType = NativeAssetType.MAIN_IMAGE;
                        } else {
                            linkedType = NativeAssetType.UNKNOWN;
                        }
                    } else {
                        NativeTextAssetType textType = NativeTextAssetType.fromId(nativeAsset.getId().intValue() - 10);
                        if (textType.equals(NativeTextAssetType.DESCRIPTION)) {
                            linkedType = NativeAssetType.DESCRIPTION;
                        } else if (textType.equals(NativeTextAssetType.CTA_TEXT)) {
                            linkedType = NativeAssetType.CTA;
                        } else {
                            linkedType = NativeAssetType.UNKNOWN;
                        }
                    }
                    result = nativeClickHandler.openLink(context, link, linkedType);
                    if (result != UrlUtils.UrlOpenResult.FAILED) {
                        IAlog.verbose("Native openUrl: opened asset '" + linkedType + "' + related link");
                        // The asset link's own click tracking failing only logs; the open still
                        // counts as a success.
                        if (!inneractiveNativeAdContent.trackClick(link)) {
                            IAlog.verbose("Native openUrl: could not track asset link");
                        }
                        break openLinks;
                    }
                    IAlog.verbose("Native openUrl: could not open asset '" + linkedType + "' click url");
                }
                // Reached only when the VAST URL and the asset link were both absent or failed to
                // open.
                NativeLink nativeLink = inneractiveNativeAdContent.getNativeLink();
                if (nativeLink != null) {
                    result = nativeClickHandler.openLink(context, nativeLink, NativeAssetType.LINK);
                    if (result != UrlUtils.UrlOpenResult.FAILED) {
                        IAlog.verbose("Native openUrl: opened main link");
                    } else {
                        IAlog.verbose("Native openUrl: could not open main link");
                    }
                }
            }
            List<TrackingParam> failureParams = nativeClickHandler.failureParams;
            if (!failureParams.isEmpty()) {
                // The category depends on the final result: CLICK_FAILED when every attempt
                // failed, CLICK_RECOVERED when a later fallback opened after an earlier failure.
                TrackingEventBuilder trackingEventBuilder = new TrackingEventBuilder(result == UrlUtils.UrlOpenResult.FAILED ? TrackingEventCategory.CLICK_FAILED : TrackingEventCategory.CLICK_RECOVERED, this.spot.getCurrentProcessedRequest(), this.content.getResponseData());
                for (TrackingParam trackingParam : failureParams) {
                    trackingEventBuilder.addParam(trackingParam);
                }
                trackingEventBuilder.send();
            }
            if (result == UrlUtils.UrlOpenResult.FAILED) {
                return false;
            }
            // nativeAsset is never null at this point, so the argument is true for every asset
            // type except VIDEO.
            this.content.trackClick(nativeAsset != null && !nativeAssetType.equals(NativeAssetType.VIDEO));
            // Listeners receive the result of the URL that opened.
            notifyAdClicked(result);
            return true;
        }
        return false;
    }

    @Override
    public final boolean openUrl(String url) {
        boolean opened = false;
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
        if (this.contentHost != null) {
            opened = openClickUrl(this.contentHost.getContext(), url);
            if (!opened) {
                onUrlOpenFailed();
            }
        }
        return opened;
    }

    @Override
    public final void onVideoProgress(int total, int current) {
        if (this.videoController != null && this.uiController != null && this.uiController.isVideoActive()) {
            this.videoController.onProgress(total, current);
        }
    }

    @Override
    public final void onVideoCompleted() {
        if (this.videoController != null && this.uiController != null && this.uiController.isVideoActive()) {
            this.videoController.onCompleted();
        }
    }

    @Override
    public final void onVideoError() {
        if (this.videoController != null) {
            this.videoController.onPlayerError();
        }
    }

    @Override
    public final void openFullscreen() {
        InneractiveFullscreenAdActivity.show(this.contentHost.getContext(), this.spot);
    }

    /**
     * Logs and then throws; the checks in bindView depend on this never returning normally.
     */
    private static void throwMissingView(String viewName) throws IllegalArgumentException {
        IAlog.e("Missing required UI element '" + viewName + "'");
        throw new IllegalArgumentException("Missing required view: " + viewName);
    }

    /**
     * Returns true only for the same root view passed to bindView; once destroy clears
     * contentHost, every view gives false.
     */
    public final boolean isOwnView(View view) {
        if (this.contentHost == null || !view.equals(this.contentHost)) {
            return false;
        }
        return true;
    }

    public final void onAdCollapsed() {
        // The player is told to collapse only for video ads that have a player, but the listener
        // is told for every ad type.
        if (!(this.uiController == null || this.uiController.videoPlayer == null || !this.uiController.adContent.isVideoAd())) {
            this.uiController.videoPlayer.onCollapsed();
        }
        if (this.listener != null) {
            this.listener.onAdCollapsed(this.spot);
        }
    }
}
