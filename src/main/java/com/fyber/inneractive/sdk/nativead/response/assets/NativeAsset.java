package com.fyber.inneractive.sdk.nativead.response.assets;

/**
 * One asset of a native ad: a title, an image (its URL) or a text value, with an optional link of
 * its own.
 */
public class NativeAsset {
    public Integer id;
    public String title;
    public String img;
    public String value;
    public NativeLink link;

    public Integer getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImg() {
        return this.img;
    }

    public String getValue() {
        return this.value;
    }

    public NativeLink getLink() {
        return this.link;
    }
}
