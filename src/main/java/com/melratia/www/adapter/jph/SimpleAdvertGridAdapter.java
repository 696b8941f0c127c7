/*
 * Shows advert images in a grid, each loaded by the shared ImageLoader from the advert's file
 * name. A tap opens WebViewActivity with the advert's click link and image when a link is set.
 * Unless constructed with showAll true, only the first six adverts are shown.
 */
package com.melratia.www.adapter.jph;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratia.www.R;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.util.StringUtil;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SimpleAdvertGridAdapter extends BaseAdapter {
    private Context context;
    private List<JPHAD> simpleAdvert;
    private ImageLoader imageLoader;
    /**
     * Defaults to false, so the two-argument constructor gets the six-item cap.
     */
    private Boolean showAll=false;

    public SimpleAdvertGridAdapter(Context context,List<JPHAD> simpleAdvert) {
        this.simpleAdvert = simpleAdvert;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }
    public SimpleAdvertGridAdapter(Context context,List<JPHAD> simpleAdvert,Boolean showAll) {
        this.simpleAdvert = simpleAdvert;
        this.context = context;
        this.showAll=showAll;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // For example 10 adverts give 10 cells with showAll true and 6 otherwise; 4 adverts give 4
        // either way.
        if(showAll){
            return simpleAdvert.size();
        }else{
            return simpleAdvert.size() > 6 ? 6 : simpleAdvert.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read adverts from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied as layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_simple_banner, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.image);
        imageLoader.displayImage(simpleAdvert.get(position).getFileName(), imageView);
        // A recycled cell may carry another advert's listener, so both branches reset it.
        // setClickable(false) must follow the null listener because setting a listener marks the
        // view clickable.
        if (!StringUtil.isEmpty(simpleAdvert.get(position).getClickLink())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("photo", simpleAdvert.get(position).getFileName());
                    intent.putExtra("url", simpleAdvert.get(position).getClickLink());
                    context.startActivity(intent);
                }
            });
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
        return convertView;
    }
}
