/*
 * Finds the header's TextView once per row view, so binding a section only sets its text.
 */
package com.pelrolix.mtopprotvbox.miscelleneious;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;

/**
 * A section's header row in CategoryAdapter (layout_section_header).
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null when the inflated view has no tv_section_header.
     */
    TextView textView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_section_header);
    }
}
