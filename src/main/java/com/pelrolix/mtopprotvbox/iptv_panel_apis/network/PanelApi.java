/*
 * Retrofit declarations for the panel's HTTP GET endpoints, each sending the device credentials as
 * the deviceUser and devicePass query parameters.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.network;

import com.google.gson.JsonElement;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.StreamItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.ArrayList;

public interface PanelApi {

    /**
     * Both playlist calls hit the same path; they differ only in the type value sent and in
     * whether Gson parses the reply array into StreamItem here or EpgItem below.
     */
    @GET("playlist")
    Call<ArrayList<StreamItem>> getMoviePlaylist(@Query("deviceUser") String userName,
                                               @Query("devicePass") String password,
                                               @Query("type") String type);

    @GET("playlist")
    Call<ArrayList<EpgItem>> getChannelPlaylist(@Query("deviceUser") String userName,
                                                @Query("devicePass") String password,
                                                @Query("type") String type);

    /**
     * Sends the cmd value with the same credential names, and the result comes back as JsonElement.
     */
    @GET("apicall2")
    Call<JsonElement> sendApiCommand(@Query("deviceUser") String userName,
                                                @Query("devicePass") String password,
                                                @Query("cmd") String cmd);
}
