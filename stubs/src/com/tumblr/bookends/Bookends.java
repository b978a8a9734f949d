/*
 * Stand-in for the com.tumblr.bookends library (not served by any registry): a RecyclerView adapter
 * that shows another adapter's rows followed by footer views, which can be hidden. Only the members
 * the app calls.
 */
package com.tumblr.bookends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final T wrapped;
    private final List<View> footers = new ArrayList<>();
    private boolean footerVisible = true;

    public Bookends(T wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setFooterVisibility(boolean visible) {
        footerVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (footerVisible ? footers.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int inner = wrapped.getItemCount();
        return position < inner ? wrapped.getItemViewType(position) : FOOTER_TYPE + position - inner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            View footer = footers.get(viewType - FOOTER_TYPE);
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < wrapped.getItemCount()) wrapped.onBindViewHolder(holder, position);
    }
}
