/*
 * Fills a grid with SortName entries using the itme_city_chooser cell, each showing the category
 * name on a white background. getCount treats a null list as empty. No selection is tracked here;
 * getItem returns the SortName so a click handler can act on it.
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
 * Sub-category grid: each cell shows the category name on white.
 */
public class StoreSortsGridWhiteAdapter extends BaseAdapter {
    private List<SortName> sortNames;
    private Context context;

    public StoreSortsGridWhiteAdapter(Context context, List<SortName> sortNames) {
        this.sortNames = sortNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no cells rather than an exception.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_city_chooser, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.city);
        // The background is set to white on each bind rather than left to the layout default.
        name.setBackgroundResource(R.color.white);
        name.setText(sortNames.get(position).getSortName());
        return convertView;
    }
}
