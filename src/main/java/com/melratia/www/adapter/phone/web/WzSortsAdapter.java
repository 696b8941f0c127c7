/*
 * Lists WzSorts entries as single text rows showing each entry's name, reusing a recycled row view
 * when the list passes one in.
 */
package com.melratia.www.adapter.phone.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.phone.web.WzSorts;
import com.melratia.www.util.ViewHolder;

import java.util.List;

public class WzSortsAdapter extends BaseAdapter {

    private List<WzSorts> sorts;
    private Context       context;

    public WzSortsAdapter(Context context,List<WzSorts> sorts){
        this.sorts = sorts;
        this.context=context;
    }

    @Override
    public int getCount() {
        return sorts.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the entry's fid rather than the entry itself, so a click handler that calls
        // getItem gets that identifier.
        return sorts.get(position).getFid();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; use the position or getItem
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView =
                    LayoutInflater.from(context).inflate(
                            R.layout.list_item_wz_sorts, parent, false);
        TextView wz_sorts_title_text =
                ViewHolder.get(convertView, R.id.wz_sorts_title_text);
        wz_sorts_title_text.setText(sorts.get(position).getName());
        return convertView;
    }
}
