/*
 * Lists top-level sorts, and each row shows the sort's picture, its name and a nested grid of its
 * sub-sorts. Tapping a sub-sort opens JPHProductGridActivity with the channel, the chosen sub-sort
 * and the index of its parent row. The channel is "shopping" unless the three-argument constructor
 * supplies another value.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.domain.SortName;
import com.melratia.www.util.ViewHolder;
import com.melratia.www.view.FullSizeGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class StoreSortsListAdapter extends BaseAdapter {
    private List<SortName> sortNames;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Passed to the product grid activity as "channel". Only the three-argument constructor
     * overrides it.
     */
    private String channel="shopping";
    public StoreSortsListAdapter(Context context, List<SortName> sortNames) {
        this.sortNames = sortNames;
        this.context = context;
        this.imageLoader=ImageLoader.getInstance();
    }
    public StoreSortsListAdapter(Context context, List<SortName> sortNames,String channel) {
        this.sortNames = sortNames;
        this.context = context;
        this.channel=channel;
        this.imageLoader=ImageLoader.getInstance();
    }
    @Override
    public int getCount() {
        // The list must not be null, or this call throws a NullPointerException.
        return this.sortNames.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Recycles rows by inflating the layout only when no convertView is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_store_sorts, null);
        }
        TextView label_name=(TextView) ViewHolder.get(convertView,R.id.label_name);
        ImageView image_view= (ImageView) ViewHolder.get(convertView,R.id.image_view);
        imageLoader.displayImage(sortNames.get(position).getPicurl(), image_view);
        label_name.setText(sortNames.get(position).getSortName());
        FullSizeGridView fullSizeGridView= (FullSizeGridView) ViewHolder.get(convertView,R.id.full_size_grid_view);
        // Builds a fresh grid adapter on each bind, so a recycled row always shows the sub-sorts
        // of its current position.
        StoreSortsGridWhiteAdapter storeSortsGridAdapter =new StoreSortsGridWhiteAdapter(context,sortNames.get(position).getSubItem());
        fullSizeGridView.setAdapter(storeSortsGridAdapter);
        fullSizeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is captured from this bind and i is the tapped sub-sort. For example,
                // tapping the third cell in row 1 sends sub-item 2 of sort 1 along with position
                // 1.
                context.startActivity(new Intent(context, JPHProductGridActivity.class)
                                .putExtra("channel", channel)
                                .putExtra("selectedSort", (Serializable) sortNames.get(position).getSubItem().get(i))
                                .putExtra("position", position)
                );
            }
        });
        return convertView;
    }
}
