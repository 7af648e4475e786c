package com.fyber.inneractive.sdk.nativead.request.assets;

/**
 * Image asset types; an image asset's id is its type's id plus 3.
 */
public enum NativeImageAssetType {
    ICON(1),
    LOGO(2),
    LARGE_MAIN(3),
    UNKNOWN(-1);

    public final int id;

    NativeImageAssetType(int id) {
        this.id = id;
    }

    public static NativeImageAssetType fromId(int id) {
        for (NativeImageAssetType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
