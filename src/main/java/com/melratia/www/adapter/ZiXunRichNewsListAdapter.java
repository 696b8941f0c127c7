/*
 * Binds News items to rows of activity_news_list_item2, filling in the title, source and post
 * time. It also exposes each item's picture URL to callers. appendData extends the list held since
 * construction and redraws, and getView reads that list by position.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.News;
import com.melratia.www.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 资讯新闻适配器
 * 
 */
public class ZiXunRichNewsListAdapter extends BaseAdapter {

	private List<News> newses;
	private Context context;

	public ZiXunRichNewsListAdapter(Context context, List<News> newses) {
		this.context = context;
		this.newses = newses;
	}

	// 追加新数据
	public void appendData(List<News> newses) {
		// The list is extended in place. If the caller passed an unmodifiable list, addAll throws
		// UnsupportedOperationException.
		this.newses.addAll(newses);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newses.size();
	}

	@Override
	public Object getItem(int position) {
		return newses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the picture URL of the item at the position for the caller to use. getView doesn't
	 * bind it.
	 */
	public String getItemPhotoUrl(int position) {
		return newses.get(position).getPicurl();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_news_list_item2, parent, false);
		}
		TextView t1 = ViewHolder.get(convertView, R.id.news_t1);
		TextView t2 = ViewHolder.get(convertView, R.id.news_t2);
		TextView t3 = ViewHolder.get(convertView, R.id.news_t3);
		t1.setText(newses.get(position).getTitle());
		t2.setText(newses.get(position).getCopyfrom());
		// A dashed posttime is treated as ready-made text. Anything else is parsed below.
		if (newses.get(position).getPosttime().contains("-")) {
			t3.setText(newses.get(position).getPosttime());
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// Seconds are multiplied by 1000 into milliseconds for Date, so "120" becomes 120000.
			// Text that isn't an integer makes parseLong throw while the row is being drawn.
			final String timeString = sdf.format(new Date(Long
					.parseLong(newses.get(position).getPosttime()) * 1000));
			t3.setText(timeString);
		}
		return convertView;
	}

}
