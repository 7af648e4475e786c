/*
 * Exposes a native ad's text, price, icon, rating and media for the host to lay out, plus calls
 * that bind its media view and report display events.
 */
package com.fyber.marketplace.fairbid.bridge;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fyber.inneractive.sdk.external.MediaView;

import java.util.Collection;

public interface MarketplaceNativeAd extends MarketplaceBridgeAd {

    String getAdTitle();

    String getAdDescription();

    String getAdCallToAction();

    String getAdvertiserName();

    String getPrice();

    Uri getAppIcon();

    Float getRating();

    Float getMediaAspectRatio();

    MediaView getMediaView();

    void bindMediaView(MediaView mediaView);

    /**
     * Takes the container, media view, icon and a collection of further views meant to take clicks
     * for this ad.
     */
    void registerViewsForInteraction(ViewGroup container, MediaView mediaView, ImageView icon, Collection<View> clickableViews);

    void setDisplayEventsListener(MarketplaceNativeDisplayEventsListener mediationListener);

}
