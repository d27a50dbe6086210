/*
 * Keeps the full category list in allItems and the list on screen in items; both start as the same
 * list, and filter replaces items with a new list of matches while allItems stays untouched, so
 * each filter call searches the full set. A tap on a tile opens VodActivityNewFlowSubCategories
 * with the category's id and name.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.MovieCategory;
import com.pelrolix.mtopprotvbox.view.activity.VodActivityNewFlowSubCategories;

import java.util.ArrayList;

/**
 * The VOD home's grid of movie category tiles; a tap opens the category's movies.
 */
public class VodAdapterNewFlow extends RecyclerView.Adapter<VodAdapterNewFlow.MyViewHolder> {
    private Context context;
    private ArrayList<MovieCategory> allItems;
    private ArrayList<MovieCategory> items;

    /**
     * Starts with an empty list and no context.
     */
    public VodAdapterNewFlow() {
        this(new ArrayList<MovieCategory>(), null);
    }

    public VodAdapterNewFlow(ArrayList<MovieCategory> items, Context context) {
        // The same list object serves as both the full set and the shown set until the first
        // filter.
        this.allItems = items;
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_category_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final MovieCategory category = items.get(position);
        holder.categoryName.setText(category.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VodActivityNewFlowSubCategories.class);
                intent.putExtra("category_id", category.getCategoryId());
                // A null category name is sent as an empty string, so the opened screen always
                // receives a string for this extra.
                intent.putExtra("category_name", category.getCategoryName() == null ? "" : category.getCategoryName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows the categories whose name holds the text, ignoring case; notFound shows when none does.
     */
    public void filter(String text, TextView notFound) {
        // text must not be null, since it is lowercased before matching.
        ArrayList<MovieCategory> matches = new ArrayList<>();
        for (MovieCategory category : allItems) {
            // Categories with a null name never match. Example: with "Action", "Drama" and a null
            // name, text "act" keeps only "Action", and an empty text keeps "Action" and "Drama"
            // because every string contains "".
            if (category.getCategoryName() != null && category.getCategoryName().toLowerCase().contains(text.toLowerCase())) {
                matches.add(category);
            }
        }
        items = matches;
        // notFound is optional; when given, it shows for zero matches and hides otherwise.
        if (notFound != null) {
            notFound.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // The whole grid is redrawn because the shown list was replaced rather than edited.
        notifyDataSetChanged();
    }

    public void hideProgressBar(ProgressBar progressBar) {
        // Only hides the given bar, if any; the adapter's lists are left alone.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        MyViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.vod_tile_name);
        }
    }
}
