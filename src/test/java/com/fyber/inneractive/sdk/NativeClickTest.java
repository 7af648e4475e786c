/*
 * Robolectric tests of what tapping a native ad does: which link opens, which click trackers fire,
 * and which failure or recovery event is sent. Setup registers one fake browser that handles only
 * http view intents, so a link with any other scheme cannot open. Each test binds the ad or builds
 * a renderer, triggers a click, then checks the next started activity, the recorded request paths
 * and the app callbacks counted by name.
 */
package com.fyber.inneractive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.fyber.inneractive.sdk.core.NativeAssetType;
import com.fyber.inneractive.sdk.renderer.NativeAdRenderer;
import com.fyber.inneractive.sdk.response.AdMediaInfo;
import com.fyber.inneractive.sdk.response.AdResponseMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeClickTest extends AdFixture {
    Application application;

    @Before
    public void aBrowserOpensHttp() {
        this.application = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(this.application.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(this.application.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being silently recorded, so "nohandler" links fail as they would on a device.
        shadowOf(this.application).checkActivities(true);
        this.spot.setAdContent(this.content);
    }

    private Intent nextOpened() {
        // Returns null when nothing was started, which the last test relies on.
        return shadowOf(this.application).getNextStartedActivity();
    }

    @Test
    public void ctaClickOpensItsLinkAndTracksTheClick() throws Exception {
        this.unitController.bindView(this.binder, this.adLayout);
        assertTrue(this.actionView.performClick());

        assertEquals(this.base + "/cta", nextOpened().getDataString());
        await("click trackers", () -> this.requests.contains("/cta-click") && this.requests.contains("/main-click"));
        assertEquals(1, count("clicked"));
        // A successful click must report neither a recovery nor a failure event.
        assertFalse(this.requests.stream().anyMatch(request -> request.startsWith("/event")));
    }

    @Test
    public void aFailedLinkIsReportedWhenALaterOneOpens() throws Exception {
        // Makes the CTA asset's link unresolvable, so the tap falls back to the main link and
        // sends a CLICK_RECOVERED event carrying the failed URL percent-encoded.
        this.content.assets.get(3).link.url = "nohandler://cta";
        this.unitController.bindView(this.binder, this.adLayout);
        assertTrue(this.actionView.performClick());

        assertEquals(this.base + "/main", nextOpened().getDataString());
        await("the recovered event", () -> this.requests.stream().anyMatch(request -> request.startsWith("/event")));
        String event = this.requests.stream().filter(request -> request.startsWith("/event")).findFirst().get();
        assertEquals("/event?category=CLICK_RECOVERED&spot_id=spot-1&asset_type=CTA&url=nohandler%3A%2F%2Fcta", event);
        assertEquals(1, count("clicked"));

        // Every link failing: CLICK_FAILED, and no click.
        this.content.link.url = "nohandler://main";
        // Clearing the requests makes the next wait match only the event from this second click.
        this.requests.clear();
        assertTrue(this.actionView.performClick());
        await("the failed event", () -> this.requests.stream().anyMatch(request -> request.startsWith("/event?category=CLICK_FAILED")));
        // Still 1: a click where every link fails adds no clicked callback.
        assertEquals(1, count("clicked"));
    }

    @Test
    public void nothingOpensForAnUnmappedAssetOrBeforeBinding() throws Exception {
        NativeAdRenderer renderer = new NativeAdRenderer();
        renderer.initialize(this.spot);
        // Removes one asset, so each of the four types asked about next must open nothing.
        this.content.assets.remove(1);
        for (NativeAssetType type : new NativeAssetType[]{NativeAssetType.LOGO, NativeAssetType.LINK, NativeAssetType.UNKNOWN, NativeAssetType.ICON}) {
            assertFalse(renderer.openAsset(this.application, type));
        }

        this.content.responseData.responseMedia = new AdResponseMedia();
        this.content.responseData.responseMedia.mediaInfo = new AdMediaInfo();
        // With media info present but empty, openUrl still sends a VIDEO_CLICK event with mime=na,
        // yet returns false and starts no activity.
        assertFalse(renderer.openUrl(this.base + "/landing"));
        await("the video click event", () -> this.requests.contains("/event?event=VIDEO_CLICK&spot_id=spot-1&mime=na"));
        assertNull(nextOpened());
        // No app callback fires on this path.
        assertTrue(this.events.isEmpty());
    }
}
