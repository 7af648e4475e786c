package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an app gives a native ad for its media.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
