/*
 * Lists products with an image, a company name, a title and a price label. The product list is
 * kept by reference and grown in place by appendData, which also triggers a refresh. The price
 * label depends on the price text: any string containing a digit gets a currency prefix, the exact
 * text 暂无价格 becomes 面议, and any other text is shown after a 价格： prefix. Images load through the
 * shared Universal Image Loader instance, and rows are reused.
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
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoppingProductListAdapter extends BaseAdapter {

    private List<Product> products;
    private ImageLoader imageLoader;
    private Context context;

    public ShoppingProductListAdapter(Context context, List<Product> products) {

        this.context = context;
        this.products = products;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Adds the results to the list passed to the constructor, changing the caller's list as well,
     * then notifies the view to recount and redraw.
     */
    public void appendData(List<Product> result) {

        products.addAll(result);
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
        // The id is the position, the same index getItem uses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_product_list_item, parent, false);
        }

        ImageView image = ViewHolder.get(convertView, R.id.product_image);
        TextView text1 = ViewHolder.get(convertView, R.id.product_t1);
        TextView text2 = ViewHolder.get(convertView, R.id.product_t2);
        TextView text3 = ViewHolder.get(convertView, R.id.product_t3);

        imageLoader.displayImage(products.get(position).getPicurl(), image);
        text1.setText(products.get(position).getCompanyName());
        text2.setText(products.get(position).getTitle());
        // The price must not be null, since it goes straight into the matcher below.
        String str = products.get(position).getPrice();
        // matches() needs the whole string to fit, and the leading and trailing .* let any single
        // digit anywhere qualify. For example, 120 gives ￥ 120 and 约5元 gives ￥ 约5元.
        Pattern p1 = Pattern.compile(".*\\d+.*");
        Matcher m1 = p1.matcher(str);

        if (m1.matches()) {
            text3.setText("￥ "+products.get(position).getPrice());
        }else {

            // Text without digits is either the exact 暂无价格 value, shown as 价格：面议, or something
            // else shown as it is after 价格：.
            if (!products.get(position).getPrice().equals("暂无价格")){

                text3.setText("价格："+products.get(position).getPrice());
            }else {

                text3.setText("价格：面议");
            }
        }
        return convertView;
    }
}
