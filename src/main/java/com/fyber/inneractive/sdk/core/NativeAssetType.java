/*
 * The kinds of native asset that a bound view's click opens through openAsset.
 */
package com.fyber.inneractive.sdk.core;

public enum NativeAssetType {
    TITLE,
    ICON,
    DESCRIPTION,
    CTA,
    MAIN_IMAGE,
    VIDEO,
    LOGO,
    LINK,
    UNKNOWN
}
