/*
 * Shows a spot's ad fullscreen by passing the spot to a new activity and rendering it there with a
 * NativeFullscreenRenderer. show parks the spot in a static map under a fresh random key and
 * starts the activity with only that key as an Intent extra. onCreate takes the spot back out,
 * builds and initializes the renderer, and renders into this activity, which acts as the
 * renderer's RenderCallback by supplying its layout and whether the user dismissed it. A back
 * press or the ad closing finishes the activity, and onDestroy then unbinds and destroys the
 * renderer.
 */
package com.fyber.inneractive.sdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.fullscreen.FullscreenRenderer;
import com.fyber.inneractive.sdk.renderer.NativeFullscreenRenderer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a spot's native video ad fullscreen, through a NativeFullscreenRenderer.
 */
public class InneractiveFullscreenAdActivity extends Activity implements FullscreenRenderer.RenderCallback {
    static final String EXTRA_SPOT = "spot";
    /**
     * Hands spots from show to onCreate; a concurrent map lets puts and removes on different
     * threads update it without external locking.
     */
    static final Map<String, InneractiveAdSpot> SPOTS = new ConcurrentHashMap<>();
    RelativeLayout layout;
    NativeFullscreenRenderer renderer;
    boolean dismissedByUser;

    public static void show(Context context, InneractiveAdSpot spot) {
        // A random UUID per call keeps two spots shown close together from overwriting each
        // other's entry.
        String key = UUID.randomUUID().toString();
        SPOTS.put(key, spot);
        // FLAG_ACTIVITY_NEW_TASK is what lets a non-activity context, such as the application
        // context, start an activity.
        context.startActivity(new Intent(context, InneractiveFullscreenAdActivity.class).putExtra(EXTRA_SPOT, key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layout = new RelativeLayout(this);
        setContentView(this.layout);
        // remove makes each key single-use. String.valueOf turns a missing extra into "null",
        // because ConcurrentHashMap throws on a null key; no UUID key equals "null", so the lookup
        // then finds nothing.
        InneractiveAdSpot spot = SPOTS.remove(String.valueOf(getIntent().getStringExtra(EXTRA_SPOT)));
        // No spot, for example when the activity is created again after its entry was already
        // removed: it finishes showing only the empty layout.
        if (spot == null) {
            finish();
            return;
        }
        this.renderer = new NativeFullscreenRenderer();
        this.renderer.initialize(spot);
        this.renderer.renderAd(this);
    }

    @Override
    public void onBackPressed() {
        // Set before finish so the renderer sees true through wasDismissedByUser.
        this.dismissedByUser = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The renderer is null when onCreate finished early, and it is set to null afterwards so a
        // second call does nothing.
        if (this.renderer != null) {
            this.renderer.unbindRenderer();
            this.renderer.destroy();
            this.renderer = null;
        }
    }

    @Override
    public RelativeLayout getLayout() {
        return this.layout;
    }

    @Override
    public void onClosedByAd(boolean completed) {
        finish();
    }

    @Override
    public boolean wasDismissedByUser() {
        return this.dismissedByUser;
    }

    @Override
    public void destroy() {
        this.layout.removeAllViews();
    }
}
