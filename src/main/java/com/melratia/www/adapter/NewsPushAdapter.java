/*
 * Binds pushed news items to activity_news_push_list_item rows, each with a picture, a title and a
 * content line. The image URL goes through ImageUrlFormat.formatBFJavaImage before loading, and
 * both text fields are parsed as HTML, so markup in them is rendered rather than shown as tags.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.News;
import com.melratia.www.util.ImageUrlFormat;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻推送界面的adapter
 */
public class NewsPushAdapter extends BaseAdapter {
    private Context context;
    private List<News> newsPush;
    private ImageLoader imageLoader;

    public NewsPushAdapter(Context context, List<News> newsPush) {
        this.context=context;
        this.newsPush = newsPush;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return newsPush.size();
    }

    @Override
    public Object getItem(int position) {
        return newsPush.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is offered; all three views are rebound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_news_push_list_item, parent, false);
        }
        ImageView iv_picture = (ImageView) ViewHolder.get(convertView,R.id.news_push_list_item_iv_picture);
        TextView tv_title=(TextView)ViewHolder.get(convertView,R.id.news_push_list_item_tv_title);
        TextView tv_content=(TextView)ViewHolder.get(convertView,R.id.news_push_list_item_tv_content);
        // The stored image URL is formatted first and then loaded asynchronously into this row's
        // ImageView, replacing any picture a recycled row held.
        imageLoader.displayImage(ImageUrlFormat.formatBFJavaImage(newsPush.get(position).getImgUrl()), iv_picture);
        // Logs the same formatted URL to logcat under tag "tester" every time a row is bound.
        Log.i("tester", ImageUrlFormat.formatBFJavaImage(newsPush.get(position).getImgUrl()));
        // Html.fromHtml turns tags into styling and entities into characters before the text is
        // set.
        tv_title.setText(Html.fromHtml(newsPush.get(position).getTitle()));
        tv_content.setText(Html.fromHtml(newsPush.get(position).getContent()));

        return convertView;
    }
}
