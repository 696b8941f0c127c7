/*
 * Lists news items as a one-line title above the content, with recycled rows reused when
 * available. A channel string is held alongside the list and is replaced on each append.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CompanyNewsListAdapter extends BaseAdapter {

	private Context context;
	private List<News> newses;
	private String channel;// 保存该列表的频道属性
	private ImageLoader imageLoader;

	public CompanyNewsListAdapter(Context context, List<News> newses, String channel) {
		this.context = context;
		this.newses = newses;
		imageLoader = ImageLoader.getInstance();
		this.channel = channel;
	}

	/**
	 * The rows are refreshed before the channel is replaced; getView does not read the channel, so
	 * that order does not change what is drawn.
	 */
	public void appendData(List<News> newses, String channel) {
		this.newses.addAll(newses);
		this.notifyDataSetChanged();
		this.channel = channel;
	}

	@Override
	public int getCount() {
		return newses.size();
	}

	@Override
	public News getItem(int i) {
		return newses.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_company_news_list_item, viewGroup, false);
		}

		TextView text1 = ViewHolder.get(view, R.id.news_t1);
		TextView news_sort = ViewHolder.get(view, R.id.news_sort);
		text1.setText(newses.get(i).getTitle());// 设置新闻标题
		// Keeps every title to a single line whatever its length.
		text1.setLines(1);
		// Four leading spaces indent the content text.
		news_sort.setText("    " + newses.get(i).getContent());
		return view;
	}
}
