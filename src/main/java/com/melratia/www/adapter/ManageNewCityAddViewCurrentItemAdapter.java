/*
 * Shows each followed NewCity as one card with its name, using the current card layout. getItem
 * hands back the NewCity itself for click handlers.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.NewCity;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * The followed cities (gcxm / zyfb / cbkz lists).
 */
public class ManageNewCityAddViewCurrentItemAdapter extends BaseAdapter{

    private Context context;

    private List<NewCity> newCities;

    public ManageNewCityAddViewCurrentItemAdapter(Context context, List<NewCity> newCities){
        this.context = context;
        // Keeps the caller's list, not a copy, so edits to it appear after notifyDataSetChanged.
        this.newCities = newCities;
    }

    @Override
    public int getCount() {
        // A null list would throw here, so the list must be non-null.
        return newCities.size();
    }

    @Override
    public NewCity getItem(int position) {
        return newCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled row arrives; otherwise the row is reused and just gets
        // new text.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cards_manage_add_view_current_card_layout, parent, false);
        }

        TextView card = ViewHolder.get(convertView, R.id.current_card);
        card.setText(newCities.get(position).getName());

        return convertView;
    }
}
