/*
 * Holds the settings of one playback, which a VideoView hands out through getVideoInfo().
 * PlayerController reads the URI, aspect ratio and options from it when it opens a source, and the
 * player screens keep their flags and positions here between steps. The configurator's default set
 * is an instance too, and its options are applied before each view's own. Setters that configure
 * the playback return this for chaining, while the state setters return nothing.
 */
package com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer;

import android.net.Uri;

import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of one playback: the source, title, aspect ratio and decoder options given to the
 * VideoView, and the flags and positions the player screens set and read back through
 * VideoView.getVideoInfo().
 */
public class PlayerOptionBuilder {
    /**
     * Keyed by "category:name", so category 4 and name "a" give "4:a". A LinkedHashMap hands the
     * options out in first-insertion order.
     */
    private final Map<String, PlayerOption> options = new LinkedHashMap<>();
    private Uri uri;
    private String title;
    private int aspectRatio;
    private boolean autoStart;
    private int currentIndex;
    private boolean restartPending;
    private boolean resumePending;
    private boolean restoreSeek;
    private boolean progressInitialized;
    private boolean seekPending;
    private long resumePosition;
    private long savedPosition;
    private boolean controlsHidden;
    private boolean timeShift;
    private boolean completed;
    private String sourceType;
    private int channelId;
    private String thumbnail;
    private int startPosition;
    private int retryCount;
    private boolean errorShown;
    private boolean live;
    private ArrayList<StreamItem> playlist;
    private int seriesNumber;
    private boolean seriesMode;
    private int videoNumber;
    private boolean videoSwitched;
    private boolean resumed;
    private boolean subtitlesOn;
    private boolean active;

    /** An option replaces an earlier one of the same category and name. */
    public PlayerOptionBuilder addOption(PlayerOption option) {
        // Adding (4,"a",1L), then (1,"b","s"), then (4,"a",0L) leaves two options, with "4:a"
        // still first and now holding 0L.
        options.put(option.category + ":" + option.name, option);
        return this;
    }

    Collection<PlayerOption> getOptions() {
        // This is the map's live values view, not a copy, so options added later appear in it too.
        return options.values();
    }

    public PlayerOptionBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PlayerOptionBuilder setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /**
     * Read by PlayerController only when it opens a source, so a change takes effect at the next
     * open.
     */
    int getAspectRatio() {
        return aspectRatio;
    }

    public PlayerOptionBuilder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public PlayerOptionBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setUri(Uri uri) {
        // PlayerController.start() compares this URI with the opened source, so setting a
        // different one makes the next start() open it. A null URI leads to a new open on every
        // start().
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Set when the decoder is rebuilt, so the screen seeks back to the saved time once it plays. */
    public void setRestartPending(boolean restartPending) {
        this.restartPending = restartPending;
    }

    public boolean isRestartPending() {
        return restartPending;
    }

    /** Set when playback should start at getResumePosition(). */
    public void setResumePending(boolean resumePending) {
        this.resumePending = resumePending;
    }

    public boolean isResumePending() {
        return resumePending;
    }

    /** Set after a decoder switch, so the screen seeks back to the saved time once it plays. */
    public void setRestoreSeek(boolean restoreSeek) {
        this.restoreSeek = restoreSeek;
    }

    public boolean isRestoreSeek() {
        return restoreSeek;
    }

    public void setProgressInitialized(boolean progressInitialized) {
        this.progressInitialized = progressInitialized;
    }

    public boolean isProgressInitialized() {
        return progressInitialized;
    }

    public void setSeekPending(boolean seekPending) {
        this.seekPending = seekPending;
    }

    public boolean isSeekPending() {
        return seekPending;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    /**
     * Read by the screen when isResumePending is set.
     */
    public long getResumePosition() {
        return resumePosition;
    }

    /** The position when the decoder was switched. */
    public void setSavedPosition(long savedPosition) {
        this.savedPosition = savedPosition;
    }

    public void setControlsHidden(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
    }

    public boolean isControlsHidden() {
        return controlsHidden;
    }

    /** A catch-up (time-shifted) stream: its progress is taken from the stream position. */
    public void setTimeShift(boolean timeShift) {
        this.timeShift = timeShift;
    }

    public boolean isTimeShift() {
        return timeShift;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setErrorShown(boolean errorShown) {
        this.errorShown = errorShown;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setPlaylist(ArrayList<StreamItem> playlist) {
        this.playlist = playlist;
    }

    public void setSeriesNumber(int seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    public void setSeriesMode(boolean seriesMode) {
        this.seriesMode = seriesMode;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    public void setVideoSwitched(boolean videoSwitched) {
        this.videoSwitched = videoSwitched;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setSubtitlesOn(boolean subtitlesOn) {
        this.subtitlesOn = subtitlesOn;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
