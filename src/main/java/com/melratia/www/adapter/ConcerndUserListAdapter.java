/*
 * Feeds a list of ConcernedUser entries to a list view, one row per entry showing the avatar and
 * the username. The list given to the constructor is kept by reference and grows through
 * appendData, which then asks the list view to redraw. getCount, getItemId and getView all read
 * that same list by position.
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
import com.melratia.www.domain.ConcernedUser;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用户相识人列表adpader
 */
public class ConcerndUserListAdapter extends BaseAdapter {

    private Context context;

    private List<ConcernedUser> concernedUser;

    private ImageLoader imageLoader;

    public ConcerndUserListAdapter(Context context, List<ConcernedUser> concernedUser) {
        this.context = context;
        this.concernedUser = concernedUser;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Adds the new entries after the existing ones, then calls notifyDataSetChanged so the list
     * view asks getCount again and rebinds its rows.
     */
    public void appendData(List<ConcernedUser> concernedUser) {
        this.concernedUser.addAll(concernedUser);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return concernedUser.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the uid parsed as a long, so a uid of "1024" gives id 1024; a uid that is
        // not a decimal number throws NumberFormatException.
        return Long.parseLong(concernedUser.get(position).getUid());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when the list view has no recycled one to offer; a recycled row
        // is simply rebound below with this position's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.concern_list_item, parent, false);
        }

        ImageView my_concern_headpic = ViewHolder.get(convertView, R.id.my_concern_headpic);
        TextView my_concern_name = ViewHolder.get(convertView, R.id.my_concern_name);

        imageLoader.displayImage(concernedUser.get(position).getAvater(), my_concern_headpic);

        my_concern_name.setText(concernedUser.get(position).getUsername());

        return convertView;
    }
}
