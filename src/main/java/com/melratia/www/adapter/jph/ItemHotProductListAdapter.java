/*
 * Renders one row per hot-selling category: a clickable "name >" label that opens
 * JPHProductGridActivity for that category in the shopping channel, above a full-size grid of its
 * products. Each product in the grid opens ProductDetailActivity. Click handlers re-read
 * categoryHotSells when clicked, using the row position captured in getView.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.domain.SortName;
import com.melratia.www.domain.jph.CategoryHotSell;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeGridView;

import java.util.List;

public class ItemHotProductListAdapter extends BaseAdapter {
    private SimpleProductGridAdapter simpleProductGridAdapter;
    private Context context;
    private List<CategoryHotSell> categoryHotSells;

    public ItemHotProductListAdapter(Context context, List<CategoryHotSell> categoryHotSells) {
        this.context = context;
        this.categoryHotSells = categoryHotSells;
    }

    /**
     * One row per category; an empty list yields no rows.
     */
    public int getCount() {
        return categoryHotSells.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_hot_products, null);
        }

        // The label is the view with id more, not a separate name view; its text is the category
        // name followed by " >".
        TextView label_name = ViewHolder.get(convertView, R.id.more);
        FullSizeGridView full_size_grid_view = ViewHolder.get(convertView, R.id.full_size_grid_view);

        label_name.setText(categoryHotSells.get(position).getName() + " >");
        label_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortName sortName = new SortName();
                // The SortName carries the category's fid as its id and the category name as its
                // sort name, and is passed as the selectedSort extra.
                sortName.setId(categoryHotSells.get(position).getFid());
                sortName.setSortName(categoryHotSells.get(position).getName());
                context.startActivity(new Intent(context, JPHProductGridActivity.class)
                        .putExtra("channel", "shopping")
                        .putExtra("selectedSort", sortName));
            }
        });

        // A fresh grid adapter is built on each getView call over this category's data list.
        simpleProductGridAdapter = new SimpleProductGridAdapter(context, categoryHotSells.get(position).getData());
        full_size_grid_view.setAdapter(simpleProductGridAdapter);
        full_size_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // p indexes the product within this category's data; the fid and id strings go through
            // Integer.valueOf, which throws NumberFormatException on non-numeric text.
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                SimpleProduct product = categoryHotSells.get(position).getData().get(p);
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_type", "shopping");
                intent.putExtra("fid", Integer.valueOf(product.getFid()));
                intent.putExtra("id", Integer.valueOf(product.getId()));
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
