package com.pelrolix.mtopprotvbox.model;

/**
 * A movie category shown as a tab: its id and its name.
 */
public class VodMovie {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
