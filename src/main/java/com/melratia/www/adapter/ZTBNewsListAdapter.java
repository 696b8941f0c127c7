/*
 * Binds a list of News items to rows of the list_item_ztb_news layout, showing each item's title,
 * author and post time. The adapter keeps the list passed to its constructor. appendData grows
 * that same list and asks the view to redraw, and getView then reads rows from it by position.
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
 * 招投标新闻适配器
 * 
 */
public class ZTBNewsListAdapter extends BaseAdapter {

	private List<News> ztbNews;
	private Context context;

	public ZTBNewsListAdapter(Context context, List<News> ztbNews) {
		this.context = context;
		this.ztbNews = ztbNews;
	}

	// 追加新数据
	public void appendData(List<News> newses) {
		// The items are added to the list object given to the constructor, so anyone else holding
		// that list sees them too.
		this.ztbNews.addAll(newses);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ztbNews.size();
	}

	@Override
	public News getItem(int position) {
		return ztbNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled one is offered. A recycled row keeps its old
			// texts until the three setText calls below overwrite all of them.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ztb_news, parent, false);
		}
		TextView text = ViewHolder.get(convertView, R.id.text);
		TextView recourse = ViewHolder.get(convertView, R.id.recourse);
		TextView time = ViewHolder.get(convertView, R.id.time);
		text.setText(ztbNews.get(position).getTitle());
		recourse.setText(ztbNews.get(position).getAuthor());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		// Posttime is read as whole seconds and scaled to milliseconds, so "90" becomes 90000. A
		// string that isn't a plain integer makes parseLong throw.
		final String timeString = sdf.format(new Date(Long
				.parseLong(ztbNews.get(position).getPosttime()) * 1000));
		time.setText(timeString);
		return convertView;
	}

}
