package com.d.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the sectioned RecyclerView library's adapter, which no reachable registry serves;
 * it keeps the names the app calls. It lays the sections out as one list: each section's header
 * row followed by one row per child item, and hands creation and binding to the subclass:
 * a(parent, type) makes a header holder, b(parent, type) a child holder.
 */
public abstract class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_CHILD = 1;

    private final List<? extends a_2> sections;

    public b_2(Context context, List<? extends a_2> sections) {
        this.sections = sections;
    }

    public abstract RecyclerView.ViewHolder a(ViewGroup sectionViewGroup, int sectionViewType);

    public abstract RecyclerView.ViewHolder b(ViewGroup childViewGroup, int childViewType);

    public abstract void a(RecyclerView.ViewHolder holder, int sectionPosition, int childPosition, Object childItem);

    public abstract void a(RecyclerView.ViewHolder holder, int sectionPosition, a_2 section);

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_SECTION : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_SECTION ? a(parent, viewType) : b(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        a_2 section = sections.get(place[0]);
        if (place[1] < 0) {
            a(holder, place[0], section);
        } else {
            a(holder, place[0], place[1], section.b().get(place[1]));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (a_2 section : sections) {
            count += 1 + section.b().size();
        }
        return count;
    }

    /** The section index and the child index (-1 for the header) of a list position. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).b().size();
            if (position < start + size) {
                return new int[]{i, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
