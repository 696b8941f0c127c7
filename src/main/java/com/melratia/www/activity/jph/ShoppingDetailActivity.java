/*
 * Shows a detail page whose title depends on the "channel" extra: "shopping" gives the goods
 * title, and any other value, including a missing extra, gives the product title. A "more" icon in
 * the title bar opens a drop-down popup with edit, delete and share entries. The activity is
 * itself the click listener for that icon, and each tap builds a new popup.
 */
package com.melratia.www.activity.jph;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.util.DIYAcitonBarActivity;

/**
 * 类描述：产品详情页类
 */
public class ShoppingDetailActivity extends DIYAcitonBarActivity implements
		OnClickListener {
	private TextView title_menu;

	/** 弹出“编辑，删除，分享”等*/
	private ImageView title_menu_icon;

	/** “编辑，删除，分享”弹窗 */
	private PopupWindow popupWindow;

	/**
	 * Both are read from the intent in onCreate after the views are bound.
	 */
	private String channel;

	private String id;

	private TextView title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_detail2);

		// initView must run before the extras are read, because the title is set straight
		// afterwards and title_name has to be bound by then.
		initView();

		// 获取频道和产品条目的id
		channel = getIntent().getStringExtra("channel");
		id = getIntent().getStringExtra("id");

		if ("shopping".equals(channel)) {
			title_name.setText("商品详情页");
		} else {
			title_name.setText("产品详情页");
		}

	}

	/**
	 * 初始化控件和相应监听
	 */
	private void initView() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_menu = (TextView) findViewById(R.id.title_menu);

		/** 弹出“编辑，删除，分享”等 */
		title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
		title_menu_icon.setVisibility(View.VISIBLE);
		title_menu_icon.setImageResource(R.drawable.more_icon);
		title_menu_icon.setOnClickListener(this);

	}

	/**
	 * Only the title menu icon is routed here. Any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_menu_icon:
			showPopUp(v);
			break;
		default:
			break;
		}
	}

	/**
	 * The popup layout is inflated again on every tap, and the new PopupWindow replaces the field.
	 * The edit entry's listener therefore dismisses the popup that is currently shown. The popup
	 * is anchored just below the tapped icon.
	 */
	private void showPopUp(View v) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popw_shopping_detail_jph, null);

		TextView edit_tv = (TextView) contentView.findViewById(R.id.edit_tv);
		TextView delete_tv = (TextView) contentView
				.findViewById(R.id.delete_tv);
		TextView share_tv = (TextView) contentView.findViewById(R.id.share_tv);

		edit_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(ShoppingDetailActivity.this, "编辑", Toast.LENGTH_SHORT).show();

				/** 关闭弹窗 */
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(v);

	}
}
