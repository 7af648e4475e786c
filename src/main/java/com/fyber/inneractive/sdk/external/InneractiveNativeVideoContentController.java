package com.fyber.inneractive.sdk.external;

/**
 * The app's handle on a native video ad: it plays and pauses the bound video and relays the
 * player's events to the app's VideoContentListener.
 */
public class InneractiveNativeVideoContentController implements InneractiveContentController {

    /**
     * What this controller drives: the renderer of the bound ad.
     */
    public interface Renderer {
        void playVideo();

        void pauseVideo();
    }

    VideoContentListener eventsListener;
    Renderer renderer;
    boolean overlayOutside;

    public void setEventsListener(VideoContentListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public VideoContentListener getEventsListener() {
        return this.eventsListener;
    }

    public void setOverlayOutside(boolean overlayOutside) {
        this.overlayOutside = overlayOutside;
    }

    public boolean isOverlayOutside() {
        return this.overlayOutside;
    }

    public void setControlledRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void playVideo() {
        if (this.renderer != null) {
            this.renderer.playVideo();
        }
    }

    public void pauseVideo() {
        if (this.renderer != null) {
            this.renderer.pauseVideo();
        }
    }

    public void onProgress(int totalMillis, int currentMillis) {
        if (this.eventsListener != null) {
            this.eventsListener.onProgress(totalMillis, currentMillis);
        }
    }

    public void onCompleted() {
        if (this.eventsListener != null) {
            this.eventsListener.onCompleted();
        }
    }

    public void onPlayerError() {
        if (this.eventsListener != null) {
            this.eventsListener.onPlayerError();
        }
    }
}
