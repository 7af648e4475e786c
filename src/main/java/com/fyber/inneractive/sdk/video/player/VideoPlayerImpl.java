/*
 * Drives one MediaPlayer for a video asset and forwards its life cycle to a VideoPlayerListener,
 * posting its work on a main-looper handler. prepare sets the data source and prepares
 * asynchronously, then onPrepared marks the player ready and starts it if play was asked for or
 * autoPlay was set. Once started, the object posts itself as a Runnable to report progress until
 * pause, completion, error or release removes it. A tap on the view opens the click-through or,
 * for an active inline player, deactivates it, pauses and asks for fullscreen. The listener must
 * be set before prepare runs or a tap comes, since every report goes to it directly.
 */
package com.fyber.inneractive.sdk.video.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.config.UnitConfig;
import com.fyber.inneractive.sdk.util.IAlog;
import com.fyber.inneractive.sdk.video.VideoAsset;

import java.io.IOException;

/**
 * Plays a video asset with android.media.MediaPlayer on a surface in the given view, and reports
 * to its listener.
 */
public class VideoPlayerImpl implements VideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, Runnable {
    /**
     * For example, a 5000 ms video played through gives about 20 progress reports.
     */
    static final int PROGRESS_INTERVAL_MILLIS = 250;
    final VideoAsset asset;
    final SurfaceView surfaceView;
    final boolean clickThrough;
    final MediaPlayer mediaPlayer = new MediaPlayer();
    final Handler handler = new Handler(Looper.getMainLooper());
    VideoPlayerListener listener;
    boolean inline;
    boolean active = true;
    /**
     * Set in onPrepared and cleared by release; play and pause touch the MediaPlayer only while it
     * is true.
     */
    boolean prepared;
    /**
     * The pending request to start: play sets it and pause clears it, so a pause before
     * preparation cancels autoPlay.
     */
    boolean playWhenPrepared;

    /**
     * With autoPlay the player prepares and starts by itself, once the caller has set its listener.
     */
    public VideoPlayerImpl(VideoAsset asset, FrameLayout view, UnitConfig unitConfig, boolean clickThrough, boolean autoPlay, boolean overlayOutside, VideoPlayerListener listener) {
        this.asset = asset;
        this.clickThrough = clickThrough;
        this.playWhenPrepared = autoPlay;
        this.listener = listener;
        this.surfaceView = new SurfaceView(view.getContext());
        this.surfaceView.getHolder().addCallback(this);
        view.addView(this.surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> onTap());
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        if (autoPlay) {
            // Posted rather than called, so a caller can still set the listener after
            // construction; prepare and its error path both report to it.
            this.handler.post(this::prepare);
        }
    }

    public final void prepare() {
        try {
            this.mediaPlayer.setDataSource(this.asset.mediaUrl);
            // Returns at once; onPrepared reports when preparation is done.
            this.mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            IAlog.e(IAlog.prefix(this) + "cannot play " + this.asset.mediaUrl + ": " + e);
            // The player then stays unprepared, so later play calls only record the request.
            this.listener.onVideoError();
        }
    }

    /**
     * Plays now, or once prepared; a positive position is sought first when already prepared.
     */
    public final void play(int positionMillis) {
        // Recorded even before preparation, so onPrepared starts playback later.
        this.playWhenPrepared = true;
        if (this.prepared) {
            // Zero or a negative position resumes from where the player stands.
            if (positionMillis > 0) {
                this.mediaPlayer.seekTo(positionMillis);
            }
            start();
        }
    }

    protected void start() {
        this.mediaPlayer.start();
        this.listener.onVideoStarted();
        // Removing before posting keeps a single progress loop even when start runs twice.
        this.handler.removeCallbacks(this);
        this.handler.post(this);
    }

    public final void pause() {
        this.playWhenPrepared = false;
        // Nothing is reported unless it is playing, so a second pause sends no second
        // onVideoPaused.
        if (this.prepared && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.handler.removeCallbacks(this);
            this.listener.onVideoPaused();
        }
    }

    /**
     * Reports the progress while playing.
     */
    @Override
    public final void run() {
        this.listener.onVideoProgress(this.mediaPlayer.getDuration(), this.mediaPlayer.getCurrentPosition());
        // Reschedules itself; only the removeCallbacks calls in pause, onCompletion, onError and
        // release end the loop.
        this.handler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
    }

    void onTap() {
        if (!this.active) {
            return;
        }
        // The click-through takes priority over fullscreen; a player that is neither click-through
        // nor inline ignores taps.
        if (this.clickThrough) {
            this.listener.openClickThrough();
        } else if (this.inline) {
            // Deactivating first stops further taps from reopening fullscreen until
            // setActive(true), which NativeVideoPlayer.onCollapsed calls.
            setActive(false);
            pause();
            this.listener.openFullscreen();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.prepared = true;
        this.listener.onVideoPrepared();
        if (this.playWhenPrepared) {
            start();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.handler.removeCallbacks(this);
        this.listener.onVideoCompleted();
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        IAlog.e(IAlog.prefix(this) + "player error " + what + "/" + extra);
        this.handler.removeCallbacks(this);
        this.listener.onVideoError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The video renders only while a surface exists; until then the player has no display.
        this.mediaPlayer.setDisplay(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display before the surface goes away.
        this.mediaPlayer.setDisplay(null);
    }

    @Override
    public final boolean isReady() {
        return this.prepared;
    }

    @Override
    public final void setInlineMode(boolean inline) {
        this.inline = inline;
    }

    @Override
    public final void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final void release() {
        // Removes the progress loop and a still-pending autoPlay prepare alike.
        this.handler.removeCallbacksAndMessages(null);
        this.surfaceView.getHolder().removeCallback(this);
        this.prepared = false;
        // A released MediaPlayer cannot be reused, so this object is done after release.
        this.mediaPlayer.release();
    }
}
