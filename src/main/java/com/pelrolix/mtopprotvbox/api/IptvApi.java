/*
 * Declares the Retrofit endpoints the app calls, in three groups: form-encoded POSTs to xmltv.php
 * and player_api.php that carry the account username and password as form fields, GETs by numeric
 * id or search text that pass an api_key query parameter, and a GET to apicall2 that sends device
 * credentials in the query string. Retrofit.create builds the implementation, and each relative
 * path resolves against the base URL of that Retrofit instance, so one interface can serve several
 * hosts. Every method returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.pelrolix.mtopprotvbox.api;

import com.google.gson.JsonElement;
import com.pelrolix.mtopprotvbox.data.model.EpgCategory;
import com.pelrolix.mtopprotvbox.data.model.EpisodeListResponse;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.data.model.LoginResponse;
import com.pelrolix.mtopprotvbox.data.model.MovieCredits;
import com.pelrolix.mtopprotvbox.data.model.MovieDetail;
import com.pelrolix.mtopprotvbox.data.model.MovieSearchResult;
import com.pelrolix.mtopprotvbox.data.model.SeriesCategory;
import com.pelrolix.mtopprotvbox.data.model.SeriesInfo;
import com.pelrolix.mtopprotvbox.data.model.StreamListResponse;
import com.pelrolix.mtopprotvbox.data.model.TvCategory;
import com.pelrolix.mtopprotvbox.data.model.VodCategory;
import com.pelrolix.mtopprotvbox.data.model.VodInfoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IptvApi {
    @FormUrlEncoded
    @POST("xmltv.php")
    Call<LoginResponse> getEpg(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password);

    /**
     * The action field selects which listing player_api.php returns, and the configured converter
     * maps that reply onto the declared list type.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<LiveCategory>> getLiveStreams(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action);

    /**
     * Returns a raw JsonElement instead of a model, so the caller gets the series payload untyped
     * and must read it itself; series_id names the series.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<JsonElement> getSeriesInfo(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action, @Field("series_id") String seriesId);

    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<EpgCategory>> getEpgCategories(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action);


    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<SeriesCategory>> getVodCategories(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action);


    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<VodCategory>> getSeriesCategories(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action);

    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<SeriesInfo>> getLiveCategories(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action);


    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<TvCategory>> getTvCategories(@Header("Content-Type") String contentType, @Field("username") String username, @Field("password") String password, @Field("action") String action);



    /**
     * The int id fills the path placeholder, so id 550 with key k requests movie/550?api_key=k
     * relative to the base URL.
     */
    @GET("movie/{movie_id}")
    Call<MovieDetail> getMovie(@Path("movie_id") int movieId, @Query("api_key") String apiKey);

    /**
     * Retrofit URL-encodes the query text, so spaces and reserved characters can be passed as
     * typed.
     */
    @GET("search/movie")
    Call<MovieSearchResult> searchMovies(@Query("api_key") String apiKey, @Query("query") String query);

    @GET("tv/{show_id}")
    Call<VodInfoResponse> getTvShow(@Path("show_id") int showId, @Query("api_key") String apiKey);

    @GET("movie/{movie_id}/credits")
    Call<MovieCredits> getMovieCredits(@Path("movie_id") int movieId, @Query("api_key") String apiKey);

    @GET("movie/{movie_id}/videos")
    Call<EpisodeListResponse> getMovieVideos(@Path("movie_id") int movieId, @Query("api_key") String apiKey);

    @GET("tv/{show_id}/videos")
    Call<EpisodeListResponse> getTvVideos(@Path("show_id") int showId, @Query("api_key") String apiKey);

    @GET("search/tv")
    Call<StreamListResponse> searchTv(@Query("api_key") String apiKey, @Query("query") String query);

    /**
     * Unlike the other endpoints, credentials travel in the URL query string as deviceUser and
     * devicePass, and the untyped JsonElement result is parsed field by field in
     * LoginManager.login.
     */
    @GET("apicall2")
    Call<JsonElement> login(@Query("deviceUser") String deviceUname, @Query("devicePass") String devicePass);
}
