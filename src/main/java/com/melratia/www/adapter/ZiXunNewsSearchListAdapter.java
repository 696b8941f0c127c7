/*
 * Fills rows of activity_news_list_item2 with NewsSearch results, showing the title, author and
 * post time. The list is fixed at construction because there is no method to append to it.
 * getItemPicUrl hands a row's picture URL to callers, since the row itself shows no image.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.NewsSearch;
import com.melratia.www.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 资讯搜索新闻适配器
 * 
 */
public class ZiXunNewsSearchListAdapter extends BaseAdapter {

	private List<NewsSearch> newsSearchList;
	private Context context;

	public ZiXunNewsSearchListAdapter(Context context,
			List<NewsSearch> newsSearchList) {
		this.context = context;
		this.newsSearchList = newsSearchList;
	}

	@Override
	public int getCount() {
		return newsSearchList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsSearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes if the list order changes.
		return position;
	}

	public String getItemPicUrl(int position) {
		return newsSearchList.get(position).getPicurl();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_news_list_item2, parent, false);
		}
		// All three texts are set on every call, which clears whatever a recycled row showed
		// before.
		TextView t1 = ViewHolder.get(convertView, R.id.news_t1);
		TextView t2 = ViewHolder.get(convertView, R.id.news_t2);
		TextView t3 = ViewHolder.get(convertView, R.id.news_t3);
		t1.setText(newsSearchList.get(position).getTitle());
		t2.setText(newsSearchList.get(position).getAuthor());
		// Text with a dash is shown untouched. Otherwise the text must be whole seconds since the
		// epoch.
		if (newsSearchList.get(position).getPosttime().contains("-")) {
			t3.setText(newsSearchList.get(position).getPosttime());
		} else {
			// Unlike the other news adapters, this pattern includes seconds, so a value of "61"
			// shows a time ending in :01:01 in the default zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			final String timeString = sdf.format(new Date(Long
					.parseLong(newsSearchList.get(position).getPosttime()) * 1000));
			t3.setText(timeString);
		}
		return convertView;
	}

}
