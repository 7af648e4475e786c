package com.fyber.inneractive.sdk.nativead.request.assets;

/**
 * Text (data) asset types; a data asset's id is its type's id plus 10.
 */
public enum NativeTextAssetType {
    DESCRIPTION(2),
    CTA_TEXT(12),
    UNKNOWN(-1);

    public final int id;

    NativeTextAssetType(int id) {
        this.id = id;
    }

    public static NativeTextAssetType fromId(int id) {
        for (NativeTextAssetType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
