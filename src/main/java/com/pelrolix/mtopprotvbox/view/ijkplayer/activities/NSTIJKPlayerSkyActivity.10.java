package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.info.MediaInfoBuilder;

import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

/**
 * Player screen that shows media info, cycles the aspect ratio and toggles overlay views.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {
    public Context context;
    public boolean autoHideEnabled = true;
    /**
     * The index starts at 4, so the first cycleAspectRatio call moves to 5 (4:3) and the next
     * wraps to 0.
     */
    private int aspectRatio = 4;
    private int aspectRatioValue = aspectRatioModes[0];
    public TextView currentTimeText;
    public View overlayView;
    public View controlsView;
    public View prevButton;
    TextView infoText;
    ProgressBar progressBar;
    SeekBar seekBar;
    SurfaceView surfaceView;
    RecyclerView recyclerView;
    private AlertDialog confirmDialog;
    private Button closeButton2;
    private static final int[] aspectRatioModes = {0, 1, 2, 3, 4, 5};

    private Handler hideHandler;
    SharedPreferences loginPreferences;
    SharedPreferences.Editor prefsEditor;
    private VideoView videoView;

    /**
     * Refreshes the clock about every 500 ms until its thread is interrupted.
     */
    class PeriodicRefresher implements Runnable {
        PeriodicRefresher() {
        }

        public void run() {
            // Any exception other than an interrupt is swallowed and the loop keeps going.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    NSTIJKPlayerSkyActivity.this.updateClock();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag when it throws, so it is set again here to
                    // end the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e2) {
                }
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Switches only between GONE and VISIBLE; an INVISIBLE view is left unchanged.
     */
    public void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        // 0 is View.VISIBLE.
        if (view.getVisibility() == 0) {
            view.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void showMediaInfo() {
        if (videoView == null) return;
        MediaInfoBuilder builder;
        AlertDialog.Builder dialog;
        // Each selected track index is compared with a track's position in getTrackInfo() to label
        // it.
        int playerSelectedVideoStream = videoView.getPlayer().getSelectedTrack(1);
        int playerSelectedAudioStream = videoView.getPlayer().getSelectedTrack(2);
        int playerSelectedSubtitleStream = videoView.getPlayer().getSelectedTrack(3);
        builder = new MediaInfoBuilder(this.context);

        builder.addHeader(R.string.mi_media);
        builder.addRow(R.string.name, videoView.getVideoInfo().getTitle());
        // The duration is cast to long before formatting.
        builder.addRow(R.string.mi_length, formatDuration((long) videoView.getPlayer().getDuration()));

        ITrackInfo trackInfos[] = videoView.getPlayer().getTrackInfo();
        if (trackInfos != null) {
            // Starts at -1 and is incremented first, so it equals the array position even for
            // tracks that skip the format rows.
            int index = -1;
            for (ITrackInfo trackInfo : trackInfos) {
                index++;

                int trackType = trackInfo.getTrackType();
                // Only the first matching selection labels a track, checked in video, audio,
                // subtitle order.
                if (index == playerSelectedVideoStream) {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index) + " " + context.getString(R.string.mi__selected_video_track));
                } else if (index == playerSelectedAudioStream) {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index) + " " + context.getString(R.string.mi__selected_audio_track));
                } else if (index == playerSelectedSubtitleStream) {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index) + " " + context.getString(R.string.mi__selected_subtitle_track));
                } else {
                    builder.addHeader(context.getString(R.string.mi_stream_fmt1,
                            index));
                }
                builder.addRow(R.string.mi_type, getTrackTypeName(trackType));
                builder.addRow(R.string.mi_language, normalizeLanguage(trackInfo.getLanguage()));
                IMediaFormat mediaFormat = trackInfo.getFormat();
                // Tracks without an IjkMediaFormat show only the header, type and language rows.
                if (mediaFormat == null)
                    continue;
                if (!(mediaFormat instanceof IjkMediaFormat))
                    continue;
                switch (trackType) {
                    case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                        builder.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                        builder.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                        builder.addRow(R.string.mi_pixel_format, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PIXEL_FORMAT_UI));
                        builder.addRow(R.string.mi_resolution,
                                mediaFormat.getString(IjkMediaFormat.KEY_IJK_RESOLUTION_UI));
                        builder.addRow(R.string.mi_frame_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_FRAME_RATE_UI));
                        builder.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI));
                        break;
                    case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                        builder.addRow(R.string.mi_codec, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_LONG_NAME_UI));
                        builder.addRow(R.string.mi_profile_level, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CODEC_PROFILE_LEVEL_UI));
                        builder.addRow(R.string.mi_sample_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_SAMPLE_RATE_UI));
                        builder.addRow(R.string.mi_channels, mediaFormat.getString(IjkMediaFormat.KEY_IJK_CHANNEL_UI));
                        builder.addRow(R.string.mi_bit_rate, mediaFormat.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI));
                        break;
                    default:
                        break;
                }
            }
        }
        dialog = builder.createDialogBuilder();
        dialog.setTitle(R.string.media_information);

        dialog.setNegativeButton(R.string.close, null);

        confirmDialog = dialog.create();
        // Dismissing the dialog hides the system bars again.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSystemUi();
            }
        });
        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The button exists only once the dialog is shown, so it is styled here rather
                // than before show().
                closeButton2 = confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                closeButton2.setTag("1");
                closeButton2.setOnFocusChangeListener(new FocusScaleListener(closeButton2));
                closeButton2.setTextColor(context.getResources().getColor(R.color.white));
                closeButton2.setTextSize(16f);

                // Sizes and margins here are raw pixels, so they look smaller on denser screens.
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) closeButton2.getLayoutParams();
                p.setMargins(0, 10, 50, 10);

                // Large screens get the dark background and a 100 px height; all other sizes get
                // 110 px.
                if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    closeButton2.setBackground(context.getResources().getDrawable(R.drawable.black_button_dark));
                    p.width = 230;
                    p.height = 100;
                }
                else {
                    closeButton2.setBackground(context.getResources().getDrawable(R.drawable.back_btn_effect));
                    p.width = 230;
                    p.height = 110;

                }


            }
        });

        confirmDialog.show();
    }

    public int cycleAspectRatio() {
        aspectRatio++;
        loginPreferences = context.getSharedPreferences("loginPrefs", 0);
        prefsEditor = loginPreferences.edit();
        // Wraps the index back to 0 after the last mode: from 5, the increment gives 6 and 6 % 6 =
        // 0.
        aspectRatio = aspectRatio % aspectRatioModes.length;
        // Each mode equals its own index, so the value passed to the player always matches the
        // stored index.
        aspectRatioValue = aspectRatioModes[aspectRatio];

        // Without a video view the index still advances and is returned, but nothing is applied,
        // saved or shown.
        if (videoView != null) {

            LinearLayout ll_aspect_ratio = findViewById(R.id.ll_aspect_ratio);
            TextView ll_aspect_ratio_text = findViewById(R.id.app_aspect_ratio_text);
            videoView.getPlayer().setAspectRatio(aspectRatioValue);

            if (aspectRatio == 0) {
                ll_aspect_ratio_text.setText(getResources().getString(R.string.fit_parent));
            } else if (aspectRatio == 1) {
                ll_aspect_ratio_text.setText(getResources().getString(R.string.fill_parent));
            } else if (aspectRatio == 2) {
                ll_aspect_ratio_text.setText(getResources().getString(R.string.wrap_parent));
            } else if (aspectRatio == 3) {
                ll_aspect_ratio_text.setText(getResources().getString(R.string.match_parent));
            } else if (aspectRatio == 4) {
                ll_aspect_ratio_text.setText("16:9");
            } else if (aspectRatio == 5) {
                ll_aspect_ratio_text.setText("4:3");
            }
            // Saves the index, not the mode value, under "aspect_ratio" in "loginPrefs"; the two
            // are equal while the modes are 0 to 5.
            prefsEditor.putInt("aspect_ratio", aspectRatio);
            prefsEditor.apply();
            ll_aspect_ratio.setVisibility(View.VISIBLE);
            // Clears every pending callback and message on this handler, so repeated presses
            // restart the three-second hide timer instead of stacking hides.
            hideHandler.removeCallbacksAndMessages(null);
            // Hide the aspect ratio label again after three seconds
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_aspect_ratio.setVisibility(View.GONE);
                }
            }, 3000);
        }
        return aspectRatioValue;
    }

    private class FocusScaleListener implements View.OnFocusChangeListener {
        private final View targetView;

        public FocusScaleListener(View targetView) {
            this.targetView = targetView;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // A focused view grows to 1.15 times its size and returns to normal size on focus
            // loss, each over 150 ms.
            if (hasFocus) {
                animateScaleX(1.15f);
                animateScaleY(1.15f);

            } else if (!hasFocus) {
                animateScaleX(1f);
                animateScaleY(1f);
                animateAlpha(hasFocus);
            }
        }

        private void animateAlpha(boolean focused) {
            if (focused) {
                float fAlpha = focused ? 0.6F : 0.5F;
                ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", new float[]{fAlpha});
                int duration = 150;
                animator.setDuration(duration);
                animator.start();
            }
        }

        private void animateScaleX(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{scale});
            int duration = 150;
            animator.setDuration(duration);
            animator.start();
        }

        private void animateScaleY(float scale) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{scale});
            int duration = 150;
            animator.setDuration(duration);
            animator.start();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class PlayerCheckTask extends AsyncTask<String, Void, Boolean> {
        PlayerCheckTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any exception while preparing the channel list is reported as false.
         */
        protected Boolean doInBackground(String... strArr) {
            try {
                return prepareChannelList();
            } catch (Exception e) {
                return false;
            }
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            VideoView videoView2 =
                    videoView;
        }
    }
}
