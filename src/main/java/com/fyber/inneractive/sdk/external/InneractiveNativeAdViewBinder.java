package com.fyber.inneractive.sdk.external;

/**
 * The ids of the app's views that a native ad is bound to, in the app's ad layout.
 */
public class InneractiveNativeAdViewBinder {
    public int titleViewId;
    public int iconViewId;
    public int descriptionViewId;
    public int actionViewId;
    public int contentHostId;
}
