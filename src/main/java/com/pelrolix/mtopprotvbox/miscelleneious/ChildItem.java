package com.pelrolix.mtopprotvbox.miscelleneious;

/**
 * CategoryAdapter casts its child items to this type.
 */
public class ChildItem {

    String title;

    public ChildItem(String title) {
        this.title = title;
    }

    // for child items that carry their own name, such as a section's movies (model.MovieItem)
    public ChildItem() {
    }

}
