package com.fyber.inneractive.sdk.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a listener once a tracked view is on screen: checked each time the view's window is
 * about to draw, until the view is seen or untracked.
 */
public final class VisibilityTracker {
    public interface Listener {
        void onVisible(View view);
    }

    static final VisibilityTracker INSTANCE = new VisibilityTracker();
    final Map<View, ViewTreeObserver.OnPreDrawListener> tracked = new WeakHashMap<>();

    public static VisibilityTracker getInstance() {
        return INSTANCE;
    }

    public final void track(View view, Listener listener) {
        untrack(view);
        ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                untrack(view);
                listener.onVisible(view);
            }
            return true;
        };
        this.tracked.put(view, preDrawListener);
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public final void untrack(View view) {
        ViewTreeObserver.OnPreDrawListener preDrawListener = this.tracked.remove(view);
        if (preDrawListener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }
}
