package com.fyber.inneractive.sdk.external;

/**
 * Controls one kind of content of an ad unit.
 */
public interface InneractiveContentController {
}
