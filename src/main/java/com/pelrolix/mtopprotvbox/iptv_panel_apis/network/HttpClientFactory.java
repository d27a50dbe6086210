/*
 * Builds Retrofit instances for a given base URL with a Gson converter, in two variants that
 * differ only in timeout length.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class HttpClientFactory {

    public static Retrofit createShortTimeoutClient(String baseUrl) {
        // Connect, write and read each time out after 120 seconds, and OkHttp does not retry
        // failed connections, so a failure reaches the caller directly.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        // A base URL with a path must end in '/', or Retrofit's builder throws
        // IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Same setup with each timeout doubled to 240 seconds.
     */
    public static Retrofit createLongTimeoutClient(String baseUrl) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(240, TimeUnit.SECONDS)
                .writeTimeout(240, TimeUnit.SECONDS)
                .readTimeout(240, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
