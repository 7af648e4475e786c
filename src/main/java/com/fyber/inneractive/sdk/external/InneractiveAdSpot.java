package com.fyber.inneractive.sdk.external;

/**
 * One ad placement of the app: its unit controller and the ad content it was handed.
 */
public class InneractiveAdSpot {
    InneractiveNativeAdUnitController unitController;
    InneractiveNativeAdContent adContent;

    public void addUnitController(InneractiveNativeAdUnitController unitController) {
        this.unitController = unitController;
        unitController.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return this.unitController;
    }

    /**
     * Hands the spot the ad server's answer; a video ad's first frame is extracted from here on.
     */
    public void setAdContent(InneractiveNativeAdContent adContent) {
        this.adContent = adContent;
        if (adContent.isVideoAd() && adContent.getVideoAdContent().videoAsset != null) {
            adContent.getVideoAdContent().videoAsset.extractFrame();
        }
    }

    public InneractiveNativeAdContent getAdContent() {
        return this.adContent;
    }

    /**
     * The request that the current content answers.
     */
    public InneractiveAdRequestWithNative getCurrentProcessedRequest() {
        return this.adContent != null ? this.adContent.getAdRequest() : null;
    }
}
