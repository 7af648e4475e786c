/*
 * Holds one native ad as answered by the ad server and looks up its parts. The title is found by
 * scanning for the first asset with a title, and data and image assets are found by fixed id
 * offsets from their type's id. The ad counts as a video ad exactly when videoAdContent is set.
 * Trackers go out through HttpGet.fire, so the tracking methods return before any request
 * completes and never see its outcome. impressionTracked makes impression tracking happen at most
 * once per content object.
 */
package com.fyber.inneractive.sdk.external;

import com.fyber.inneractive.sdk.core.VideoAdContent;
import com.fyber.inneractive.sdk.nativead.request.assets.NativeImageAssetType;
import com.fyber.inneractive.sdk.nativead.request.assets.NativeTextAssetType;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeAsset;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeLink;
import com.fyber.inneractive.sdk.network.HttpGet;
import com.fyber.inneractive.sdk.response.NativeResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad as the ad server answered it: its assets, main link, trackers and, for a video ad,
 * its video content.
 */
public class InneractiveNativeAdContent {
    public InneractiveAdRequestWithNative adRequest;
    public NativeResponseData responseData;
    public List<NativeAsset> assets = new ArrayList<>();
    public NativeAsset videoAsset;
    public NativeLink link;
    public List<String> impressionTrackers = new ArrayList<>();
    public VideoAdContent videoAdContent;
    boolean impressionTracked;

    public InneractiveAdRequestWithNative getAdRequest() {
        return this.adRequest;
    }

    public NativeResponseData getResponseData() {
        return this.responseData;
    }

    public boolean isVideoAd() {
        return this.videoAdContent != null;
    }

    public VideoAdContent getVideoAdContent() {
        return this.videoAdContent;
    }

    /**
     * Only video ads carry a click-through URL; every other ad gives null.
     */
    public String getClickThroughUrl() {
        return isVideoAd() ? this.videoAdContent.getClickThroughUrl() : null;
    }

    public String getVastClickUrl() {
        return getClickThroughUrl();
    }

    public NativeAsset getNativeTitleAsset() {
        // The first asset with a non-null title wins, so the list's order decides between several
        // titles.
        for (NativeAsset asset : this.assets) {
            if (asset.getTitle() != null) {
                return asset;
            }
        }
        return null;
    }

    public String getTitle() {
        NativeAsset titleAsset = getNativeTitleAsset();
        return titleAsset != null ? titleAsset.getTitle() : null;
    }

    public NativeAsset getNativeDataAsset(NativeTextAssetType type) {
        // A data asset's id is its type's id plus 10: DESCRIPTION (2) looks for asset 12, and
        // CTA_TEXT (12) looks for asset 22.
        return assetWithId(type.id + 10);
    }

    public NativeAsset getNativeImageAsset(NativeImageAssetType type) {
        // An image asset's id is its type's id plus 3: ICON (1) looks for asset 4, LOGO (2) for 5
        // and LARGE_MAIN (3) for 6.
        return assetWithId(type.id + 3);
    }

    private NativeAsset assetWithId(int id) {
        for (NativeAsset asset : this.assets) {
            // The null check comes first because comparing a null Integer with an int would unbox
            // it and throw.
            if (asset.getId() != null && asset.getId() == id) {
                return asset;
            }
        }
        return null;
    }

    public NativeAsset getVideoAsset() {
        return this.videoAsset;
    }

    public NativeLink getNativeLink() {
        return this.link;
    }

    public boolean wasImpressionTracked() {
        return this.impressionTracked;
    }

    /**
     * Fires the impression trackers, once.
     */
    public void trackImpression() {
        // The flag is set before any tracker is fired and is never cleared, so later calls fire
        // nothing, even if an earlier request failed.
        if (!this.impressionTracked) {
            this.impressionTracked = true;
            for (String url : this.impressionTrackers) {
                HttpGet.fire(url);
            }
        }
    }

    /**
     * Fires the link's click trackers; false when it has none.
     */
    public boolean trackClick(NativeLink nativeLink) {
        // A null link and a link without trackers both give false, with nothing fired.
        if (nativeLink == null || nativeLink.clickTrackers.isEmpty()) {
            return false;
        }
        for (String url : nativeLink.clickTrackers) {
            HttpGet.fire(url);
        }
        return true;
    }

    /**
     * Fires the main link's click trackers for a click on a native asset.
     */
    public void trackClick(boolean nativeAssetClick) {
        // A click that is not on a native asset fires nothing; the result of the inner trackClick
        // is dropped.
        if (nativeAssetClick) {
            trackClick(this.link);
        }
    }
}
