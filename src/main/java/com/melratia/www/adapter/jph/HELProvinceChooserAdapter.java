/*
 * Lists provinces by name in itme_city_chooser rows and marks the selected position with a gray
 * background, giving the other rows white. setPositionId moves the mark and redraws. The stored
 * value is compared with each row's position, so it must be an index into this list, not a
 * province id. A value outside 0 to size-1 leaves every row white.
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
 * Left list of the region popup: provinces, the chosen one highlighted.
 */
public class HELProvinceChooserAdapter extends BaseAdapter {
    private Context context;
    private List<City> cities;

    /**
     * Defaults to 0, so the first row is highlighted until setPositionId is called.
     */
    private int selectPos;

    public HELProvinceChooserAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * setPositionId(2) grays the third row and turns the rest white on the next draw.
     */
    public void setPositionId(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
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
        TextView name = (TextView) ViewHolder.get(view, R.id.city);
        name.setText(cities.get(i).getName());
        // Both branches set a background because rows are recycled.
        if (selectPos == i) {
            name.setBackgroundResource(R.color.gray224);
        } else {
            name.setBackgroundResource(R.color.white);
        }
        return view;
    }
}
