/*
 * Records, for each of the title, icon, description and action assets, whether the app requires
 * it. Every mode starts as OPTIONAL; the fields are public and set directly, and the getters only
 * return them.
 */
package com.fyber.inneractive.sdk.external;

/**
 * A native ad request: which assets the app requires a view for.
 */
public class InneractiveAdRequestWithNative {
    public enum NativeAssetMode {
        REQUIRED,
        OPTIONAL
    }

    public NativeAssetMode titleAssetMode = NativeAssetMode.OPTIONAL;
    public NativeAssetMode iconAssetMode = NativeAssetMode.OPTIONAL;
    public NativeAssetMode descriptionAssetMode = NativeAssetMode.OPTIONAL;
    public NativeAssetMode actionAssetMode = NativeAssetMode.OPTIONAL;

    public NativeAssetMode getTitleAssetMode() {
        return this.titleAssetMode;
    }

    public NativeAssetMode getIconAssetMode() {
        return this.iconAssetMode;
    }

    public NativeAssetMode getDescriptionAssetMode() {
        return this.descriptionAssetMode;
    }

    public NativeAssetMode getActionAssetMode() {
        return this.actionAssetMode;
    }
}
