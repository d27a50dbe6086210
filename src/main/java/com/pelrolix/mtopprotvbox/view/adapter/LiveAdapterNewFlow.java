/*
 * Binds each live category to a tile by name and starts NSTIJKPlayerSkyActivity with the
 * category's id and name when the tile is tapped; the list passed in supplies both the item count
 * and the tiles.
 */
package com.pelrolix.mtopprotvbox.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.view.ijkplayer.activities.NSTIJKPlayerSkyActivity;

import java.util.ArrayList;

/**
 * The live TV home's grid of channel category tiles; a tap opens the live player on the category.
 */
public class LiveAdapterNewFlow extends RecyclerView.Adapter<LiveAdapterNewFlow.MyViewHolder> {
    private Context context;
    /**
     * The caller's list object is kept as is, so changes the caller makes to it show once the
     * adapter is notified.
     */
    private ArrayList<LiveCategory> items;

    public LiveAdapterNewFlow(ArrayList<LiveCategory> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the tile itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_category_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final LiveCategory category = items.get(position);
        holder.categoryName.setText(category.getCategoryName());
        // The listener is set on every bind, so a recycled tile opens the category now shown on
        // it, not the one it first held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NSTIJKPlayerSkyActivity.class);
                intent.putExtra("cat_id", category.getCategoryId());
                intent.putExtra("cat_name", category.getCategoryName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        MyViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.live_tile_name);
        }
    }
}
