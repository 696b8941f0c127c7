package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melratia.www.domain.Photo;

import java.util.List;

/**
 * The rows of the photo channel, one a photo.
 */
public class PhotoListAdapter extends BaseAdapter {

    private Context context;
    private List<Photo> photos;

    public PhotoListAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Adds to the list the constructor received, so the caller's list grows too.
     * notifyDataSetChanged makes the view ask for the new count: for example, 20 photos plus a
     * page of 20 gives 40 rows.
     */
    public void appendData(List<Photo> photos) {
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached to it (false), so the list view adds the
            // row itself using the parent's layout params.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        return convertView;
    }
}
