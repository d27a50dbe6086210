/*
 * Holds one category in the same shape and with the same JSON keys as LiveCategory. Gson reads
 * category_id into the int categoryId, so a missing id gives 0, and a missing category_name leaves
 * null.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

import java.io.Serializable;

public class MovieCategory implements Serializable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("category_id")
    private int categoryId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("category_name")
    private String categoryName;

    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryName(String newValue) {
        this.categoryName = newValue;
    }

    public void setCategoryId(int newValue) {
        this.categoryId = newValue;
    }

    public String getCategoryName() {
        return this.categoryName;
    }
}
