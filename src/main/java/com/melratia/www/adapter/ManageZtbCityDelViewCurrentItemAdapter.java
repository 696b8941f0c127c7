/*
 * Shows each followed ZTBCity as a card in the delete layout, so the user can choose which to
 * remove. getItem returns the ZTBCity at the tapped position.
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
 * The followed tender cities, to pick the ones to remove.
 */
public class ManageZtbCityDelViewCurrentItemAdapter extends BaseAdapter{

    private Context context;

    private List<ZTBCity> ztbCities;

    public ManageZtbCityDelViewCurrentItemAdapter(Context context, List<ZTBCity> ztbCities){
        this.context = context;
        // Keeps the caller's list itself, so removals there appear once notifyDataSetChanged runs.
        this.ztbCities = ztbCities;
    }

    @Override
    public int getCount() {
        // size() is called directly, so a null list would throw.
        return ztbCities.size();
    }

    @Override
    public ZTBCity getItem(int position) {
        return ztbCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled row arrives; a reused row just gets the new name.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cards_manage_del_view_current_card_layout, parent, false);
        }

        TextView card = ViewHolder.get(convertView, R.id.current_card);
        card.setText(ztbCities.get(position).getName());

        return convertView;
    }
}
