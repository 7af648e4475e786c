/*
 * Describes an ad response's media by its MIME type.
 */
package com.fyber.inneractive.sdk.response;

public class AdMediaInfo {
    public String mimeType;
}
