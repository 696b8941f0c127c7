/*
 * Lets the user pick a category in two steps before adding goods or products. Top-level categories
 * for the "channel" extra are read from the local database. If there are none, a background update
 * service is started and the screen closes at once. The first tap replaces the list with that
 * category's sub-items. The second tap opens AddShoppingActivity with the chosen sub-item's id as
 * "fid" and closes. back() steps from the sub-item level up to the top level.
 */
package com.melratia.www.activity.jph;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.SortName;
import com.melratia.www.service.SortUpdateService;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.DatabaseHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class SortListActivity extends DIYAcitonBarActivity {
	private ListView listView;
	/**
	 * It holds either the top-level categories or one category's sub-items, depending on isFirst.
	 */
	QuickAdapter<SortName> adapter = null;

	List<SortName> sortNames;

	private String channel;// 判断是商品还是产品

	private TextView title_name;

	private String title;
	
	/**
	 * True while the top-level list is shown. It changes the meaning of both a list tap and
	 * back().
	 */
	private Boolean isFirst  = true;
	
	/**
	 * Index of the top-level category that was opened. It is needed to resolve a sub-item tap,
	 * because the list then holds sub-items only.
	 */
	private int firtsPosition;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list);

		title_name = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.listView);
		channel = getIntent().getStringExtra("channel");

		if ("shopping".equals(channel)) {
			title = "选择商品列表";
		} else {
			title = "选择产品列表";
		}

		DatabaseHelper helper = new DatabaseHelper(SortListActivity.this);
		sortNames = helper.querySortByChannel(channel, null);

		// With no stored categories there is nothing to show, so the service is asked to fill the
		// database and the user is told to come back later.
		if (sortNames == null || sortNames.isEmpty()) {
			SortUpdateService.startActionFoo(this);
			Toast.makeText(SortListActivity.this, "正在初始化分类列表,请稍后查看!",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			adapter = new QuickAdapter<SortName>(SortListActivity.this,
					android.R.layout.simple_list_item_1) {
				@Override
				protected void convert(BaseAdapterHelper helper, SortName item) {
					helper.setText(android.R.id.text1, item.getSortName());
				}
			};

			listView.setAdapter(adapter);
			adapter.addAll(sortNames);
			title_name.setText(title);
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// For example, tapping position 2 shows sortNames[2]'s sub-items and sets the
					// title to the base title, a dash and that category's name. A following tap at
					// position 0 sends the id of sortNames[2]'s first sub-item.
					if (isFirst) {
						adapter.replaceAll(sortNames.get(position).getSubItem());
						title_name.setText(title + "-"+ sortNames.get(position).getSortName());
						firtsPosition = position;
						isFirst = false;
					} else {
						startActivity(new Intent(SortListActivity.this, AddShoppingActivity.class)
							.putExtra("channel", channel)
							.putExtra("fid", sortNames.get(firtsPosition).getSubItem().get(position).getId()));
						finish();
					}
				}
			});
		}

	}
	
	@Override
	public void back(View view) {
		// At the top level, back closes the screen. At the sub-item level, it restores the full
		// category list and the base title.
		if (isFirst) {
			finish();
		} else {
			adapter.replaceAll(sortNames);
			title_name.setText(title);
			isFirst = true;
		}
	}
}
