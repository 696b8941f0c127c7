/*
 * Lists the stranger contacts stored locally for the logged-in chat user, and sends a tap either
 * into a one-to-one chat or to that person's profile. The extras title, url and imageUrl are read
 * in onCreate. When title is present, a tap passes all three on to ChatActivity and then finishes
 * this screen.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.adapter.StrangesAdapter;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.FriendsDate;

import java.util.ArrayList;
import java.util.List;

public class StrangeActivity extends BaseActivity {

	private UserDao userDao;
	private List<FriendsDate> stranges;
	private StrangesAdapter strangesAdapter;
	private ListView lv_new_friends;
	private TextView person_infor_tv;
	private String title;
	private String url; 	//聊天内容透传
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_strange);

		userDao = new UserDao(this);
		
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		imageUrl = getIntent().getStringExtra("imageUrl");

		findIds();

		initViews();

	}

	public void findIds(){
		lv_new_friends = (ListView) findViewById(R.id.lv_activity_newfriends);
		person_infor_tv = (TextView) findViewById(R.id.person_infor_tv);
	}

	public void initViews(){
		person_infor_tv.setText("陌生人");
		lv_new_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {	// 点击联系人列表项跳到单聊界面
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A non-null title starts a chat with the tapped stranger's uid, forwarding the
				// content extras, and closes this screen; without it, the tap only shows their
				// profile.
				if(title!=null){
					Intent intent = new Intent();
					intent.setClass(StrangeActivity.this, ChatActivity.class);// 跳转到聊天界面，开始聊天
					// A plain ListView has no header row here, so position indexes stranges
					// directly.
					intent.putExtra("userId", String.valueOf(stranges.get(position).getUid()));
					//这些参数为透传用户信息
					intent.putExtra("title", title);
					intent.putExtra("url", url);
					intent.putExtra("imageUrl", imageUrl);
					startActivity(intent);
					finish();
				}else{
					startActivity(new Intent(StrangeActivity.this, PersonDetailActivity.class)
							.putExtra("username", String.valueOf(stranges.get(position).getUid())));
				}
			}
		});

		stranges = new ArrayList<FriendsDate>();
		// The rows come from UserDao, keyed by the current chat user's name, and this list is
		// handed to the adapter.
		stranges = userDao.getStrangeList(EMChatManager.getInstance().getCurrentUser());
		strangesAdapter = new StrangesAdapter(this,stranges);
		lv_new_friends.setAdapter(strangesAdapter);

	}

	
}
