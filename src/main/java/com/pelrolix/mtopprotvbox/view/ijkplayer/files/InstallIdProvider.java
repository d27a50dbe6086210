package com.pelrolix.mtopprotvbox.view.ijkplayer.files;

/**
 * The encoded package name the licence check compares with the app's package, and the first
 * part of the notice's last line. The encoded values are not part of the sources, so none is
 * held: the empty key matches no package and the check stays in force.
 */
public class InstallIdProvider {

    public static String getEncodedKey() {
        return "";
    }

    public static String getMessageKey() {
        return "";
    }
}
