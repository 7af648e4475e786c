package com.fyber.inneractive.sdk.fullscreen;

import android.widget.RelativeLayout;

/**
 * Renders an ad in a fullscreen screen, which is its RenderCallback.
 */
public interface FullscreenRenderer {

    interface RenderCallback {
        RelativeLayout getLayout();

        void onClosedByAd(boolean completed);

        boolean wasDismissedByUser();

        void destroy();
    }

    boolean isPlayerReady();

    void renderAd(RenderCallback renderCallback);

    void unbindRenderer();

    void destroy();
}
