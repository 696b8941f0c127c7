/*
 * Shows the pictures held in the static Bimp.selectBitmap list, plus an add-picture cell placed
 * right after the last picture while fewer than nine are chosen. The adapter keeps no list of its
 * own: count and cells are read from Bimp on each call, so the grid reflects changes to that list
 * once it redraws. Web pictures load from their URL, local ones from their file path.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The chosen photos (Bimp.selectBitmap) and, while fewer than nine, an "add" cell after them.
 */
public class PickPicGridViewAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PickPicGridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Nine chosen gives nine cells and no add cell. Otherwise the count is one more than the
        // number chosen: 3 pictures give 4 cells, with the add cell at index 3.
        return (Bimp.selectBitmap.size() == 9) ? 9 : Bimp.selectBitmap.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_gridview, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
        // The index equal to the picture count is the extra add cell, so in the else branch
        // position stays below the list size.
        if (position == Bimp.selectBitmap.size()) {
            imageLoader.displayImage("drawable://" + R.drawable.icon_addpic_focused, imageView);
        } else {
            ImageItem item = Bimp.selectBitmap.get(position);
            imageLoader.displayImage(item.isWeb() ? item.getImagerUrl() : "file://" + item.getImagePath(), imageView);
        }
        return convertView;
    }
}
