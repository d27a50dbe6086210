/*
 * Saves three credential strings, each under its own key in the private "apiCredentials"
 * preferences file, through one shared put helper.
 */
package com.pelrolix.mtopprotvbox.config;

import android.content.Context;

/**
 * The API key, secret and salt the app starts with, kept in preferences.
 */
public class ApiCredentials {

    private static void put(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        context.getSharedPreferences("apiCredentials", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setApiKey(Context context, String apiKey) {
        put(context, "api_key", apiKey);
    }

    public static void setSecretKey(Context context, String secretKey) {
        put(context, "secret_key", secretKey);
    }

    public static void setSalt(Context context, String salt) {
        put(context, "salt", salt);
    }
}
