package com.pelrolix.mtopprotvbox.view.ijkplayer.widget.preference;

/**
 * Encoded parts of the notice the players show once the licence check turns playback off. The
 * encoded values are not part of the sources, so none is held.
 */
public class IjkListPreference {

    public static String noticeBodyStart() {
        return "";
    }

    public static String noticeBodyEnd() {
        return "";
    }

    public static String noticeFooterEnd() {
        return "";
    }
}
