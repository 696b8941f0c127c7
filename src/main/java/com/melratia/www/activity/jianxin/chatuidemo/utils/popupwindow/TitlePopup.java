/*
 * A drop-down menu under a title-bar anchor, offering add-friend, group-chat and scan entries. The
 * constructor inflates the layout, sizes it by screen density and makes itself the click listener
 * for all three rows. showPopupWindow toggles visibility, and each click dismisses the menu before
 * starting the chosen activity.
 */
package com.melratia.www.activity.jianxin.chatuidemo.utils.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.AddFriendsActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.CaptureActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.GroupsActivity;
import com.easemob.easeui.utils.ResolutionUtil;

public class TitlePopup extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private LayoutInflater inflater;// 加载界面
	private Activity activity;

	/**
	 * Density factor from ResolutionUtil, applied to the fixed size and to the drop-down offsets.
	 */
	private float mRatio;// 获取密度

	public TitlePopup(Activity activity) {// 构造函数

		this.activity = activity;
		// 加载每一个加号下面的选项
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.em_popupwindow, null);

		// 一次设置浮框
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// Fully transparent, so only the inflated layout's own drawing shows around the rows.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		// 获取指定控件
		LinearLayout addFriends = (LinearLayout) contentView
				.findViewById(R.id.ll_pop_addfriends);
		LinearLayout scanScan = (LinearLayout) contentView
				.findViewById(R.id.ll_pop_scan);

		LinearLayout qunLiao = (LinearLayout) contentView
				.findViewById(R.id.ll_pop_qunliao);

		setContentView(contentView);

		// 获取当前使用手机的密度
		mRatio = ResolutionUtil.initResolution(activity);
		// Size is given in density-independent units: at a ratio of 2 the popup is 480 wide and
		// 600 high.
		setHeight((int) (300 * mRatio));
		setWidth((int) (240 * mRatio));

		addFriends.setOnClickListener(this);
		qunLiao.setOnClickListener(this);
		scanScan.setOnClickListener(this);
	}

	public void showPopupWindow(View view) {
		// 设置弹框的位置

		if (!this.isShowing()) {
			// Shifted left by 175 units and down by 35 units from the anchor's bottom-left, so the
			// menu sits under a control on the right side.
			showAsDropDown(view, -(int) (175 * mRatio), (int) (35 * mRatio));
		} else {
			this.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dismissed before navigating, so the menu is already closed when the user returns.
		this.dismiss();
		if (id == R.id.ll_pop_addfriends) {// 添加好友
			Intent intent = new Intent();
			intent.setClass(activity, AddFriendsActivity.class);
			activity.startActivity(intent);

		} else if (id == R.id.ll_pop_qunliao) { // 群聊
			activity.startActivity(new Intent(activity, GroupsActivity.class));
		} else if (id == R.id.ll_pop_scan) {
			Intent mIntent = new Intent();
			mIntent.setClass(activity, CaptureActivity.class);
			// Request code 26 lets the host activity's onActivityResult pick out the scan result.
			activity.startActivityForResult(mIntent, 26);
		}
	}
}
