package com.fyber.inneractive.sdk.response;

public final class AdEventTracker {

    /**
     * The ad events that have tracking URLs of their own.
     */
    public enum AdEventType {
        CLOSE
    }
}
