// Stand-in for ijkplayer's IjkMediaPlayer, the decoder: its Java part is not on Maven Central and
// its native library cannot run here. It decodes and shows nothing. It accepts a source, goes
// through the states a player reports (preparing, prepared, playing, paused, completed) on the main
// thread, keeps a clock-driven position over a nominal length, and offers a few tracks so the
// track popups work. Only the members the project calls.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Simulates playback without decoding anything. prepareAsync posts to the main looper, which marks
 * the player prepared, picks track 0 for video and track 1 for audio with no subtitle, and then
 * reports prepared and full buffering. start schedules the completion runnable for whatever
 * remains of the nominal hour. pause and seekTo fold the elapsed uptime into position. setDisplay
 * ignores its holder, unlike ijkplayer, which renders decoded frames to that surface.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Nothing is decoded, so every source lasts this long. */
    private static final long NOMINAL_DURATION_MS = 60 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IjkTrackInfo[] tracks = {
            track(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und", "Stand-in video"),
            track(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "eng", "Stand-in audio"),
            track(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, "fra", "Stand-in audio"),
            track(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, "eng", "Stand-in subtitles")};
    private final int[] selectedTracks = new int[ITrackInfo.MEDIA_TRACK_TYPE_METADATA + 1];
    private String dataSource;
    private boolean prepared, playing;
    private long position, playingSince;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = NOMINAL_DURATION_MS;
            playing = false;
            if (onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
        }
    };

    private static IjkTrackInfo track(int type, String language, String codecName) {
        Map<String, String> values = new HashMap<>();
        values.put(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI, codecName);
        return new IjkTrackInfo(type, language, new IjkMediaFormat(values));
    }

    /** Decoder options tune decoding, which the stand-in does not do, so they are accepted and not kept. */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("no source");
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void prepareAsync() {
        if (dataSource == null) throw new IllegalStateException("no source");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) return;
                prepared = true;
                selectedTracks[ITrackInfo.MEDIA_TRACK_TYPE_VIDEO] = 0;
                selectedTracks[ITrackInfo.MEDIA_TRACK_TYPE_AUDIO] = 1;
                selectedTracks[ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT] = -1;
                if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
                // Buffering is reported once, as 100 percent, right after prepared, unlike
                // ijkplayer, which reports it repeatedly as data arrives.
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
            }
        });
    }

    public void start() {
        if (!prepared) throw new IllegalStateException("not prepared");
        if (playing) return;
        if (position >= NOMINAL_DURATION_MS) position = 0;
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(completion, NOMINAL_DURATION_MS - position);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, NOMINAL_DURATION_MS));
        if (wasPlaying) start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(NOMINAL_DURATION_MS, position + SystemClock.uptimeMillis() - playingSince) : position;
    }

    public long getDuration() {
        return prepared ? NOMINAL_DURATION_MS : 0;
    }

    /** No frame is decoded, so the picture size stays unknown. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public IjkTrackInfo[] getTrackInfo() {
        return prepared ? tracks.clone() : null;
    }

    public int getSelectedTrack(int trackType) {
        return prepared ? selectedTracks[trackType] : -1;
    }

    public void selectTrack(int track) {
        if (track < 0 || track >= tracks.length) return;
        selectedTracks[tracks[track].getTrackType()] = track;
    }

    public void deselectTrack(int track) {
        if (track < 0 || track >= tracks.length) return;
        int type = tracks[track].getTrackType();
        if (selectedTracks[type] == track) selectedTracks[type] = -1;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
