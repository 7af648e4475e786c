/*
 * Turns a tap on the main image into a request, through the controller's listener, to open the
 * main-image asset using the tapped view's context.
 */
package com.fyber.inneractive.sdk.ui;

import android.view.View;

import com.fyber.inneractive.sdk.core.NativeAssetType;

/**
 * The main image's click listener.
 */
public final class MainImageClickListener implements View.OnClickListener {
    final IANativeUIController controller;

    public MainImageClickListener(IANativeUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.listener.openAsset(view.getContext(), NativeAssetType.MAIN_IMAGE);
    }
}
