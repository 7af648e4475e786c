package com.fyber.inneractive.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtils {

    public static final class UrlOpenResult {
        public static final int FAILED = 0;
        public static final int OPENED_IN_EXTERNAL_APP = 1;
    }

    /**
     * Opens the URL in whichever installed app views it. An empty URL, or one that no app can
     * open, is FAILED.
     */
    public static int openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return UrlOpenResult.FAILED;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return UrlOpenResult.OPENED_IN_EXTERNAL_APP;
        } catch (ActivityNotFoundException e) {
            IAlog.d("No app opens " + url);
            return UrlOpenResult.FAILED;
        }
    }
}
