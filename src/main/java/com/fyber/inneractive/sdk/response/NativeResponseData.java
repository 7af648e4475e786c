package com.fyber.inneractive.sdk.response;

/**
 * What the ad server answered for a spot.
 */
public class NativeResponseData {
    public String spotId;
    public AdResponseMedia responseMedia;
}
