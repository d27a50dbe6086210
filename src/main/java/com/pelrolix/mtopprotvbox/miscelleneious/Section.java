package com.pelrolix.mtopprotvbox.miscelleneious;

import com.pelrolix.mtopprotvbox.model.MovieItem;

import java.util.List;

/**
 * One section of CategoryAdapter: its header text and its movies, which b() hands to the
 * sectioned adapter as the section's children.
 */
public class Section implements com.d.a.a_2 {

    String sectionText;
    private List<MovieItem> movies;

    public Section(String sectionText, List<MovieItem> movies) {
        this.sectionText = sectionText;
        this.movies = movies;
    }

    @Override
    public List<MovieItem> b() {
        return movies;
    }
}
