package com.pelrolix.mtopprotvbox.view.ijkplayer.config;

import android.content.Context;

import com.pelrolix.mtopprotvbox.R;

/**
 * The decoder options the players hand to the media player. The hardware decoder is the one
 * chosen in the player's decoder menu ("pref.using_media_codec"); no screen sets the others, so
 * they keep the decoder's defaults.
 */
public class DecoderConfig {

    private Context context;

    public DecoderConfig(Context context) {
        this.context = context;
    }

    public boolean isMediaCodecEnabled() {
        return context.getSharedPreferences("pref.using_media_codec", Context.MODE_PRIVATE)
                .getString("pref.using_media_codec", "").equals(context.getString(R.string.hardware_decoder));
    }

    public boolean isMediaCodecAutoRotate() {
        return false;
    }

    public boolean isMediaCodecHandleResolutionChange() {
        return false;
    }

    public boolean isOpenSlesEnabled() {
        return false;
    }

    // empty: the default overlay format
    public String getPixelFormat() {
        return "";
    }
}
