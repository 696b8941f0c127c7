/*
 * Supplies GcxmSort entries as rows of the spinner_sorts layout, each showing the entry's name.
 * getItem hands out the entry's id string instead of the entry.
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
 * 施工项目分类adapter
 */
public class GCXMTypeAdapter extends BaseAdapter {

    private Context context;

    private List<GcxmSort> gcxmSortList;

    public GCXMTypeAdapter(Context context, List<GcxmSort> gcxmSortList){
        this.context = context;
        this.gcxmSortList = gcxmSortList;
    }

    @Override
    public int getCount() {
        return gcxmSortList.size();
    }

    @Override
    public String getItem(int position) {
        return gcxmSortList.get(position).getId();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_sorts, parent, false);
        }

        TextView text1 = ViewHolder.get(convertView, R.id.name);

        // Guards the lookup: with no entries the row shows the placeholder text instead of calling
        // get(position) on an empty list.
        if (gcxmSortList.size() == 0){
            text1.setText("加载中");
        }else {
            text1.setText(gcxmSortList.get(position).getName());
        }

        return convertView;
    }
}
