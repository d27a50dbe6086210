/*
 * Holds the nested RecyclerView of a section child row, which CategoryAdapter fills with a
 * horizontal list for that section.
 */
package com.pelrolix.mtopprotvbox.miscelleneious;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrolix.mtopprotvbox.R;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;

    public ChildViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.my_recycler_view);

    }
}
