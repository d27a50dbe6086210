/*
 * Pairs one SurfaceView with one PlayerController built with this view. The surface holder's
 * create and destroy callbacks hand the holder to the player and take it back. onMeasure reads the
 * player's video size and aspect mode to give the surface an exact size. The settings builder can
 * be swapped whole through setVideoInfo, while setVideoPath only edits the current one.
 */
package com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The in-built player's view: it holds the settings of the current playback (getVideoInfo()) and
 * a surface sized to the aspect ratio, and plays through getPlayer().
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    private final PlayerController player = new PlayerController(this);
    private final SurfaceView surfaceView;
    private PlayerOptionBuilder videoInfo = new PlayerOptionBuilder();

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        // Writes into whichever builder is current, so after setVideoInfo the URI lands in the new
        // one; a null path stores a null URI.
        videoInfo.setUri(path == null ? null : Uri.parse(path));
    }

    public PlayerOptionBuilder getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(PlayerOptionBuilder videoInfo) {
        this.videoInfo = videoInfo;
    }

    public PlayerController getPlayer() {
        return player;
    }

    public boolean isInPlaybackState() {
        // Counts every state numbered at or above STATE_PREPARED as playing, so this depends on
        // the order of the controller's state constants.
        return player.getCurrentState() >= PlayerController.STATE_PREPARED;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player is not left holding the destroyed surface's holder.
        player.setDisplay(null);
    }

    /** Sizes the surface to the player's aspect ratio inside this view; the frame centres it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int mode = player.aspectRatio;
        // Mode 4 forces 16:9 and mode 5 forces 4:3. Mode 3, or a video height of 0, gives 0, which
        // leaves the surface filling the view. Otherwise the video's own ratio is used, e.g.
        // 640x480 gives 1.333.
        float ratio = mode == 4 ? 16f / 9 : mode == 5 ? 4f / 3 : mode == 3 || videoHeight == 0 ? 0 : (float) videoWidth / videoHeight;
        int surfaceWidth = width, surfaceHeight = height;
        if (mode == 2 && videoHeight > 0) {
            surfaceWidth = Math.min(width, videoWidth);
            surfaceHeight = Math.min(height, videoHeight);
        } else if (ratio > 0 && height > 0) {
            boolean wider = ratio > (float) width / height;
            // Mode 1 flips the choice, so the surface overflows one side of the view instead of
            // fitting in it: in a 1920x1080 view a 1.333 video gets 1440x1080 normally, but
            // 1920x1440 in mode 1.
            if (wider != (mode == 1)) {
                surfaceHeight = (int) (width / ratio);
            } else {
                surfaceWidth = (int) (height * ratio);
            }
        }
        surfaceView.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
    }
}
