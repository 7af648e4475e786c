/*
 * Checks that binding the fixture's content fills texts and images and fires one impression, and
 * how rebinding behaves. Binding the same layout again leaves the views alone, another layout
 * moves the main image to that layout's host, and destroy clears it. A second test checks that
 * absent texts hide their views, and that a missing action view in REQUIRED mode or a missing
 * content host throws IllegalArgumentException with a fixed message.
 */
package com.fyber.inneractive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fyber.inneractive.sdk.external.InneractiveAdRequestWithNative.NativeAssetMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeBindingTest extends AdFixture {

    @Test
    public void bindsEveryAssetAndTracksOneImpression() throws Exception {
        this.spot.setAdContent(this.content);
        this.unitController.bindView(this.binder, this.adLayout);

        assertEquals("Great game", this.titleView.getText().toString());
        assertEquals("Play it now", this.descriptionView.getText().toString());
        assertEquals("Install", this.actionView.getText().toString());
        assertEquals(View.VISIBLE, this.actionView.getVisibility());
        ImageView mainImage = (ImageView) this.contentHost.getChildAt(0);
        // Images load from the server off the main thread, so the test polls for them.
        await("images", () -> this.iconView.getDrawable() != null && mainImage.getDrawable() != null);
        await("impression", () -> this.requests.contains("/impression"));
        // A further draw pass, so the counts below show that redrawing adds no second impression.
        this.adLayout.invalidate();
        idle();
        assertEquals(1, count("impression"));
        // Exactly one /impression request reached the server despite the redraw.
        assertEquals(1, this.requests.stream().filter("/impression"::equals).count());

        // The same view again changes nothing; another view releases the first binding.
        this.unitController.bindView(this.binder, this.adLayout);
        assertSame(mainImage, this.contentHost.getChildAt(0));
        FrameLayout otherLayout = new FrameLayout(this.activity);
        FrameLayout otherHost = new FrameLayout(this.activity);
        // Id 5 makes the new frame match the binder's content host id.
        otherHost.setId(5);
        otherLayout.addView(otherHost);
        this.unitController.bindView(this.binder, otherLayout);
        // Moving the binding empties the first host.
        assertEquals(0, this.contentHost.getChildCount());
        assertEquals(1, otherHost.getChildCount());
        this.unitController.destroy();
        assertEquals(0, otherHost.getChildCount());
    }

    @Test
    public void hidesAbsentTextsAndRefusesMissingRequiredViews() {
        // Drops the title, first in the fixture; removeIf then drops the description and the
        // action, the only assets with a value.
        this.content.assets.remove(0);
        this.content.assets.removeIf(asset -> asset.value != null);
        this.spot.setAdContent(this.content);
        this.unitController.bindView(this.binder, this.adLayout);
        assertEquals(View.GONE, this.titleView.getVisibility());
        assertEquals(View.GONE, this.actionView.getVisibility());
        this.unitController.destroy();

        this.content.adRequest.actionAssetMode = NativeAssetMode.REQUIRED;
        // Id 99 is not in the layout, so the action view is missing while the request marks it
        // REQUIRED.
        this.binder.actionViewId = 99;
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> this.unitController.bindView(this.binder, this.adLayout));
        assertEquals("Missing required view: action button", error.getMessage());
        // The failed bind adds nothing to the content host.
        assertEquals(0, this.contentHost.getChildCount());

        this.binder.contentHostId = 98;
        // Id 98 is absent and the request is gone; the error names the content host.
        this.content.adRequest = null;
        error = assertThrows(IllegalArgumentException.class, () -> this.unitController.bindView(this.binder, this.adLayout));
        assertEquals("Missing required view: content host", error.getMessage());
        // No listener callback fired anywhere in this test.
        assertTrue(this.events.isEmpty());
    }
}
