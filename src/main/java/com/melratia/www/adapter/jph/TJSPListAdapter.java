/*
 * Shows at most the first three products of a list, each with an image, a title and a price. Rows
 * are recycled, and their views are looked up through ViewHolder.get.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.jph.SimpleProduct;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TJSPListAdapter extends BaseAdapter {
    private List<SimpleProduct> simpleProducts;
    private Context context;
    private ImageLoader imageLoader;

    public TJSPListAdapter(Context context, List<SimpleProduct> simpleProducts) {
        this.simpleProducts = simpleProducts;
        this.context = context;
        this.imageLoader=ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Caps the row count at three. A list of five gives three rows, a list of two gives two
        // and an empty list gives none. A null list throws a NullPointerException.
        return this.simpleProducts.size()<=3?this.simpleProducts.size():3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflates only when there is no recycled view. Every field is set again below, so
            // reused rows show no stale data.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tjsp, null);
        }
        ImageView imageView= (ImageView) ViewHolder.get(convertView,R.id.imageView);
        TextView title= (TextView) ViewHolder.get(convertView,R.id.title);
        TextView price= (TextView) ViewHolder.get(convertView,R.id.price);
        TextView go_buy= (TextView) ViewHolder.get(convertView,R.id.go_buy);
        // Each row reads the product at the same index. The cap in getCount keeps that index
        // within the first three entries.
        title.setText(simpleProducts.get(position).getTitle());
        price.setText(simpleProducts.get(position).getPrice());
        imageLoader.displayImage(simpleProducts.get(position).getPicurl(), imageView);
        return convertView;
    }
}
