/*
 * Supplies the city names of one province to a list, one itme_city_chooser row each. getItem
 * returns the City object so the chosen row can be read back. The given list is kept as is, and no
 * method here replaces it.
 */
package com.melratia.www.adapter.jph;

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
 * Right list of the region popup: the cities of the chosen province.
 */
public class HELCityChooserAdapter extends BaseAdapter {
    private Context context;
    private List<City> cities;

    public HELCityChooserAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.itme_city_chooser, viewGroup, false);
        }
        // No background is set here, unlike in the province list, so rows keep the layout's own
        // background.
        TextView name = (TextView) ViewHolder.get(view, R.id.city);
        name.setText(cities.get(i).getName());
        return view;
    }
}
