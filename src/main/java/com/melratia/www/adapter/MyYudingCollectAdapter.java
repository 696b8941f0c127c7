/*
 * Binds a list of Product to my_collect_item rows, each showing the product title and its picture.
 * The shared ImageLoader fetches the picture from the product's picture URL into the row's image
 * view. The list is stored as given. Rows are inflated only when none is recycled, and every row,
 * new or reused, gets both title and picture set again.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * My collected pre-order products: picture and title (same rows as MyProductCollectAdapter).
 */
public class MyYudingCollectAdapter extends BaseAdapter {

    private Context context;
    private List<Product> products;
    /**
     * Taken from the library's singleton, so all rows of this adapter share one loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MyYudingCollectAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.my_collect_item, parent, false);
        }
        // Both views are looked up by id on every call rather than kept, so each bind runs two
        // findViewById searches.
        TextView title = (TextView) convertView.findViewById(R.id.collect_item_title);
        ImageView pic = (ImageView) convertView.findViewById(R.id.collect_item_pic);
        title.setText(products.get(position).getTitle());
        imageLoader.displayImage(products.get(position).getPicurl(), pic);
        return convertView;
    }
}
