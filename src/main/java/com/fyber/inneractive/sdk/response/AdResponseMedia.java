/*
 * The media part of an ad response, holding its media info.
 */
package com.fyber.inneractive.sdk.response;

public class AdResponseMedia {
    public AdMediaInfo mediaInfo;
}
