/*
 * Feeds a grid of product cards, each with image, title and price from a list of SimpleProduct.
 * The grid is capped at six cards unless showAll is set. The price text is chosen per product: an
 * empty price gets a fixed replacement label, a price containing a digit gets a currency prefix,
 * and any other text is shown unchanged.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleProductGridAdapter extends BaseAdapter {
    private List<SimpleProduct> simpleProducts;
    private Context context;
    private ImageLoader imageLoader;
    private Boolean showAll = false;

    public SimpleProductGridAdapter(Context context, List<SimpleProduct> simpleProducts) {
        this.simpleProducts = simpleProducts;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public SimpleProductGridAdapter(Context context, List<SimpleProduct> simpleProducts, Boolean showAll) {
        this.simpleProducts = simpleProducts;
        this.context = context;
        this.showAll = showAll;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Same cap rule as the category grid, with six instead of eight. For example, 10 products
        // give 6 cells, 4 give 4, and showAll gives all 10.
        int i = 6;
        if (showAll) {
            i = simpleProducts.size();
        } else {
            if (simpleProducts.size() <= 6) {
                i = simpleProducts.size();
            }
        }
        return i;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_simple_product, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.product_image);
        TextView title = ViewHolder.get(convertView, R.id.product_name);
        TextView price = ViewHolder.get(convertView, R.id.product_price);
        // The empty price is checked first, because it is shown as the fixed label rather than run
        // through the pattern.
        if ("".equals(simpleProducts.get(position).getPrice())) {
            price.setText("面议");
        } else {
            String str = simpleProducts.get(position).getPrice();
            // matches() needs the whole string to fit, so ".*\d+.*" holds when the price contains
            // at least one digit anywhere. For example, "12.50" becomes "￥ 12.50", while text with
            // no digit is shown as is.
            Pattern pa = Pattern.compile(".*\\d+.*");
            Matcher ma = pa.matcher(str);
            if (!ma.matches()) {
                price.setText(simpleProducts.get(position).getPrice());
            } else {
                price.setText("￥ " + simpleProducts.get(position).getPrice());
            }
        }
        title.setText(simpleProducts.get(position).getTitle());
        // The image loads asynchronously through the shared ImageLoader, into the possibly
        // recycled ImageView.
        imageLoader.displayImage(simpleProducts.get(position).getPicurl(), imageView);
        return convertView;
    }
}
