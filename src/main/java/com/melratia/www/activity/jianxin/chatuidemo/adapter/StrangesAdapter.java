/*
 * Binds a list of users into rows with an avatar, a name, and either an add-friend button or a
 * status label, and sends friend requests from that button. Rows reuse a ViewHolder and an OnClick
 * stored under the button's id as a tag, both refreshed on each bind. A click marks the row as
 * sent at once. addContact then checks the local contact list and blacklist, showing an alert and
 * stopping for users already known. Otherwise it sends the request on a worker thread and reports
 * the result in a toast on the UI thread.
 */
package com.melratia.www.activity.jianxin.chatuidemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.util.ApplicationParams;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.FriendsDate;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 
 * 联系人列表数据绑定器
 */
public class StrangesAdapter extends BaseAdapter {
	private Context context;
	private List<FriendsDate> friendsDateList;

	public StrangesAdapter(Activity context,List<FriendsDate> assignList) {
		this.context = context;
		this.friendsDateList = assignList;
	}

	@Override
	public int getCount() {
		return friendsDateList.size();
	}

	@Override
	public FriendsDate getItem(int position) {
		return friendsDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OnClick click = null;
		FriendsDate strange =  friendsDateList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Holder and listener are created only for fresh rows and found again by their tag
			// keys on recycled ones.
			convertView = LayoutInflater.from(context).inflate(R.layout.em_adapter_new_friends, null);
			holder.im_icon = (ImageView) convertView.findViewById(R.id.im_adapter_newfriends_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_adapter_newfriends_name);
			holder.tv_status_able = (TextView) convertView.findViewById(R.id.tv_newfriends_addfriends);
			holder.tv_status_unable = (TextView) convertView.findViewById(R.id.tv_newfriends_isfriend);
			click = new OnClick();
			holder.tv_status_able.setOnClickListener(click);
			convertView.setTag(holder.tv_status_able.getId(), click);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			click = (OnClick)convertView.getTag(holder.tv_status_able.getId());
		}
		// The friend check looks the uid up as a string in EaseUserUtils on every bind.
		EaseUser user = EaseUserUtils.getUserInfo(String.valueOf(strange.getUid()));
		// A friend shows the "is friend" status view; anyone else shows the add-friend button.
		if (user != null && user.getUsername().length()>0){
			holder.tv_status_unable.setVisibility(View.VISIBLE);
			holder.tv_status_able.setVisibility(View.GONE);
			holder.tv_status_able.setText("已为好友");
		}else{
			holder.tv_status_unable.setVisibility(View.GONE);
			holder.tv_status_able.setVisibility(View.VISIBLE);
			holder.tv_status_able.setText("加好友");
		}
		holder.tv_name.setText(strange.getFriendName());
		// If the first load throws, the same URL is loaded again with the default avatar as
		// placeholder.
		try {
			Picasso.with(context).load(ApplicationParams.iconPre + strange.getUid()).into(holder.im_icon);
		}catch (Exception e){
			Picasso.with(context).load(ApplicationParams.iconPre + strange.getUid()).placeholder(R.drawable.ease_default_avatar).into(holder.im_icon);
		}
		// Updating position and holder on every bind keeps a recycled row's listener tied to the
		// item it now shows.
		click.setPosition(position);
		click.setViewHolder(holder);
		return convertView;
	}

	class OnClick implements View.OnClickListener {
		int position;
		String name;
		ViewHolder viewHolder;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setViewHolder(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}
		@Override
		public void onClick(View v) {
			// The row switches to the sent state before the request runs. A failure shows only a
			// toast, and the next bind resets the row from the contact lookup.
			viewHolder.tv_status_unable.setVisibility(View.VISIBLE);
			viewHolder.tv_status_able.setVisibility(View.GONE);
			viewHolder.tv_status_able.setText("已发送");
			addContact(String.valueOf(friendsDateList.get(position).getUid()));
		}
	}

	/**
	 * 添加contact
	 * 
	 */
	public void addContact(final String uid) {
		// A uid already in the contact list stops here with an alert, and no request is sent: the
		// blacklist message if the uid is also blacklisted, otherwise the already-friend message.
		if (DemoHelper.getInstance().getContactList().containsKey(uid)) {
			// 提示已在好友列表中(在黑名单列表里)，不可以添加
			if (EMContactManager.getInstance().getBlackListUsernames().contains(uid)) {
				new EaseAlertDialog(context, R.string.user_already_in_contactlist).show();
				return;
			}
			new EaseAlertDialog(context, R.string.This_user_is_already_your_friend).show();
			return;
		}

		context.getString(R.string.Is_sending_a_request);
		// addContact is a network call and runs off the UI thread; runOnUiThread relies on the
		// context being the Activity passed to the constructor.
		new Thread(new Runnable() {
			public void run() {
				String message;
				try {
					String s1 = context.getString(R.string.Add_a_friend);
					// s1 is the message attached to the request. Any exception, not only SDK ones,
					// leads to the failure toast.
					EMContactManager.getInstance().addContact(uid, s1);
					message = "发送成功";
				} catch (Exception e) {
					message = "发送失败";
				}
				// Toast 只能在主线程显示
				final String result = message;
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();

	}

	/**
	 * Views of one row, kept in the row's default tag.
	 */
	class ViewHolder{
		ImageView im_icon;
		TextView tv_name;
		TextView tv_status_able;
		TextView tv_status_unable;
	}
}
