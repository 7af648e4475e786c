/*
 * Categories of click tracking events: a click that failed, and one that recovered.
 */
package com.fyber.inneractive.sdk.tracking;

public enum TrackingEventCategory {
    CLICK_FAILED,
    CLICK_RECOVERED
}
