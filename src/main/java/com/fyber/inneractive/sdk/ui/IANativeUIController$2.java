package com.fyber.inneractive.sdk.ui;

import android.view.View;

import com.fyber.inneractive.sdk.core.NativeAssetType;

/**
 * The main image's click listener.
 */
public final class IANativeUIController$2 implements View.OnClickListener {
    final IANativeUIController controller;

    public IANativeUIController$2(IANativeUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.listener.openAsset(view.getContext(), NativeAssetType.MAIN_IMAGE);
    }
}
