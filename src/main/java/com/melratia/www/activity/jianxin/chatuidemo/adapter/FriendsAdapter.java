/*
 * Fills a list with one row per found user, showing the avatar loaded by uid, the name and the
 * signature, and a marker when the user's uid is a key of the IM contact list. The adapter keeps
 * the list it is given and onDateChange appends to that same list, so each later page adds rows
 * below the earlier ones.
 */
package com.melratia.www.activity.jianxin.chatuidemo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.util.ApplicationParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of users found: avatar, name and signature; users already in the contacts are marked.
 * onDateChange appends a further page.
 */
public class FriendsAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Grown in place by onDateChange; getCount, getItem and getView all read this one list.
	 */
	private List<FriendsDate> friendsDateList;

	public FriendsAdapter(Activity context, List<FriendsDate> list) {
		this.context = context;
		this.friendsDateList = list;
	}

	public void onDateChange(List<FriendsDate> friendsDates) {
		friendsDateList.addAll(friendsDates);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so every view below is set on each call and a reused row never
			// keeps the previous user's avatar, text or marker.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false);
		}
		FriendsDate friend = friendsDateList.get(position);
		// The avatar URL is the icon prefix followed by the uid, for example prefix + "42" for uid
		// 42.
		ImageLoader.getInstance().displayImage(ApplicationParams.iconPre + friend.getUid(),
				(ImageView) convertView.findViewById(R.id.avatar));
		((TextView) convertView.findViewById(R.id.name)).setText(friend.getFriendName());
		((TextView) convertView.findViewById(R.id.signature)).setText(friend.getSightml());
		// The add button is hidden on every row; the marker beside it shows only when the contact
		// map has the uid as a string key, so uid 42 is looked up as "42".
		convertView.findViewById(R.id.add_friend_tv).setVisibility(View.GONE);
		convertView.findViewById(R.id.complete_tv).setVisibility(
				DemoHelper.getInstance().getContactList().containsKey(String.valueOf(friend.getUid())) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
