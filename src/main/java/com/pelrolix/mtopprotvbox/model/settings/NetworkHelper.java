package com.pelrolix.mtopprotvbox.model.settings;

import android.content.Context;

/**
 * The recording player's network helper; the player only creates it with its context.
 */
public class NetworkHelper {

    private Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }
}
