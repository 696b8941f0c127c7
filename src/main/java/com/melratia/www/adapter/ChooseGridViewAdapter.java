/*
 * Backs a grid of contacts to choose from when adding a task, showing each person's name and
 * avatar plus an overlay that marks selection. Selection lives in a HashSet of QMUserInfo inside
 * the adapter, so a recycled cell redraws the overlay from the set and not from its last state.
 * Tapping an avatar tells the hosting AddTaskActivity the member id through chooseFriends, then
 * toggles that user in the set and the overlay.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.AddTaskActivity;
import com.melratia.www.domain.qmdomain.QMUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 添加任务的时候的联系人展示
public class ChooseGridViewAdapter extends BaseAdapter {

	private List<QMUserInfo> qmUserInfos;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Set membership relies on the equals and hashCode of QMUserInfo; an entry stays here until
	 * the user taps it off.
	 */
	private Set<QMUserInfo> selectedUsers = new HashSet<QMUserInfo>();

	public ChooseGridViewAdapter(Context context, List<QMUserInfo> qmUserInfos) {
		this.qmUserInfos = qmUserInfos;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return qmUserInfos.size();
	}

	@Override
	public QMUserInfo getItem(int i) {
		return qmUserInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final Viewholder viewholder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.choose_gridview_item, viewGroup, false);
			viewholder = new Viewholder();
			viewholder.headPic = (ImageView) view.findViewById(R.id.dh_img);
			viewholder.status_iv = (ImageView) view.findViewById(R.id.status_iv);// 是否选中的遮罩标志
			viewholder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(viewholder);
		} else {
			viewholder = (Viewholder) view.getTag();
		}
		viewholder.name.setText(qmUserInfos.get(i).getMemberTrueName());
		imageLoader.displayImage(qmUserInfos.get(i).getHeadPic(), viewholder.headPic);
		// Recomputed on every bind, so a recycled cell never keeps the overlay of the person it
		// showed before.
		viewholder.status_iv.setVisibility(selectedUsers.contains(qmUserInfos.get(i)) ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind so it captures the current position and holder.
		viewholder.headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (context instanceof AddTaskActivity) {
					AddTaskActivity addTaskActivity = (AddTaskActivity) context;
					addTaskActivity.chooseFriends(qmUserInfos.get(i).getMemberId());

				}
				// The overlay's visibility decides the direction of the toggle, and the set and
				// the overlay are updated together.
				if (viewholder.status_iv.getVisibility() == View.GONE) {
					selectedUsers.add(qmUserInfos.get(i));
					viewholder.status_iv.setVisibility(View.VISIBLE);
				} else {
					selectedUsers.remove(qmUserInfos.get(i));
					viewholder.status_iv.setVisibility(View.GONE);
				}
			}
		});
		return view;
	}

	private final class Viewholder {
		private ImageView headPic;
		private TextView name;
		private ImageView status_iv;
	}
}
