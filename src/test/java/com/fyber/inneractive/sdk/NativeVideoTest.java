/*
 * Robolectric tests of inline native video. Each test registers a fake media result for the video
 * URL with ShadowMediaPlayer, binds the ad, then checks the frame image, progress and completion
 * callbacks, tap-through to the landing page, and error delivery to the app.
 */
package com.fyber.inneractive.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fyber.inneractive.sdk.video.VideoAsset;
import com.fyber.inneractive.sdk.video.view.NativeVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoTest extends AdFixture {

    @Test
    public void playsInlineAndReportsProgressAndCompletion() throws Exception {
        VideoAsset video = makeVideoAd(this.base + "/video.mp4", this.base + "/landing");
        // Dropping the "Install" asset leaves no action view shown, which the tap at the end needs
        // in order to open the landing page.
        this.content.assets.removeIf(asset -> "Install".equals(asset.value));
        // A 1000 ms clip with no preparation delay, so playback reaches completion quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.mediaUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
        this.spot.setAdContent(this.content);
        this.videoController.playVideo();
        // Gives the asset a frame, which the bound view shows in the image at child index 1 until
        // playback reports progress.
        video.frameBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        this.unitController.bindView(this.binder, this.adLayout);

        NativeVideoView videoView = (NativeVideoView) this.contentHost.getChildAt(0);
        ImageView frame = (ImageView) videoView.getChildAt(1);
        assertTrue(frame.getDrawable() != null && frame.getVisibility() == View.VISIBLE);
        this.videoController.playVideo();
        await("progress", () -> count("progress") > 0);
        // The frame is hidden once progress arrives.
        assertEquals(View.GONE, frame.getVisibility());
        await("completion", () -> count("completed") == 1);

        // A tap with a click-through URL and no action view shown opens the landing page.
        assertTrue(videoView.performClick());
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(this.base + "/landing", shadowOf(application).getNextStartedActivity().getDataString());
        // Unlike the renderer path in the click test, this event carries no mime parameter.
        await("the video click event", () -> this.requests.contains("/event?event=VIDEO_CLICK&spot_id=spot-1"));
        assertEquals(1, count("clicked"));
    }

    @Test
    public void aPlayerErrorReachesTheApp() throws Exception {
        VideoAsset video = makeVideoAd(this.base + "/broken.mp4", null);
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.mediaUrl), new IOException("no media"));
        this.spot.setAdContent(this.content);
        this.unitController.bindView(this.binder, this.adLayout);
        // Counted right after binding without waiting, so the player error reaches the app during
        // binding.
        assertEquals(1, count("error"));
    }
}
