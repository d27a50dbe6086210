/*
 * Fetches movie details, credits, videos and search results and reports each outcome to a
 * DetailsListener. Every public method follows the same sequence: show progress, get a Retrofit
 * instance from AppUtils for the stored Context, build the matching IptvApi call and enqueue it,
 * then on completion hide progress and hand either the body or an error message to the listener.
 * Requests run asynchronously, so several may be in flight at once and their callbacks arrive in
 * completion order rather than call order. The listener is the only state the methods share.
 */
package com.pelrolix.mtopprotvbox.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelrolix.mtopprotvbox.api.IptvApi;
import com.pelrolix.mtopprotvbox.data.model.EpisodeListResponse;
import com.pelrolix.mtopprotvbox.data.model.MovieCredits;
import com.pelrolix.mtopprotvbox.data.model.MovieDetail;
import com.pelrolix.mtopprotvbox.data.model.MovieSearchResult;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import com.pelrolix.mtopprotvbox.view.interfaces.DetailsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ContentDetailLoader {
    private Context context;
    private DetailsListener listener;

    /**
     * The listener receives every progress and result callback, and the context is used only to
     * obtain the Retrofit instance.
     */
    public ContentDetailLoader(DetailsListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Asynchronous: returns right after enqueueing, and the credits arrive later through
     * onCreditsLoaded or onFailed.
     */
    public void loadMovieCredits(int movieId) {
        listener.showProgress();
        Retrofit retrofit = AppUtils.getRetrofit(context);
        // When AppUtils returns no Retrofit, no request is made and the listener receives nothing
        // further.
        if (retrofit != null) {
            Call<MovieCredits> call = retrofit.create(IptvApi.class).getMovieCredits(movieId, "YOUR_API_KEY");
            call.enqueue(new Callback<MovieCredits>() {
                @Override
                public void onResponse(@NonNull Call<MovieCredits> call, @NonNull Response<MovieCredits> response) {
                    listener.hideProgress();
                    // A 2xx reply with an empty body passes null to onCreditsLoaded.
                    if (response.isSuccessful()) {
                        listener.onCreditsLoaded(response.body());
                    } else if (response.body() == null) {
                        listener.onFailed("Invalid Request");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MovieCredits> call, @NonNull Throwable t) {
                    listener.hideProgress();
                    listener.onFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * The search text is sent as the query parameter; results or an error reach the listener
     * through the same show, hide and report sequence as loadMovieCredits.
     */
    public void searchMovies(String movie) {
        listener.showProgress();
        Retrofit retrofit = AppUtils.getRetrofit(context);
        if (retrofit != null) {
            Call<MovieSearchResult> call = retrofit.create(IptvApi.class).searchMovies("YOUR_API_KEY", movie);
            call.enqueue(new Callback<MovieSearchResult>() {
                @Override
                public void onResponse(@NonNull Call<MovieSearchResult> call, @NonNull Response<MovieSearchResult> response) {
                    listener.hideProgress();
                    // hideProgress has already run, so the listener sees progress end before the
                    // results arrive.
                    if (response.isSuccessful()) {
                        listener.onSearchResults(response.body());
                    } else if (response.body() == null) {
                        listener.onFailed("Invalid Request");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MovieSearchResult> call, @NonNull Throwable t) {
                    listener.hideProgress();
                    listener.onFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * Loads one movie by numeric id and delivers it through onMovieLoaded, with the same success
     * and failure handling as the other loaders.
     */
    public void loadMovie(int movieId) {
        listener.showProgress();
        Retrofit retrofit = AppUtils.getRetrofit(context);
        if (retrofit != null) {
            Call<MovieDetail> call = retrofit.create(IptvApi.class).getMovie(movieId, "YOUR_API_KEY");
            call.enqueue(new Callback<MovieDetail>() {
                @Override
                public void onResponse(@NonNull Call<MovieDetail> call, @NonNull Response<MovieDetail> response) {
                    listener.hideProgress();
                    if (response.isSuccessful()) {
                        listener.onMovieLoaded(response.body());
                    } else if (response.body() == null) {
                        listener.onFailed("Invalid Request");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MovieDetail> call, @NonNull Throwable t) {
                    listener.hideProgress();
                    listener.onFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * Fetches the movie's video list, typed as EpisodeListResponse, and delivers it through
     * onVideosLoaded.
     */
    public void loadMovieVideos(int movieId) {
        listener.showProgress();
        Retrofit retrofit = AppUtils.getRetrofit(context);
        if (retrofit != null) {
            Call<EpisodeListResponse> call = retrofit.create(IptvApi.class).getMovieVideos(movieId, "YOUR_API_KEY");
            call.enqueue(new Callback<EpisodeListResponse>() {
                @Override
                public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                    listener.hideProgress();
                    if (response.isSuccessful()) {
                        // An empty 2xx body passes null here as well.
                        listener.onVideosLoaded(response.body());
                    } else if (response.body() == null) {
                        listener.onFailed("Invalid Request");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                    listener.hideProgress();
                    listener.onFailed(t.getMessage());
                }
            });
        }
    }
}
