/*
 * Receives the stages of a movie detail load: calls to show and hide progress, a failure message,
 * and one callback per loaded result (credits, a search result, the movie's detail or its video
 * list).
 */
package com.pelrolix.mtopprotvbox.view.interfaces;

import com.pelrolix.mtopprotvbox.data.model.EpisodeListResponse;
import com.pelrolix.mtopprotvbox.data.model.MovieCredits;
import com.pelrolix.mtopprotvbox.data.model.MovieDetail;
import com.pelrolix.mtopprotvbox.data.model.MovieSearchResult;

/**
 * What ContentDetailLoader reports back while it loads a movie's details.
 */
public interface DetailsListener {

    void showProgress();

    void hideProgress();

    void onFailed(String message);

    void onCreditsLoaded(MovieCredits credits);

    void onSearchResults(MovieSearchResult result);

    void onMovieLoaded(MovieDetail movie);

    void onVideosLoaded(EpisodeListResponse videos);
}
