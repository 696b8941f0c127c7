/*
 * Feeds a spinner with second-level sort names. While the list is empty it shows a single
 * placeholder row reading 加载中. Each row binds one name by position from the list kept by
 * reference, so once the caller fills that list and the view refreshes, the placeholder gives way
 * to the real entries.
 */
package com.melratia.www.adapter;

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

public class SecondSortSpinnerAdapter extends BaseAdapter {

    private List<SortName> sorts;
    private Context context;

    public SecondSortSpinnerAdapter(Context context, List<SortName> sorts){

        this.sorts = sorts;
        this.context = context;
    }
    @Override
    public int getCount() {
        return  sorts.size() == 0? 1: sorts.size(); //为空时至少显示1项（加载中）
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; a selection must be mapped back to sorts by position, and
        // while the placeholder is shown, position 0 has no sort behind it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_sorts,parent,false);
        }
        TextView text1 = ViewHolder.get(convertView, R.id.name);

        // Tested again here because getCount returns 1 for an empty list, so position 0 would
        // otherwise index an empty list.
        if(sorts.size() == 0){
            text1.setText("加载中");

        }else {

            text1.setText(sorts.get(position).getSortName());

        }
        return convertView;
    }
}
