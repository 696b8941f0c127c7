/*
 * Grid adapter that loads each JPHAD's file name into a single image view per cell through the
 * shared ImageLoader. The two-argument constructor caps the grid at four cells, while the
 * three-argument one can lift the cap with showAll; SimpleProductRefreshGridAdapter uses the
 * capped form and StoreShopHomeAdapter passes true.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SimpleSortGridAdapter extends BaseAdapter {
    private Context context;
    private List<JPHAD> simpleAdvert;
    /**
     * Defaults to false, so the grid is capped at four cells unless the three-argument constructor
     * sets it.
     */
    private Boolean showAll = false;
    private ImageLoader imageLoader;

    public SimpleSortGridAdapter(Context context, List<JPHAD> simpleAdvert) {
        this.simpleAdvert = simpleAdvert;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public SimpleSortGridAdapter(Context context, List<JPHAD> simpleAdvert,Boolean showAll) {
        this.simpleAdvert = simpleAdvert;
        this.context = context;
        this.showAll = showAll;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // For example, seven entries give 4 cells without showAll and 7 with it, while three
        // entries give 3 either way. A null list throws here.
        return showAll? simpleAdvert.size(): simpleAdvert.size() > 4 ? 4 : simpleAdvert.size();
    }

    @Override
    public Object getItem(int position) {
        // Cells are looked up directly from simpleAdvert by position, so no item or id is
        // provided.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is a single cell layout, so a recycled view can be reused as is, and only the
        // image is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_simple_sort, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.image);
        imageLoader.displayImage(simpleAdvert.get(position).getFileName(),imageView);
        return convertView;
    }
}
