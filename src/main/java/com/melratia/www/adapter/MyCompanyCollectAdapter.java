/*
 * Lists collected Enterprise entries, each row showing the title and a picture loaded from the
 * entry's picture URL. Child views are found with findViewById on every bind, including recycled
 * rows, and are rebound for the current position.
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
import com.melratia.www.domain.Enterprise;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的工商会  企业收藏adpader
 */
public class MyCompanyCollectAdapter extends BaseAdapter {

    private Context context;

    private List<Enterprise> myCompanyCollects;

    private ImageLoader imageLoader;

    public MyCompanyCollectAdapter(Context context, List<Enterprise> myCompanyCollects){
        this.context = context;
        this.myCompanyCollects = myCompanyCollects;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return myCompanyCollects.size();
    }

    @Override
    public Enterprise getItem(int position) {
        // Returns the Enterprise itself so item-click handlers get the whole entry; getItemId
        // returns only the position.
        return myCompanyCollects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when the list view offers no recycled one.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.my_collect_item,
                    parent, false);
        }

        TextView title = (TextView) convertView
                .findViewById(R.id.collect_item_title);

        ImageView pic = (ImageView) convertView
                .findViewById(R.id.collect_item_pic);

        title.setText(myCompanyCollects.get(position).getTitle());

        // The picture URL is passed to the loader as is, with no host prefix added, and is
        // requested again on every bind so a recycled row shows its current entry's picture.
        imageLoader.displayImage(myCompanyCollects.get(position).getPicurl(), pic);

        return convertView;
    }
}
