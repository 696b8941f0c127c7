/*
 * Maps each position to a layout ID, uses that ID as the view type and inflates it in
 * onCreateViewHolder. onBindViewHolder adds the row click when clickable() is true, then hands the
 * row to onBindView.
 */
package com.melratia.www.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are the layouts getLayoutID returns (the layout ID is the view
 * type). With clickable() the row root calls onItemClick.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract void onBindView(BaseViewHolder holder, int position);

    public abstract int getLayoutID(int position);

    public abstract boolean clickable();

    public void onItemClick(View v, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // Rows that return the same layout ID share view holders, so one ID must stand for one row
        // shape.
        return getLayoutID(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (clickable()) {
            holder.getRootView().setClickable(true);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so it follows moves made since binding; it
                    // is -1 (RecyclerView.NO_POSITION) if the row was removed.
                    onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        onBindView(holder, position);
    }
}
