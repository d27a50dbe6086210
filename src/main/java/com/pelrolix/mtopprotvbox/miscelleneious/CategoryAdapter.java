/*
 * Builds a sectioned list in which each section shows a header with its text and one child row
 * holding its own horizontal RecyclerView of that section's items, filled through
 * SubCategoriesChildAdapter. The overriding a and b methods forward to the typed create and bind
 * helpers and cast holders and items on the way, so sections must be Section objects and child
 * items ChildItem objects.
 */
package com.pelrolix.mtopprotvbox.miscelleneious;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.model.MovieItem;
import com.pelrolix.mtopprotvbox.view.adapter.SubCategoriesChildAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends com.d.a.b_2 {

    Context context;
    ArrayList<MovieItem> subCategories;
    List<Section> sections;

    /**
     * sectionItemList goes to the superclass and is also kept in sections, which bindChildItem
     * indexes by sectionPosition; the RecyclerView argument is not stored.
     */
    public CategoryAdapter(Context context, List<Section> sectionItemList, ArrayList<MovieItem> subCategories, RecyclerView mRecyclerView) {
        super(context, sectionItemList);
        this.context = context;
        this.subCategories = subCategories;
        this.sections = sectionItemList;

    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup sectionViewGroup, int sectionViewType) {

        return createHeaderViewHolder(sectionViewGroup, sectionViewType);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup childViewGroup, int childViewType) {

        return createChildViewHolder(childViewGroup, childViewType);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int sectionPosition, int childPosition, Object childItem) {

        // Throws ClassCastException when the holder did not come from createChildViewHolder or the
        // item is not a ChildItem.
        bindChildItem((ChildViewHolder) holder, sectionPosition, childPosition, (ChildItem) childItem);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int sectionPosition, com.d.a.a_2 section) {

        bindHeader((HeaderViewHolder) holder, sectionPosition, (Section) section);
    }


    public void bindChildItem(ChildViewHolder holder, int sectionPosition, int childPosition, ChildItem childItem) {

        // The row content comes from the section at sectionPosition, not from childItem or
        // childPosition, and the result overwrites the subCategories list passed to the
        // constructor.
        subCategories = (ArrayList) sections.get(sectionPosition).b();
        // A new layout manager and adapter are created on every bind, so a recycled holder shows
        // the new section's items instead of the previous ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        SubCategoriesChildAdapter subCategoriesChildAdapter = new SubCategoriesChildAdapter(subCategories, context);
        holder.recyclerView.setAdapter(subCategoriesChildAdapter);


    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_section_header, parent, false);

        return new HeaderViewHolder(view);
    }

    public void bindHeader(HeaderViewHolder holder, int sectionPosition, Section section) {

        // The header shows only the section's sectionText; sectionPosition plays no part.
        holder.textView.setText(section.sectionText);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_section_child, parent, false);

        return new ChildViewHolder(view);
    }
}
