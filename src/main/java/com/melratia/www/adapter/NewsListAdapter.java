/*
 * Shows news rows in activity_news_list_item, with two layouts chosen by a channel string. The
 * "search_news" channel hides the picture and shows a category label and author under a one-line
 * title; any other channel shows the picture and source under a two-line title. appendData adds a
 * further page and also replaces the channel, which then applies to every row, not just the new
 * ones. Post times are shown either as given or converted from epoch seconds.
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
import com.melratia.www.domain.News;
import com.melratia.www.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Context context;
    private List<News> newses;
    private ImageLoader imageLoader;
    /**
     * Decides the layout of every row; it must not be null, since getView calls equals on it.
     */
    private String channel;

    public NewsListAdapter(Context context, List<News> newses, String channel) {
        this.context=context;
        this.newses=newses;
        imageLoader = ImageLoader.getInstance();
        this.channel=channel;
    }

    public void appendData(List<News> newses, String channel) {
        // Appends to the list given at construction, which must support addAll.
        this.newses.addAll(newses);
        notifyDataSetChanged();
        this.channel=channel;
    }

    @Override
    public int getCount() {
        return newses.size();
    }

    @Override
    public News getItem(int position) {
        return newses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is offered; a reused row may come from either layout,
        // which the branch below accounts for.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.activity_news_list_item, parent, false);
        }

        ImageView image = ViewHolder.get(convertView, R.id.news_image);
        TextView text1 = ViewHolder.get(convertView, R.id.news_t1);
        TextView text2 = ViewHolder.get(convertView, R.id.news_t2);
        TextView text3 = ViewHolder.get(convertView, R.id.news_t3);
        TextView news_sort = ViewHolder.get(convertView, R.id.news_sort);

        text1.setText(newses.get(position).getTitle());
        // Each branch sets both the image and the label visibility, because a recycled row may
        // still carry the other layout's settings.
        if (channel.equals("search_news")) {
            image.setVisibility(View.GONE);
            news_sort.setVisibility(View.VISIBLE);
            text1.setLines(1);
            news_sort.setText(newses.get(position).getFname());
            text2.setText(newses.get(position).getAuthor());
        } else {
            image.setVisibility(View.VISIBLE);
            news_sort.setVisibility(View.GONE);
            text1.setLines(2);
            text2.setText(newses.get(position).getCopyfrom());
            imageLoader.displayImage(newses.get(position).getPicurl(), image);
        }
        // A time containing "-" is treated as already formatted and shown unchanged; otherwise it
        // must be epoch seconds, e.g. "60" becomes 60000 ms formatted in the default time zone,
        // and a non-numeric value throws NumberFormatException.
        if (newses.get(position).getPosttime().contains("-")) {
            text3.setText(newses.get(position).getPosttime());
        } else {
            String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(new Date(Long.parseLong(newses.get(position).getPosttime()) * 1000L));
            text3.setText(date);
        }
        return convertView;
    }
}
