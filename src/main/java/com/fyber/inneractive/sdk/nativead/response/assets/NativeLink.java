/*
 * A native link: its target URL and the click tracker URLs fired for it.
 */
package com.fyber.inneractive.sdk.nativead.response.assets;

import java.util.ArrayList;
import java.util.List;

public class NativeLink {
    public String url;
    public List<String> clickTrackers = new ArrayList<>();
}
