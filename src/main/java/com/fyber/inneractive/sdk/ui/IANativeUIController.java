/*
 * Connects one native ad's content to the app's views and routes everything that happens on them
 * to a single Listener. The one driving it sets adContent, viewHolder and the optional video and
 * image fields, then calls bindText, bindImage and bindClick for each view. Clicks, visibility
 * reports from VisibilityTracker and the inline player's listener all end in Listener calls that
 * do not check for null, so setListener must come before any of them fires. unbind undoes the
 * tracking, the click listeners and the views added to the content host, and releases the player.
 */
package com.fyber.inneractive.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.inneractive.sdk.config.UnitConfig;
import com.fyber.inneractive.sdk.core.NativeAssetType;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdContent;
import com.fyber.inneractive.sdk.nativead.request.assets.NativeImageAssetType;
import com.fyber.inneractive.sdk.nativead.request.assets.NativeTextAssetType;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeAsset;
import com.fyber.inneractive.sdk.network.HttpGet;
import com.fyber.inneractive.sdk.util.VisibilityTracker;
import com.fyber.inneractive.sdk.video.player.NativeVideoPlayer;
import com.fyber.inneractive.sdk.video.player.VideoPlayerListener;
import com.fyber.inneractive.sdk.video.view.NativeVideoView;

/**
 * Holds one binding of a native ad to the app's views; the renderer fills it in and is its
 * listener. Its helpers are VideoFrameListener, MainImageClickListener and
 * InlineVideoPlayerListener.
 */
public class IANativeUIController implements VisibilityTracker.Listener {

    public interface Listener {
        void onImpression();

        boolean openAsset(Context context, NativeAssetType nativeAssetType);

        boolean openUrl(String url);

        void onVideoProgress(int total, int current);

        void onVideoCompleted();

        void onVideoError();

        void openFullscreen();
    }

    public IAnativeAdViewHolder viewHolder;
    public InneractiveNativeAdContent adContent;
    public NativeVideoView videoView;
    public NativeVideoPlayer videoPlayer;
    /**
     * Both values are fixed at construction; nothing in this controller reads them.
     */
    public final UnitConfig unitConfig;
    public final boolean overlayOutside;
    public VideoPlayerListener playerListener;
    public ImageView mainImageView;
    Listener listener;

    public IANativeUIController(UnitConfig unitConfig, boolean overlayOutside) {
        this.unitConfig = unitConfig;
        this.overlayOutside = overlayOutside;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void bindClick(View view, NativeAssetType nativeAssetType) {
        if (view != null) {
            // The lambda reads listener when the click happens, so a listener set after bindClick
            // still receives it; the boolean from openAsset is ignored.
            view.setOnClickListener(v -> this.listener.openAsset(v.getContext(), nativeAssetType));
        }
    }

    /**
     * Loads the image asset's URL into the view.
     */
    public final void bindImage(ImageView imageView, NativeImageAssetType nativeImageAssetType) {
        // adContent must already be set. The asset is looked up by its type's id plus 3, so ICON
        // finds asset 4.
        NativeAsset asset = this.adContent.getNativeImageAsset(nativeImageAssetType);
        if (imageView != null && asset != null && !TextUtils.isEmpty(asset.getImg())) {
            // The load is asynchronous, and the bitmap is set on the main thread only once the
            // download and decoding finish; a failed request only logs, leaving the view as it
            // was.
            HttpGet.get(asset.getImg(), imageView::setImageBitmap);
        }
    }

    /**
     * Shows the text asset's value; with none, the view is GONE.
     */
    public final void bindText(TextView textView, NativeTextAssetType nativeTextAssetType) {
        if (textView == null) {
            return;
        }
        NativeAsset asset = this.adContent.getNativeDataAsset(nativeTextAssetType);
        // An empty value counts the same as a missing asset.
        if (asset != null && !TextUtils.isEmpty(asset.getValue())) {
            // VISIBLE is set again so that a view hidden by an earlier binding without a value
            // shows once more.
            textView.setVisibility(View.VISIBLE);
            textView.setText(asset.getValue());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops tracking, takes off the views' click listeners, removes what binding added to the
     * content host and releases the player.
     */
    public final void unbind() {
        // Before any binding there is nothing to undo, so the call returns at once.
        if (this.viewHolder == null) {
            return;
        }
        VisibilityTracker.getInstance().untrack(this.viewHolder.contentHost);
        // Only these four views got click listeners from binding; the content host keeps its own.
        for (View view : new View[]{this.viewHolder.titleView, this.viewHolder.iconView, this.viewHolder.descriptionView, this.viewHolder.actionView}) {
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
        this.viewHolder.contentHost.removeView(this.mainImageView);
        this.viewHolder.contentHost.removeView(this.videoView);
        if (this.videoPlayer != null) {
            // The field is cleared after release so isVideoActive reports false from now on.
            this.videoPlayer.release();
            this.videoPlayer = null;
        }
    }

    public final boolean isVideoActive() {
        // False without a player; otherwise the player's own isActive decides.
        return this.videoPlayer != null && this.videoPlayer.isActive();
    }

    @Override
    public final void onVisible(View view) {
        // Each visibility report reaches onImpression; nothing here limits it to one call.
        this.listener.onImpression();
    }
}
