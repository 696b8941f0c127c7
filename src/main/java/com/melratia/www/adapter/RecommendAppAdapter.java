/*
 * Adapts a list of RecommendAppData to item_recommend_app rows that each show the app's name.
 * getItem returns the app object itself, so a click handler can reach the full record for the
 * tapped row. The given list is stored, not copied.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.RecommendAppData;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * Recommended apps, one name a row.
 */
public class RecommendAppAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendAppData> apps;

    public RecommendAppAdapter(Context context, List<RecommendAppData> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public RecommendAppData getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_app, parent, false);
        }
        // The name view is fetched through ViewHolder.get on the row. Its text is set on every
        // call, because rows are recycled between positions.
        TextView name = ViewHolder.get(convertView, R.id.recommend_app_name);
        name.setText(apps.get(position).getName());
        return convertView;
    }
}
