/*
 * Fills my_collect_item rows with the title and picture of each collected shop, the same row
 * layout the product and supply collect adapters use. The constructor's list is read directly for
 * count, items and row content, and images load asynchronously through the shared ImageLoader.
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
import com.melratia.www.domain.MyShopCollect;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyShopCollectAdapter extends BaseAdapter {

    private Context context;
    private List<MyShopCollect> myShopCollects;
    private ImageLoader imageLoader;

    public MyShopCollectAdapter(Context context, List<MyShopCollect> myShopCollects) {
        this.context = context;
        this.myShopCollects = myShopCollects;
        // The singleton must be initialised with a configuration before the first row is drawn,
        // otherwise displayImage throws IllegalStateException.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return myShopCollects.size();
    }

    @Override
    public Object getItem(int position) {
        return myShopCollects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous shop, so both the title and the image below are
        // set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.my_collect_item, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.collect_item_title);
        ImageView pic = (ImageView) convertView.findViewById(R.id.collect_item_pic);

        title.setText(myShopCollects.get(position).getTitle());
        imageLoader.displayImage(myShopCollects.get(position).getPicurl(), pic);

        return convertView;
    }
}
