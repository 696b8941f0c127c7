/*
 * Backs a paged list of ZTBCity entries, each shown as its title in a list_item_ztb_news row.
 * appendData adds further entries to the end of the stored list and notifies the view. The rows
 * already shown keep their positions, and the new rows follow them.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.ZTBCity;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * The tender sub-sites of a city, one name a row.
 */
public class ZTBSubsiteCityAdapter extends BaseAdapter {

    private Context context;
    private List<ZTBCity> cities;

    public ZTBSubsiteCityAdapter(Context context, List<ZTBCity> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Changes the list received in the constructor. With 10 entries shown and 5 appended, getCount
     * becomes 15 and the view redraws.
     */
    public void appendData(List<ZTBCity> cities) {
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public ZTBCity getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ztb_news, parent, false);
        }
        TextView text = ViewHolder.get(convertView, R.id.text);
        // The title is the only field of the entry read here.
        text.setText(cities.get(position).getTitle());
        return convertView;
    }
}
