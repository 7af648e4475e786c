/*
 * Base for the Robolectric tests. Before each test it starts an HTTP server on a free loopback
 * port and lays out an activity with the five views a binder maps by id. It fills native content
 * whose URLs point at that server, and wires the spot, unit controller and video controller with
 * the fixture as their events listener. The server logs each request URI in requests and the
 * listener callbacks log short names in events, which tests poll with await and tally with count.
 * tearDownFixture stops the server.
 */
package com.fyber.inneractive.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.core.VideoAdContent;
import com.fyber.inneractive.sdk.external.InneractiveAdRequestWithNative;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdContent;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdUnitController;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdViewBinder;
import com.fyber.inneractive.sdk.external.InneractiveNativeVideoContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeAsset;
import com.fyber.inneractive.sdk.nativead.response.assets.NativeLink;
import com.fyber.inneractive.sdk.response.AdEventTracker.AdEventType;
import com.fyber.inneractive.sdk.response.NativeResponseData;
import com.fyber.inneractive.sdk.video.VideoAsset;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a loopback server that records the paths asked of it, an app's ad layout,
 * and a spot driven the way an app drives it.
 */
public abstract class AdFixture implements InneractiveNativeAdEventsListener, VideoContentListener {
    /**
     * Written by the server's handler thread while the test thread reads it, hence a copy-on-write
     * list.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Filled by the listener methods below; tests clear it between phases to count only what
     * follows.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected HttpServer server;
    protected String base;
    protected Activity activity;
    protected LinearLayout adLayout;
    protected TextView titleView;
    protected ImageView iconView;
    protected TextView descriptionView;
    protected TextView actionView;
    protected FrameLayout contentHost;
    protected final InneractiveNativeAdViewBinder binder = new InneractiveNativeAdViewBinder();
    protected final InneractiveAdSpot spot = new InneractiveAdSpot();
    protected final InneractiveNativeAdUnitController unitController = new InneractiveNativeAdUnitController();
    protected final InneractiveNativeVideoContentController videoController = new InneractiveNativeVideoContentController();
    protected final InneractiveNativeAdContent content = new InneractiveNativeAdContent();

    @Before
    public void setUpFixture() throws Exception {
        // A 4 by 4 PNG, served for any path ending in .png so image assets decode to a drawable.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which base reads back.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            this.requests.add(exchange.getRequestURI().toString());
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : new byte[0];
            // A length of -1 tells HttpServer there is no body; other responses send their exact
            // length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        this.server.start();
        this.base = "http://127.0.0.1:" + this.server.getAddress().getPort();
        // Points the SDK's static tracking URL at this server, so requests to it are recorded too.
        IAConfigManager.trackingUrl = this.base + "/event";

        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        this.adLayout = new LinearLayout(this.activity);
        this.adLayout.setOrientation(LinearLayout.VERTICAL);
        // Ids 1 to 5 here must match the binder ids set below.
        this.titleView = addView(new TextView(this.activity), 1);
        this.iconView = addView(new ImageView(this.activity), 2);
        this.descriptionView = addView(new TextView(this.activity), 3);
        this.actionView = addView(new TextView(this.activity), 4);
        this.contentHost = addView(new FrameLayout(this.activity), 5);
        this.activity.setContentView(this.adLayout);
        this.binder.titleViewId = 1;
        this.binder.iconViewId = 2;
        this.binder.descriptionViewId = 3;
        this.binder.actionViewId = 4;
        this.binder.contentHostId = 5;

        this.content.adRequest = new InneractiveAdRequestWithNative();
        this.content.responseData = new NativeResponseData();
        this.content.responseData.spotId = "spot-1";
        // Tests remove assets by position and by value, so order matters: the title comes first,
        // and only the description and the action carry a value.
        this.content.assets.add(asset(1, "title", "Great game"));
        this.content.assets.add(asset(4, "img", this.base + "/icon.png"));
        this.content.assets.add(asset(12, "value", "Play it now"));
        NativeAsset cta = asset(22, "value", "Install");
        // The action asset carries its own link and click tracker, apart from the ad-level link
        // below.
        cta.link = link(this.base + "/cta", this.base + "/cta-click");
        this.content.assets.add(cta);
        this.content.assets.add(asset(6, "img", this.base + "/main.png"));
        this.content.link = link(this.base + "/main", this.base + "/main-click");
        this.content.impressionTrackers.add(this.base + "/impression");

        // The fixture listens to both controllers; the video controller joins the unit controller,
        // which then joins the spot.
        this.unitController.setEventsListener(this);
        this.videoController.setEventsListener(this);
        this.unitController.addContentController(this.videoController);
        this.spot.addUnitController(this.unitController);
    }

    @After
    public void tearDownFixture() {
        // A delay of 0 stops the server without waiting for open exchanges.
        this.server.stop(0);
    }

    private <V extends android.view.View> V addView(V view, int id) {
        view.setId(id);
        // -1 is MATCH_PARENT for the width; the content host (id 5) is 200 px high and the others
        // are 40 px.
        this.adLayout.addView(view, new LinearLayout.LayoutParams(-1, id == 5 ? 200 : 40));
        return view;
    }

    protected static NativeAsset asset(int id, String field, String text) {
        NativeAsset asset = new NativeAsset();
        asset.id = id;
        // Only the field named by the field argument gets the text; any other name leaves all
        // three null.
        asset.title = field.equals("title") ? text : null;
        asset.img = field.equals("img") ? text : null;
        asset.value = field.equals("value") ? text : null;
        return asset;
    }

    protected static NativeLink link(String url, String clickTracker) {
        NativeLink link = new NativeLink();
        link.url = url;
        link.clickTrackers.add(clickTracker);
        return link;
    }

    /**
     * Makes the content a video ad whose media is at the given URL.
     */
    protected VideoAsset makeVideoAd(String mediaUrl, String clickThroughUrl) {
        this.content.videoAdContent = new VideoAdContent();
        this.content.videoAdContent.clickThroughUrl = clickThroughUrl;
        VideoAsset video = new VideoAsset();
        video.mediaUrl = mediaUrl;
        // Only CLOSE has a tracking URL, so a /close request shows that event fired.
        video.trackingUrls.put(AdEventType.CLOSE, List.of(this.base + "/close"));
        this.content.videoAdContent.videoAsset = video;
        return video;
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; fails after 5 s.
     */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Each of the 250 rounds sleeps 10 ms of real time, letting the server and other threads
        // work, and advances the looper 20 ms: about 2.5 s of wall time and 5 s of looper time in
        // all.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    protected static void idle() {
        // One 100 ms advance of the looper, with no wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected long count(String event) {
        // Counts exact matches only.
        return this.events.stream().filter(event::equals).count();
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        // The callbacks record a name only and ignore their arguments.
        this.events.add("impression");
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        this.events.add("clicked");
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot adSpot) {
        this.events.add("expanded");
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot adSpot) {
        this.events.add("collapsed");
    }

    @Override
    public void onProgress(int totalMillis, int currentMillis) {
        this.events.add("progress");
    }

    @Override
    public void onCompleted() {
        this.events.add("completed");
    }

    @Override
    public void onPlayerError() {
        this.events.add("error");
    }
}
