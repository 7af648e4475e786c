/*
 * Looks up each app view for a native ad once, by the binder's ids under the given root, and keeps
 * it. findViewById returns null for an id it does not find, so any field other than rootView may
 * be null, and its users check for that before using a view.
 */
package com.fyber.inneractive.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.inneractive.sdk.external.InneractiveNativeAdViewBinder;

/**
 * The app's views that a native ad binds to, found in its ad layout by the binder's ids.
 */
public final class IAnativeAdViewHolder {
    public View rootView;
    public ViewGroup contentHost;
    public TextView titleView;
    public ImageView iconView;
    public TextView descriptionView;
    public TextView actionView;

    public static IAnativeAdViewHolder create(InneractiveNativeAdViewBinder binder, View root) {
        IAnativeAdViewHolder holder = new IAnativeAdViewHolder();
        holder.rootView = root;
        // Only views inside root are searched, so every id must belong to the ad layout passed in.
        holder.contentHost = root.findViewById(binder.contentHostId);
        holder.titleView = root.findViewById(binder.titleViewId);
        holder.iconView = root.findViewById(binder.iconViewId);
        holder.descriptionView = root.findViewById(binder.descriptionViewId);
        holder.actionView = root.findViewById(binder.actionViewId);
        return holder;
    }
}
