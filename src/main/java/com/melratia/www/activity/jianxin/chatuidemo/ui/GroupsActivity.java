/*
 * Lists the names of the groups EMGroupManager returns and opens the tapped group's chat. The name
 * list is built from the same groups list in the same order, so a tapped position maps straight to
 * its group. The share extras are handed on, and this screen then closes.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.melratia.www.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user joined; a tap opens the group chat, passing on a share (extras title, url,
 * imageUrl) when one is given.
 */
public class GroupsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_groups);
		final List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		List<String> names = new ArrayList<String>();
		for (EMGroup group : groups) {
			names.add(group.getGroupName());
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 2);
				intent.putExtra("userId", groups.get(position).getGroupId());
				// These extras are copied even when absent; ChatActivity sends a share only when
				// url is not null.
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("url", getIntent().getStringExtra("url"));
				intent.putExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
				startActivity(intent);
				// Finishing here means backing out of the chat skips this picker.
				finish();
			}
		});
	}
}
