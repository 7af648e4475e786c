/*
 * Callbacks for a native ad's impression, click, expand and collapse, each given its spot.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveNativeAdEventsListener {
    void onAdImpression(InneractiveAdSpot adSpot);

    void onAdClicked(InneractiveAdSpot adSpot);

    void onAdExpanded(InneractiveAdSpot adSpot);

    void onAdCollapsed(InneractiveAdSpot adSpot);
}
