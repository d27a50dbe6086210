/*
 * Holds one category as the panel API sends it, with Gson reading category_id into the int
 * categoryId and category_name into categoryName. A missing id leaves 0 and a missing name leaves
 * null.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.models;

import java.io.Serializable;

public class LiveCategory implements Serializable {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("category_id")
    private int categoryId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("category_name")
    private String categoryName;
    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryId(int newValue) {
        this.categoryId = newValue;
    }

    public void setCategoryName(String newValue) {
        this.categoryName = newValue;
    }

    public int getCategoryId() {
        return this.categoryId;
    }
}
