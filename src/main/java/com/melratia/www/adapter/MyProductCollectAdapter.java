/*
 * Fills my_collect_item rows with the title and picture of each collected product, one row per
 * element of the constructor's list. Pictures are fetched asynchronously by the shared Universal
 * Image Loader instance into each row's ImageView.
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
import com.melratia.www.domain.MyProductCollect;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyProductCollectAdapter extends BaseAdapter {

    private Context context;
    private List<MyProductCollect> myProductCollects;
    private ImageLoader imageLoader;

    public MyProductCollectAdapter(Context context, List<MyProductCollect> myProductCollects) {
        this.context = context;
        this.myProductCollects = myProductCollects;
        // ImageLoader is a process-wide singleton; it must already be initialised with a
        // configuration, or displayImage throws IllegalStateException.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return myProductCollects.size();
    }

    @Override
    public Object getItem(int position) {
        return myProductCollects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is offered; a reused row keeps the old
        // title and picture until both are set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.my_collect_item, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.collect_item_title);
        ImageView pic = (ImageView) convertView.findViewById(R.id.collect_item_pic);

        title.setText(myProductCollects.get(position).getTitle());
        // Loading is asynchronous and tied to this ImageView, so a recycled row is re-targeted at
        // this position's URL.
        imageLoader.displayImage(myProductCollects.get(position).getPicurl(), pic);

        return convertView;
    }
}
