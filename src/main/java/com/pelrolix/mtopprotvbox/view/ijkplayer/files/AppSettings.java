package com.pelrolix.mtopprotvbox.view.ijkplayer.files;

/**
 * The encoded application name the licence check compares with the app's label. The encoded
 * value is not part of the sources, so none is held: the empty value matches no label and the
 * check stays in force.
 */
public class AppSettings {

    public static String getEncodedAppName() {
        return "";
    }
}
