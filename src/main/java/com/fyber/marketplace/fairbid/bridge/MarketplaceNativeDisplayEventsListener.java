/*
 * Callbacks for a native ad's display: shown, clicked, or failed with a show error.
 */
package com.fyber.marketplace.fairbid.bridge;

public interface MarketplaceNativeDisplayEventsListener {

    void onShow();

    void onClick();

    void onError(MarketplaceAdShowError error);

}
