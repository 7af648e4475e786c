/*
 * Base of the ad renderers. initialize captures the spot, casts its content to C and, only for a
 * native unit controller, takes that controller's events listener. Subclasses then report
 * impressions and clicks through the final helpers, which do nothing while the listener is null.
 * openClickUrl ties opening a click URL to click reporting, and destroy drops all three references
 * so later notifications are no-ops.
 */
package com.fyber.inneractive.sdk.core;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.util.UrlUtils;

/**
 * What every renderer shares: the spot it renders, that spot's content and the events listener of
 * its unit controller.
 */
public abstract class BaseAdRenderer<C, L extends InneractiveNativeAdEventsListener> {
    protected InneractiveAdSpot spot;
    protected C content;
    protected L listener;

    @SuppressWarnings("unchecked")
    public void initialize(InneractiveAdSpot inneractiveAdSpot) {
        this.spot = inneractiveAdSpot;
        // An unchecked cast: because of erasure a wrong C is not caught here, only where a
        // subclass uses content as its real type.
        this.content = (C) inneractiveAdSpot.getAdContent();
        InneractiveUnitController unitController = inneractiveAdSpot.getSelectedUnitController();
        // Any other controller type leaves listener null, which silences the notify helpers.
        if (unitController instanceof InneractiveNativeAdUnitController) {
            this.listener = (L) ((InneractiveNativeAdUnitController) unitController).getEventsListener();
        }
    }

    public void destroy() {
        this.spot = null;
        this.content = null;
        this.listener = null;
    }

    protected final void notifyAdImpression() {
        if (this.listener != null) {
            this.listener.onAdImpression(this.spot);
        }
    }

    protected final void notifyAdClicked(int openResult) {
        IAlog.d(IAlog.prefix(this) + "ad clicked, url open result " + openResult);
        if (this.listener != null) {
            this.listener.onAdClicked(this.spot);
        }
    }

    protected final boolean openClickUrl(Context context, String url) {
        int result = UrlUtils.openUrl(context, url);
        // A failed open reports no click and returns false; any other result counts as a click,
        // and the result is logged.
        if (result == UrlUtils.UrlOpenResult.FAILED) {
            return false;
        }
        notifyAdClicked(result);
        return true;
    }

    protected final void onUrlOpenFailed() {
        IAlog.d(IAlog.prefix(this) + "could not open the click url");
    }
}
