package com.fyber.inneractive.sdk.external;

import android.view.View;

import com.fyber.inneractive.sdk.fullscreen.FullscreenRenderer;
import com.fyber.inneractive.sdk.renderer.NativeAdRenderer;

/**
 * The native ad unit of a spot: it binds the spot's ad to the app's views.
 */
public class InneractiveNativeAdUnitController implements InneractiveUnitController {
    InneractiveAdSpot spot;
    InneractiveNativeAdEventsListener eventsListener;
    InneractiveContentController contentController;
    NativeAdRenderer renderer;

    public void setEventsListener(InneractiveNativeAdEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public InneractiveNativeAdEventsListener getEventsListener() {
        return this.eventsListener;
    }

    public void addContentController(InneractiveContentController contentController) {
        this.contentController = contentController;
    }

    @Override
    public InneractiveContentController getSelectedContentController() {
        return this.contentController;
    }

    /**
     * Binds the spot's ad to the app's ad layout. Binding the view already bound does nothing;
     * binding another one first releases the earlier binding.
     */
    public void bindView(InneractiveNativeAdViewBinder binder, View adLayout) {
        if (this.renderer == null) {
            this.renderer = new NativeAdRenderer();
            this.renderer.initialize(this.spot);
        } else if (this.renderer.isOwnView(adLayout)) {
            return;
        } else {
            this.renderer.releaseUiController();
        }
        this.renderer.bindView(binder, adLayout);
    }

    /**
     * The fullscreen ad closed: the inline ad collapses back.
     */
    public void unbindFullscreenRenderer(FullscreenRenderer fullscreenRenderer) {
        if (this.renderer != null) {
            this.renderer.onAdCollapsed();
        }
    }

    public void destroy() {
        if (this.renderer != null) {
            this.renderer.destroy();
            this.renderer = null;
        }
    }
}
