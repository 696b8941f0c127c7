/*
 * Shows generic search results as rows with a title, a username, a post time and a sell price.
 * Each bind reads the item at that position from the list passed in, which is kept by reference.
 * The post time comes in two forms: a string containing a dash is shown as it is, and anything
 * else is treated as a count of epoch seconds and formatted here. Rows are reused when the list
 * view passes one back.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.GenericSearch;
import com.melratia.www.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchGenericAdapter extends BaseAdapter {

    private Context context;
    private List<GenericSearch> genericSearchList;

    public SearchGenericAdapter(Context context, List<GenericSearch> genericSearchList) {
        this.context = context;
        this.genericSearchList = genericSearchList;
    }

    @Override
    public int getCount() {
        return genericSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        return genericSearchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_supply, parent, false);
        }

        TextView text1 = ViewHolder.get(convertView, R.id.title_1);
        TextView text2 = ViewHolder.get(convertView, R.id.title_2);
        TextView text3 = ViewHolder.get(convertView, R.id.title_3);
        TextView text4 = ViewHolder.get(convertView, R.id.title_4);

        text1.setText(genericSearchList.get(position).getTitle());
        text2.setText(genericSearchList.get(position).getUsername());

        // A dash marks a date that is already formatted. Otherwise the value must parse as a long,
        // or Long.parseLong throws NumberFormatException and the row fails to bind.
        if (genericSearchList.get(position).getPosttime().contains("-")){
            text3.setText(genericSearchList.get(position).getPosttime());
        }else {
            // Seconds are multiplied by 1000 to get milliseconds. For example, 1000 becomes
            // 1000000 ms, which is 1970/01/01 00:16:40 in UTC, shown in the device's own zone.
            String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(genericSearchList.get(position).getPosttime()) * 1000));
            text3.setText(date);
        }

        // The sell price is followed by 元, whatever its form.
        text4.setText(genericSearchList.get(position).getSellprice() + "元");
        return convertView;
    }
}
