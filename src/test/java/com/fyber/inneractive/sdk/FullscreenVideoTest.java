/*
 * Takes a video ad from inline playback into InneractiveFullscreenAdActivity under Robolectric,
 * with ShadowMediaPlayer serving registered media info. One test plays fullscreen, presses back
 * and checks the collapse, the close tracker request, the emptied layout and renewed inline
 * progress. The other makes the media source throw, so the fullscreen activity reports an error
 * and finishes.
 */
package com.fyber.inneractive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.video.VideoAsset;
import com.fyber.inneractive.sdk.video.view.FullscreenVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest extends AdFixture {
    VideoAsset video;

    /**
     * Binds a video ad with no click-through and taps it: the ad goes fullscreen.
     */
    private ActivityController<InneractiveFullscreenAdActivity> goFullscreen() throws Exception {
        // A null click-through URL makes a tap open fullscreen rather than a click-through.
        this.video = makeVideoAd(this.base + "/video.mp4", null);
        // Registers 5000 ms of media with no preparation delay, so ShadowMediaPlayer can prepare
        // this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this.video.mediaUrl), new ShadowMediaPlayer.MediaInfo(5000, 0));
        this.spot.setAdContent(this.content);
        this.unitController.bindView(this.binder, this.adLayout);
        this.videoController.playVideo();
        await("inline progress", () -> count("progress") > 0);
        // performClick returns true only if the host's first child had a click listener to run.
        assertTrue(this.contentHost.getChildAt(0).performClick());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InneractiveFullscreenAdActivity.class.getName(), intent.getComponent().getClassName());
        // Cleared so the tests count only what happens after the tap.
        this.events.clear();
        // Built but not set up, so a caller can register a failure before the activity starts.
        return Robolectric.buildActivity(InneractiveFullscreenAdActivity.class, intent);
    }

    @Test
    public void playsFullscreenAndCollapsesOnBack() throws Exception {
        ActivityController<InneractiveFullscreenAdActivity> controller = goFullscreen().setup();
        RelativeLayout layout = controller.get().getLayout();
        assertTrue(layout.getChildAt(0) instanceof FullscreenVideoView);
        assertEquals(1, count("expanded"));
        await("fullscreen progress", () -> count("progress") > 0);

        controller.get().onBackPressed();
        // Drives the activity to destruction before the close tracker and the collapse are
        // checked.
        controller.pause().stop().destroy();
        await("the close tracker", () -> this.requests.contains("/close"));
        assertEquals(1, count("collapsed"));
        assertEquals(0, layout.getChildCount());

        // Collapsed, the inline player plays and reports again.
        this.events.clear();
        this.videoController.playVideo();
        await("inline progress again", () -> count("progress") > 0);
    }

    @Test
    public void aPlayerErrorClosesTheFullscreen() throws Exception {
        ActivityController<InneractiveFullscreenAdActivity> controller = goFullscreen();
        // Registered after the inline player has already set its data source, so only the
        // fullscreen player's setDataSource meets it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(this.video.mediaUrl), new IOException("gone"));
        controller.setup();
        await("the error", () -> count("error") == 1);
        assertTrue(controller.get().isFinishing());
    }
}
