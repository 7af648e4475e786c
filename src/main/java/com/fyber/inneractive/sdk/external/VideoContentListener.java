/*
 * App callbacks for video progress in milliseconds, for completion and for player errors.
 */
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalMillis, int currentMillis);

    void onCompleted();

    void onPlayerError();
}
