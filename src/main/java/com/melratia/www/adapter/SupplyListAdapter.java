/*
 * Backs a paged list of Product listings shown in list_item_supply rows with four text fields:
 * title, publisher name, post time and sell price. appendData adds later pages to the stored list
 * and refreshes the view. The post time arrives either already formatted or as seconds since the
 * epoch, and getView turns the second form into a date string before showing it.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Product;
import com.melratia.www.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Supply and buying listings: title, publisher, time and price (same rows as SearchGenericAdapter).
 */
public class SupplyListAdapter extends BaseAdapter {

    private Context context;
    private List<Product> products;

    public SupplyListAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Appends to the list given at construction, which the caller shares, then notifies the view
     * so it asks for the new count.
     */
    public void appendData(List<Product> products) {
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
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

        Product product = products.get(position);
        text1.setText(product.getTitle());
        text2.setText(product.getUsername());
        String posttime = product.getPosttime();
        // Any value containing a dash is taken as already formatted and shown as is. Null is
        // passed straight to setText, which leaves the field empty.
        if (posttime == null || posttime.contains("-")) {
            text3.setText(posttime);
        } else {
            // Otherwise the text is read as seconds since the epoch and multiplied by 1000 to get
            // milliseconds. For example, 86400 gives 86400000 ms, shown as 1970/01/02 00:00:00 on
            // a UTC device. A new formatter is built for each row, using the device time zone.
            // Non-numeric text makes parseLong throw NumberFormatException.
            text3.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(posttime) * 1000)));
        }
        text4.setText(product.getSellprice());
        return convertView;
    }
}
