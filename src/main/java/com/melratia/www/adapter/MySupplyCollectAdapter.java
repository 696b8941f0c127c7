/*
 * Fills my_collect_item rows with the title and picture of each collected supply entry, one row
 * per element of the constructor's list. Unlike the shop and product collect adapters, getItem
 * returns the typed MySupplyCollect, so callers need no cast.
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
import com.melratia.www.domain.MySupplyCollect;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MySupplyCollectAdapter extends BaseAdapter {

    private Context context;
    private List<MySupplyCollect> mySupplyCollects;
    private ImageLoader imageLoader;

    public MySupplyCollectAdapter(Context context, List<MySupplyCollect> mySupplyCollects) {
        this.context = context;
        this.mySupplyCollects = mySupplyCollects;
        // Shared singleton; it must be initialised with a configuration before any row is drawn,
        // or displayImage throws IllegalStateException.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mySupplyCollects.size();
    }

    @Override
    public MySupplyCollect getItem(int position) {
        return mySupplyCollects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is offered; both fields are reset below
        // for reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.my_collect_item, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.collect_item_title);
        ImageView pic = (ImageView) convertView.findViewById(R.id.collect_item_pic);

        title.setText(mySupplyCollects.get(position).getTitle());
        // The picture loads asynchronously into this row's ImageView, replacing whatever a
        // recycled row showed.
        imageLoader.displayImage(mySupplyCollects.get(position).getPicurl(), pic);

        return convertView;
    }
}
