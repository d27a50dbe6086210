/*
 * Drives one IjkMediaPlayer for a VideoView. start() opens a new decoder when none is open, when
 * the decoder is idle or failed, or when the view's URI differs from the opened one. Opening
 * applies the configurator's default options and then the view's own. Playback then begins in
 * onPrepared, through the startWhenPrepared flag. Seeks asked for before preparation wait in
 * seekWhenPrepared. suspend() and resume() carry the state and position across a release of the
 * decoder.
 */
package com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer;

import android.net.Uri;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Plays the source of a VideoView through the decoder. start() opens the decoder on the view's
 * source, with the default options and then the view's own, and plays once it is prepared; the
 * other calls are passed on while a decoder is open. States: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class PlayerController implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private final VideoView videoView;
    private IjkMediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private Uri source;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private int bufferPercentage;
    private int suspendedState = STATE_IDLE;
    private int suspendedPosition;
    int aspectRatio;

    PlayerController(VideoView videoView) {
        this.videoView = videoView;
    }

    public void start() {
        Uri uri = videoView.getVideoInfo().getUri();
        if (mediaPlayer == null || state == STATE_IDLE || state == STATE_ERROR || uri == null || !uri.equals(source)) {
            open(uri);
        }
        // The flag is set before the playback check, so a start made during preparation is carried
        // out by onPrepared. onPrepared calls start() again, finds the same source, and plays once
        // the view reports a playback state.
        startWhenPrepared = true;
        if (videoView.isInPlaybackState()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
        }
    }

    private void open(Uri uri) {
        // Releasing first drops any earlier decoder and resets the state and the buffer
        // percentage.
        release();
        source = uri;
        // The aspect ratio is copied from the view info at open; a later setAspectRatio overrides
        // it until the next open.
        aspectRatio = videoView.getVideoInfo().getAspectRatio();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        for (PlayerOption option : PlayerConfigurator.getInstance().getDefaultOptions().getOptions()) setOption(option);
        for (PlayerOption option : videoView.getVideoInfo().getOptions()) setOption(option);
        // The stored holder is attached to each new decoder, so a surface set earlier through
        // setDisplay survives a reopen.
        mediaPlayer.setDisplay(display);
        try {
            mediaPlayer.setDataSource(uri == null ? null : uri.toString());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_ERROR;
        }
    }

    private void setOption(PlayerOption option) {
        // Long values use the numeric overload; anything else goes as text through String.valueOf,
        // so an Integer 1 becomes "1".
        if (option.value instanceof Long) {
            mediaPlayer.setOption(option.category, option.name, (Long) option.value);
        } else {
            mediaPlayer.setOption(option.category, option.name, String.valueOf(option.value));
        }
    }

    void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        state = STATE_PREPARED;
        videoView.requestLayout();
        // The position was saved by seekTo while no playback state was reported. Clearing it keeps
        // it from being applied again at the next preparation.
        if (seekWhenPrepared > 0) mediaPlayer.seekTo(seekWhenPrepared);
        seekWhenPrepared = 0;
        if (startWhenPrepared) start();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        state = STATE_COMPLETED;
        // Clearing the flag keeps a later preparation from starting on its own.
        startWhenPrepared = false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    public void pause() {
        if (videoView.isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        }
        // The flag is cleared even when nothing was playing, so a pause during preparation stops
        // onPrepared from starting.
        startWhenPrepared = false;
    }

    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
        state = STATE_IDLE;
        startWhenPrepared = false;
    }

    /** Drops the open source, so the next start() opens it again with the current settings. */
    public void reset() {
        // The decoder object is kept, but the idle state makes the next start() go through open(),
        // which releases it and builds a new one.
        if (mediaPlayer != null) mediaPlayer.reset();
        state = STATE_IDLE;
    }

    public void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        state = STATE_IDLE;
        bufferPercentage = 0;
    }

    /** Releases the decoder as a screen stops, keeping its state and position for resume(). */
    public void suspend() {
        suspendedState = state;
        // The position is read before release, which drops the decoder it comes from.
        suspendedPosition = getCurrentPosition();
        release();
    }

    /**
     * Opens the source again where suspend() left it: playing if it was playing or about to, else
     * paused there. A player that had not started stays as it is.
     */
    public void resume() {
        // Suppose a player was suspended while paused (4) at 30000 ms: it reopens, waits to seek
        // to 30000, and pause() then clears startWhenPrepared, so it ends prepared there without
        // playing. Preparing (1) or playing (3) skips the pause and plays. Idle (0) or error (−1)
        // does nothing.
        if (suspendedState > STATE_IDLE) {
            seekTo(suspendedPosition);
            start();
            if (suspendedState != STATE_PREPARING && suspendedState != STATE_PLAYING) pause();
        }
    }

    public boolean isPlaying() {
        return videoView.isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // The decoder is queried only while the view reports a playback state; otherwise the
        // position and the duration read as 0.
        return videoView.isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return videoView.isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        // The last percentage reported by the decoder; release() sets it back to 0.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public void seekTo(int position) {
        if (videoView.isInPlaybackState()) {
            mediaPlayer.seekTo(position);
        } else {
            seekWhenPrepared = position;
        }
    }

    public int getCurrentState() {
        return state;
    }

    /** The player whose stream position a time-shifted screen shows: this one. */
    public PlayerController getMediaPlayer() {
        return this;
    }

    public long getStreamPosition() {
        return getCurrentPosition();
    }

    public ITrackInfo[] getTrackInfo() {
        return mediaPlayer != null ? mediaPlayer.getTrackInfo() : null;
    }

    public int getSelectedTrack(int trackType) {
        // Returns −1 when no decoder is open.
        return mediaPlayer != null ? mediaPlayer.getSelectedTrack(trackType) : -1;
    }

    public void selectTrack(int track) {
        if (mediaPlayer != null) mediaPlayer.selectTrack(track);
    }

    public void deselectTrack(int track) {
        if (mediaPlayer != null) mediaPlayer.deselectTrack(track);
    }

    /** 0 fit, 1 fill, 2 wrap, 3 match the view, 4 16:9, 5 4:3. */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Requesting layout lets the view measure again with the new ratio.
        videoView.requestLayout();
    }

    int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }
}
