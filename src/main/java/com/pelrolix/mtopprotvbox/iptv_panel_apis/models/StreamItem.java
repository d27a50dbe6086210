/*
 * Describes one movie or other on-demand item from the panel API, mapped by Gson from movie_* and
 * other snake_case keys, with playUrl the one camelCase key. Seven fields (movieName, streamType,
 * movieId, logoFile, description, movieType, comments) have no initializer and stay null when
 * their key is missing. The rest start at 0, false or an empty string. timestamp is the one field
 * with no Gson annotation, and within this class only setTimestamp assigns it. As the class is
 * Serializable, Java serialization carries every field, timestamp included.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

import java.io.Serializable;

public class StreamItem implements Serializable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("movie_name")
    private String movieName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("stream_type")
    private String streamType;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("movie_id")
    private Integer movieId;
    /**
     * Filled from movie_logo_file; the field name drops the movie_ prefix, as description and
     * movieType also do.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("movie_logo_file")
    private String logoFile;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("movie_description")
    private String description;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("movie_type")
    private String movieType;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("comments")
    private String comments;
    /**
     * From here down each field has a default, so for example {"movie_name":"X"} yields
     * movieTypeId 0, hd false, year 0, and an empty country, director, actors and rating.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("movie_type_id")
    private Integer movieTypeId = 0;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("age_restriction")
    private Boolean ageRestriction = false;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("hd")
    private Boolean hd = false;
    /**
     * A boxed Integer: 0 means the key was absent or sent as 0, while a JSON null replaces it with
     * null.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("year")
    private Integer year = 0;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("country")
    private String country = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("director")
    private String director = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("actors")
    private String actors = "";
    /**
     * An Integer here, while ChannelItem keeps its duration as a String; nothing in this class
     * states the unit.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("duration")
    private Integer duration = 0;
    /**
     * Kept as raw text; nothing here parses it.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("added")
    private String added = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("playUrl")
    private String playUrl = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("youtube_trailer")
    private String youtubeTrailer = "";
    /**
     * A String rather than a number, so ordering items by rating needs parsing first.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("rating")
    private String rating = "";
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("favourite")
    private int favourite = 0;
    private long timestamp = 0;
    public String getMovieName() {
        return this.movieName;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAgeRestriction(Boolean newValue) {
        this.ageRestriction = newValue;
    }

    public void setMovieId(Integer newValue) {
        this.movieId = newValue;
    }

    public void setMovieName(String newValue) {
        this.movieName = newValue;
    }

    public String getStreamType() {
        return this.streamType;
    }

    public void setHd(Boolean newValue) {
        this.hd = newValue;
    }

    public void setMovieTypeId(Integer newValue) {
        this.movieTypeId = newValue;
    }

    public void setStreamType(String newValue) {
        this.streamType = newValue;
    }

    public Integer getMovieId() {
        return this.movieId;
    }

    public void setYear(Integer newValue) {
        this.year = newValue;
    }

    public void setLogoFile(String newValue) {
        this.logoFile = newValue;
    }

    public String getLogoFile() {
        return this.logoFile;
    }

    public void setDuration(Integer newValue) {
        this.duration = newValue;
    }

    public void setDescription(String newValue) {
        this.description = newValue;
    }

    public String getDescription() {
        return this.description;
    }

    public void setMovieType(String newValue) {
        this.movieType = newValue;
    }

    public String getMovieType() {
        return this.movieType;
    }

    public void setCountry(String newValue) {
        this.country = newValue;
    }

    public Integer getMovieTypeId() {
        return this.movieTypeId;
    }

    public void setDirector(String newValue) {
        this.director = newValue;
    }

    public Boolean getAgeRestriction() {
        return this.ageRestriction;
    }

    public void setActors(String newValue) {
        this.actors = newValue;
    }

    public Boolean getHd() {
        return this.hd;
    }

    public void setComments(String newValue) {
        this.comments = newValue;
    }

    public Integer getYear() {
        return this.year;
    }

    public void setAdded(String newValue) {
        this.added = newValue;
    }

    public String getCountry() {
        return this.country;
    }

    public void setPlayUrl(String newValue) {
        this.playUrl = newValue;
    }

    public String getDirector() {
        return this.director;
    }

    public void setYoutubeTrailer(String newValue) {
        this.youtubeTrailer = newValue;
    }

    public String getActors() {
        return this.actors;
    }

    public void setRating(String newValue) {
        this.rating = newValue;
    }

    public String getComments() {
        return this.comments;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getAdded() {
        return this.added;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public int getFavourite() {
        return favourite;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getYoutubeTrailer() {
        return this.youtubeTrailer;
    }

    public String getRating() {
        return this.rating;
    }
}
