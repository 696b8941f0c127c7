/*
 * Shows category names in a grid, either all of them or only the first four, and paints one chosen
 * cell red and the rest black. The expand flag, fixed at construction, decides the cell count.
 * Calling notifyDataSetChanged(int) moves the highlight and redraws, and getView compares each
 * position with the stored index.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.SortName;
import com.melratia.www.util.ViewHolder;

import java.util.List;

/**
 * 资讯中的资讯分类
 * 
 */
public class ZiXunGridAdapter extends BaseAdapter {

	/**
	 * Each instance of this adapter keeps its own highlighted index. It starts at
	 * 0, which highlights the first cell.
	 */
	private int flag = 0;
	private Context context;
	private List<SortName> sorts;
	private boolean expand;

	public ZiXunGridAdapter(Context context, List<SortName> sorts,
			boolean expand) {
		this.sorts = sorts;
		this.expand = expand;
		this.context = context;
	}

	@Override
	public int getCount() {
		int count = 0;
		// When expanded, every category gets a cell. When collapsed, the count is capped at four,
		// so 7 categories give 4 cells and 3 categories give 3.
		if (expand) {
			count = sorts.size();
		} else {
			// 如果分类大于4 只显示前四个
			if (sorts.size() <= 4) {
				count = sorts.size();
			} else {
				count = 4;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	// 设置当前位置选中，并改变显示颜色
	public void notifyDataSetChanged(int index) {
		// An index outside the shown cells, such as 5 when only 4 are shown, leaves no cell red.
		flag = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item_search_keywords, parent, false);
		}

		TextView textView = ViewHolder.get(convertView, R.id.news_item);
		textView.setText(sorts.get(position).getSortName());

		// Both branches set a color, so a recycled cell that was red turns black again when it no
		// longer holds the highlighted position.
		if (position == flag) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.BLACK);
		}
		return convertView;
	}

}
