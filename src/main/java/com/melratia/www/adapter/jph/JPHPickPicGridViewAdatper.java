/*
 * Feeds a picture-picker grid in three bands: pictures already held as remote URLs in picses come
 * first, then local images from the shared static Bimp.selectBitmap list, then one add-picture
 * tile. getCount and getView both work from the same combined size, so either list should only
 * change when notifyDataSetChanged follows. With 2 remote and 3 local pictures the count is 6:
 * positions 0–1 show URLs, positions 2–4 show local files at index position−2, and position 5
 * shows the add tile.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.domain.Bimp;
import com.melratia.www.domain.jph.JphPics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *
 * 图片选择界面
 * */
public class JPHPickPicGridViewAdatper extends BaseAdapter {

    private Context context;

    private ImageLoader imageLoader;

    private List<JphPics> picses; // 列表里面的图片数据

    public JPHPickPicGridViewAdatper(Context c, List<JphPics> picses) {
        this.context = c;
        imageLoader = ImageLoader.getInstance();
        this.picses = picses;
    }

    /**
     * Adds one slot for the add tile unless the combined total is exactly 9, in which case only
     * the 9 pictures are shown; a null picses counts as zero remote pictures.
     */
    public int getCount() {

        if (picses == null) {
            return (Bimp.selectBitmap.size() == 9) ? 9 : Bimp.selectBitmap.size() + 1;
        } else {
            return (Bimp.selectBitmap.size() + picses.size() == 9) ? 9 : Bimp.selectBitmap.size() + picses.size() + 1;
        }
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_gridview, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (picses == null) {
            if (position == Bimp.selectBitmap.size()) {
                imageLoader.displayImage("drawable://" + R.drawable.icon_addpic_unfocused, holder.imageView);
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                imageLoader.displayImage("file://" + Bimp.selectBitmap.get(position).getImagePath(), holder.imageView);
            }
        } else {
            if (position == Bimp.selectBitmap.size() + picses.size()) {
                imageLoader.displayImage("drawable://" + R.drawable.icon_addpic_unfocused, holder.imageView);
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Remote pictures take the low positions, so local ones are read at an index
                // offset by picses.size() below.
                if (position < picses.size()) {
                    Log.d("picsesgetImgurl", picses.get(position).getImgurl());
                    imageLoader.displayImage(picses.get(position).getImgurl(), holder.imageView);
                } else {
                    imageLoader.displayImage("file://" + Bimp.selectBitmap.get(position - picses.size()).getImagePath(), holder.imageView);
                }

            }
        }

        return convertView;
    }

    public class ViewHolder {

        ImageView imageView;

    }



}
