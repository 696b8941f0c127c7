/*
 * Feeds a grid of category tiles, each showing a SortName's picture and name. The picture is
 * loaded through the shared ImageLoader instance. Unless showAll is set, the grid shows at most
 * the first eight entries.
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
import com.melratia.www.domain.SortName;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SimpleImageSortsGridAdapter extends BaseAdapter {
    private List<SortName> sortNames;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Boolean object defaulting to false. The two-argument constructor leaves it false.
     */
    private Boolean showAll = false;

    public SimpleImageSortsGridAdapter(Context context, List<SortName> sortNames) {
        this.sortNames = sortNames;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }
    public SimpleImageSortsGridAdapter(Context context, List<SortName> sortNames, Boolean showAll) {
        this.sortNames = sortNames;
        this.context = context;
        this.showAll = showAll;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Caps the grid at eight cells unless showAll is set. For 12 entries the grid gets 8, for
        // 5 it gets 5, and with showAll it gets all 12.
        int i = 8;
        if (showAll) {
            i = sortNames.size();
        } else {
            if (sortNames.size() <= 8) {
                i = sortNames.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image_sort, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.image);
        TextView name = ViewHolder.get(convertView, R.id.name);
        // displayImage loads the URL from getPicurl into this ImageView. A recycled view is
        // rebound to the new position's image and name here.
        imageLoader.displayImage(sortNames.get(position).getPicurl(), imageView);
        name.setText(sortNames.get(position).getSortName());
        return convertView;
    }
}
