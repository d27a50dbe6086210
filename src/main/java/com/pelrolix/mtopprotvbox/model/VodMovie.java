package com.pelrolix.mtopprotvbox.model;

/**
 * A category shown as a tab: its id ("0" for All) and its name.
 */
public class VodMovie {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
