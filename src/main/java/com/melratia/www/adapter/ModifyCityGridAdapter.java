/*
 * Feeds a grid with the given City list, one item_city_grid cell per city showing its name. The
 * list is stored, not copied, so count and cells follow whatever it holds when the grid asks.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.City;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * A grid of cities to choose from.
 */
public class ModifyCityGridAdapter extends BaseAdapter{

    private Context context;

    private List<City> cities;

    public ModifyCityGridAdapter(Context context, List<City> cities){
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A cell is inflated only when the grid offers no recycled one. The name is still set on
        // every call, because a recycled cell still shows the city it last held.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
        }

        TextView card = ViewHolder.get(convertView, R.id.city_name);
        card.setText(cities.get(position).getName());

        return convertView;
    }
}
