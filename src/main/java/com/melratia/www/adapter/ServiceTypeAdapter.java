/*
 * Fills a spinner with GcxmSort service types. Each row shows the type's name, while getItem hands
 * back the type's numeric id as text, so the selected item can be sent on without another lookup.
 * Only getView is overridden, so BaseAdapter's getDropDownView uses it and the dropdown rows are
 * spinner_sorts too.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.GcxmSort;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * The service types of the spinner; an item is the type's id as sent to the server (sort_id).
 */
public class ServiceTypeAdapter extends BaseAdapter {

    private Context context;
    private List<GcxmSort> serviceTypes;

    public ServiceTypeAdapter(Context context, List<GcxmSort> serviceTypes) {
        this.context = context;
        this.serviceTypes = serviceTypes;
    }

    @Override
    public int getCount() {
        return serviceTypes.size();
    }

    @Override
    public String getItem(int position) {
        // A type with id 12 yields the string "12"; the name never reaches getItem.
        return String.valueOf(serviceTypes.get(position).getId());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_sorts, parent, false);
        }
        TextView text1 = ViewHolder.get(convertView, R.id.name);
        text1.setText(serviceTypes.get(position).getName());
        return convertView;
    }
}
