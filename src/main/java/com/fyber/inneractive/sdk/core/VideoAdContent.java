package com.fyber.inneractive.sdk.core;

import com.fyber.inneractive.sdk.video.VideoAsset;

/**
 * The video part of an ad: its asset and the VAST click-through URL.
 */
public class VideoAdContent {
    public VideoAsset videoAsset;
    public String clickThroughUrl;

    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }
}
