/*
 * Renders the main categories as item_list_store_sorts rows: the category name, its picture loaded
 * through ImageLoader, and a FullSizeGridView of its sub-items driven by a new
 * CompanySortsGridViewAdapter. Every row's grid gets the same selectedSortNames list and the same
 * listener, so a pick made in one grid counts for all of them. setSelectedSortNames replaces that
 * list with a copy of the given one and redraws. Only grids built after that call use the new
 * list.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.SortName;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The main categories, each with the grid of its sub-categories to pick from; the selection is
 * shared by all rows and set with setSelectedSortNames.
 */
public class CompanySortsListViewAdapter extends BaseAdapter {
    private Context context;
    private List<SortName> sortNames;
    private CompanySortsGridViewAdapter.OnCompanySortsGridViewListener listener;
    /**
     * Starts empty so the grids can be built before any selection is set. Taps in the grids add
     * entries to this very list and remove them from it.
     */
    private List<SortName> selectedSortNames = new ArrayList<SortName>();

    public CompanySortsListViewAdapter(Context context, List<SortName> sortNames,
                                       CompanySortsGridViewAdapter.OnCompanySortsGridViewListener listener) {
        this.context = context;
        this.sortNames = sortNames;
        this.listener = listener;
    }

    public void setSelectedSortNames(List<SortName> selectedSortNames) {
        // The list is copied, so later taps change this adapter's list and not the caller's. If
        // two sorts are passed, the caller's list still holds two however many are tapped
        // afterwards.
        this.selectedSortNames = new ArrayList<SortName>(selectedSortNames);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortNames.size();
    }

    @Override
    public SortName getItem(int position) {
        return sortNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_store_sorts, parent, false);
        }
        TextView label_name = ViewHolder.get(convertView, R.id.label_name);
        ImageView image_view = ViewHolder.get(convertView, R.id.image_view);
        FullSizeGridView full_size_grid_view = ViewHolder.get(convertView, R.id.full_size_grid_view);
        label_name.setText(sortNames.get(position).getSortName());
        ImageLoader.getInstance().displayImage(sortNames.get(position).getPicurl(), image_view);
        // A new grid adapter is made on each bind, so a recycled row picks up this category's
        // sub-items and the current selection list.
        full_size_grid_view.setAdapter(new CompanySortsGridViewAdapter(context, sortNames.get(position).getSubItem(),
                selectedSortNames, listener));
        return convertView;
    }
}
