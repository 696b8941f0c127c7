/*
 * Shows one category's sub-categories as a grid and keeps a selection list in step with taps. A
 * tap on a name adds it to selectedSortNames or removes it, calls the matching listener method,
 * and redraws so the cell's background shows the new state. The selection list is the caller's own
 * object, not a copy, so every adapter built with the same list sees and changes one shared
 * selection. Entries are matched by id, not by object identity.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.SortName;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * Grid of the sub-categories of one main category; a tap selects or deselects one (highlighted
 * when selected) and tells the listener.
 */
public class CompanySortsGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<SortName> sortNames;
    /**
     * Caller-owned list that taps change in place. It must not be null, since indexOfSelected
     * iterates it on every bind and click.
     */
    private List<SortName> selectedSortNames;
    private OnCompanySortsGridViewListener listener;

    public CompanySortsGridViewAdapter(Context context, List<SortName> sortNames, List<SortName> selectedSortNames,
                                       OnCompanySortsGridViewListener listener) {
        this.context = context;
        this.sortNames = sortNames;
        this.selectedSortNames = selectedSortNames;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return sortNames == null ? 0 : sortNames.size();
    }

    @Override
    public SortName getItem(int position) {
        return sortNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear search by id that returns the entry's index in the selection, or -1. With a selection
     * of [id 3, id 7], a sort with id 7 gives 1 and one with id 5 gives -1.
     */
    private int indexOfSelected(SortName sortName) {
        for (int i = 0; i < selectedSortNames.size(); i++) {
            if (selectedSortNames.get(i).getId().equals(sortName.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_city_chooser, parent, false);
        }
        final SortName sortName = sortNames.get(position);
        TextView name = ViewHolder.get(convertView, R.id.city);
        name.setText(sortName.getSortName());
        // Gray marks a selected cell, white an unselected one. Both colors are set explicitly
        // because cells are recycled.
        name.setBackgroundResource(indexOfSelected(sortName) >= 0 ? R.color.gray224 : R.color.white);
        // The click listener is reset on each bind and captures this cell's sort, so a recycled
        // cell acts on the sort it now shows.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up again at click time, since the selection may have changed
                // after the cell was bound.
                int index = indexOfSelected(sortName);
                if (index >= 0) {
                    selectedSortNames.remove(index);
                    listener.onCompanySortsRemove(sortName);
                } else {
                    selectedSortNames.add(sortName);
                    listener.onCompanySortsAdd(sortName);
                }
                // Redraws only this grid. Other grids sharing the list show the change when they
                // are next bound.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface OnCompanySortsGridViewListener {
        void onCompanySortsAdd(SortName sortName);

        void onCompanySortsRemove(SortName sortName);
    }
}
