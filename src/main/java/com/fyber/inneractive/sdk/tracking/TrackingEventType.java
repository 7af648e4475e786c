/*
 * Kinds of tracking events; here, a click on a video.
 */
package com.fyber.inneractive.sdk.tracking;

public enum TrackingEventType {
    VIDEO_CLICK
}
