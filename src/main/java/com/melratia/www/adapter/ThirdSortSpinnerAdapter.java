/*
 * Backs a spinner of sort names. While the list is empty it reports a single row showing a loading
 * placeholder, so the spinner has something to draw; once sorts are filled in, each row shows one
 * name. getItem always returns null and every id is 0.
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

public class ThirdSortSpinnerAdapter extends BaseAdapter {
    private List<SortName> sorts ;
    private Context context;
    public ThirdSortSpinnerAdapter(Context context , List<SortName> sorts){
        this.sorts = sorts;
        this.context = context;
    }
    @Override
    public int getCount() {
        // An empty list still yields one row for the placeholder: 0 sorts gives 1, 3 sorts gives
        // 3.
        return sorts.size() == 0 ? 1 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_sorts,parent,false);
        }
        TextView textView = ViewHolder.get(convertView, R.id.name);
        // This must match the empty check in getCount, since calling sorts.get(0) on an empty list
        // would throw.
        if (sorts.size() == 0){
            textView.setText("加载中");
        }else {
            textView.setText(sorts.get(position).getSortName());
        }
        return convertView;
    }
}
