/*
 * Shows one row per ordered product with its picture, title, price, quantity and post time,
 * reusing recycled row views and finding their children through ViewHolder.get.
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
import com.melratia.www.domain.jph.JPHProductsInfo;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private List<JPHProductsInfo> jphProductsInfos;
    private ImageLoader imageLoader;
    private SimpleDateFormat simpleDateFormat;

    public ProductListAdapter(Context context, List<JPHProductsInfo> jphProductsInfos) {
        this.context = context;
        this.jphProductsInfos = jphProductsInfos;
        imageLoader = ImageLoader.getInstance();
        // One formatter serves all rows, formatting in the device's default time zone.
        simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    }

    @Override
    public int getCount() {
        return jphProductsInfos.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.product_of_order_list_item,viewGroup,false);
        }

        ImageView pic = (ImageView) ViewHolder.get(view,R.id.pic);
        TextView title = (TextView) ViewHolder.get(view,R.id.title);
        TextView price = (TextView) ViewHolder.get(view, R.id.price);
        TextView buynum = (TextView) ViewHolder.get(view,R.id.buynum);
        TextView posttime = (TextView) ViewHolder.get(view,R.id.posttime);

        title.setText(jphProductsInfos.get(i).getTitle());
        // Price gets a yuan-sign prefix and quantity an X prefix, both joined to the raw values as
        // strings.
        price.setText("￥"+jphProductsInfos.get(i).getPrice());
        buynum.setText("X"+jphProductsInfos.get(i).getBuynum());
        // posttime is read as whole seconds and multiplied by 1000 to give the milliseconds the
        // formatter expects, so 60 becomes 60000 ms.
        posttime.setText(simpleDateFormat.format(Long.valueOf(Long.valueOf(jphProductsInfos.get(i).getPosttime())*1000)));

        // The picture URL goes straight to the image loader, which loads it asynchronously into
        // pic.
        imageLoader.displayImage(jphProductsInfos.get(i).getPicurl(), pic);

        return view;
    }

}
