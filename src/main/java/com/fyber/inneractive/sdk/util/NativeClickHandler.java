/*
 * Opens the link of a native asset in an external app and, when that fails, records a tracking
 * param holding the asset type and the URL. failureParams grows across calls on the same handler.
 */
package com.fyber.inneractive.sdk.util;

import android.content.Context;

import com.fyber.inneractive.sdk.core.NativeAssetType;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeLink;
import com.fyber.inneractive.sdk.tracking.TrackingEvent.TrackingParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the links of one native ad click and collects, as tracking params, the ones that failed.
 */
public final class NativeClickHandler {
    public List<TrackingParam> failureParams = new ArrayList<>();

    public final void addFailure(String assetType, String url) {
        this.failureParams.add(new TrackingParam().put("asset_type", assetType).put("url", url));
    }

    public final int openLink(Context context, NativeLink link, NativeAssetType assetType) {
        int result = UrlUtils.openUrl(context, link.url);
        // Only FAILED records a failure; UrlUtils.openUrl returns FAILED for an empty URL or when
        // no app handles it, and any other result passes through unrecorded.
        if (result == UrlUtils.UrlOpenResult.FAILED) {
            addFailure(assetType.toString(), link.url);
        }
        return result;
    }
}
