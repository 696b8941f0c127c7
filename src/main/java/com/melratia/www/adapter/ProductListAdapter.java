/*
 * Shows products in activity_product_list_item rows with picture, company name, title and a price
 * line, and grows the list by appending pages. The price line takes one of three forms, depending
 * on whether the raw price contains a digit or equals the placeholder 暂无价格.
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

public class ProductListAdapter extends BaseAdapter  {

    private Context context;
    private List<Product> products;
    private ImageLoader imageLoader;

    public ProductListAdapter(  Context context,
                                List<Product> products) {
        this.context=context;
        this.products=products;
        imageLoader = ImageLoader.getInstance();
    }

    public void appendData(List<Product> products) {
        // Adds to the constructor's list in place, then asks attached views to redraw.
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
            convertView = LayoutInflater.from(context)//获得Inflater对象
                    .inflate(R.layout.activity_product_list_item, parent, false);//布局转换成View对象
        }

        // A recycled row is fully rebound here: image and all three text views are set below.
        ImageView image=ViewHolder.get(convertView, R.id.product_image);
        TextView text1=ViewHolder.get(convertView, R.id.product_t1);
        TextView text2=ViewHolder.get(convertView, R.id.product_t2);
        TextView text3=ViewHolder.get(convertView, R.id.product_t3);

        imageLoader.displayImage(products.get(position).getPicurl(),image);
        text1.setText(products.get(position).getCompanyname());
        text2.setText(products.get(position).getTitle());
        String str=products.get(position).getPrice();
        // The pattern matches any price with at least one digit anywhere, e.g. "128.00" or "约50元";
        // since '.' skips line breaks, a price spanning lines does not match.
        Pattern p1 = Pattern.compile(".*\\d+.*");
        Matcher m1 = p1.matcher(str);
        // A price with a digit gives "￥ 128.00". Text without digits is shown after 价格：, e.g. "电议"
        // gives "价格：电议". The exact placeholder 暂无价格 becomes 价格：面议. A null price throws from the
        // matcher.
        if (m1.matches()) {
            text3.setText("￥ " + products.get(position).getPrice());
        } else if (!products.get(position).getPrice().equals("暂无价格")) {
            text3.setText("价格：" + products.get(position).getPrice());
        } else {
            text3.setText("价格：面议");
        }

        return convertView;
    }
}
