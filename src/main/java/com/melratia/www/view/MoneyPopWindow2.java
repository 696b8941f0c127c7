/*
 * Shows a full-width drop-down popup with minimum and maximum amount fields, checks them on
 * confirm, and passes the pair to a registered CallBack. As in the single-field popup, the window
 * and content are created once in the constructor. Each call to show looks the views up again and
 * sets new listeners on that same content, so typed values stay between shows. Confirm and reset
 * only report and dismiss when a callback has been set.
 */
package com.melratia.www.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.utils.Utils;

/**
 * Function:选择薪资范围
 */

public class MoneyPopWindow2 {

	/** 上下文 */
	private Activity mActivity;
	/** popwindow */
	private PopupWindow mPopupWindow;
	/** 传值*/
	private CallBack mCallBack;

	public static MoneyPopWindow2 newInstance(Activity activity) {
		return new MoneyPopWindow2(activity);
	}

	public MoneyPopWindow2(Activity activity) {
		this.mActivity = activity;
		//实例化
		mPopupWindow = new PopupWindow(mActivity);
		//填充inflater
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.money_popwindow2, null);
		//设置layout
		mPopupWindow.setContentView(v);
		//设置宽高
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(Utils.dp2px(mActivity, 60));
		//点击popupwindow外的区域，是否需要消失
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置点击返回键，popupwindow是不是需要消失
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Function:显示popwindow
	 */
	public void show(View v, String minText, String maxText) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mPopupWindow.showAsDropDown(v);
		//控件id
		final EditText minET = (EditText) mPopupWindow.getContentView()
				.findViewById(R.id.money);
		final EditText maxET = (EditText) mPopupWindow.getContentView()
				.findViewById(R.id.money2);
		TextView ok = (TextView) mPopupWindow.getContentView().findViewById(
				R.id.ok);
		TextView reset = (TextView) mPopupWindow.getContentView().findViewById(
				R.id.reset);
		//hint赋值
		minET.setHint("最小");
		maxET.setHint("最大");
		//edittext的作用就是显示预览的作用
		try {
			//如果值为"期望薪资"或"薪资"则不显示
			if (!"期望薪资".equals(minText) && !"薪资".equals(minText)) {
				minET.setText(minText);
			}
			if (!"期望薪资".equals(maxText) && !"薪资".equals(maxText)) {
				maxET.setText(maxText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//确定按钮点击
		ok.setClickable(true);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//转换成字符串
				String minMoney = minET.getText().toString();
				String maxMoney = maxET.getText().toString();
				//如果都为空
				if (TextUtils.isEmpty(minMoney) && TextUtils.isEmpty(maxMoney)) {
					// Only an all-empty pair is rejected.
					Toast.makeText(mActivity, "请输入薪资", Toast.LENGTH_SHORT).show(); // 错误提示
					return;
				}
				//如果都不为空且最小不小于最大
				if (!TextUtils.isEmpty(minMoney) && !TextUtils.isEmpty(maxMoney) && Long.valueOf(minMoney) >= Long.valueOf(maxMoney)) {
					Toast.makeText(mActivity, "最大薪资必须大于最小薪资", Toast.LENGTH_SHORT).show(); // 错误提示
					return;
				}
				//回调
				if (mCallBack != null) {
					mCallBack.checkMoney(minMoney,maxMoney);
					mPopupWindow.dismiss();
				}
			}
		});
		reset.setClickable(true);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					// Reset sends two empty strings, the one pair the ok button refuses to send.
					mCallBack.checkMoney("", "");
					mPopupWindow.dismiss();
				}
			}
		});

	}

	public void hide() {
		try {
			// Any exception from dismiss is swallowed, so hide never throws to its caller.
			mPopupWindow.dismiss();
		} catch (Exception e) {
		}
	}
	/**
	 * Function:背景窗口透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		//获取窗口属性
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		//设置不透明的值0-1
		lp.alpha = bgAlpha; // 0.0-1.0
		//设置属性
		mActivity.getWindow().setAttributes(lp);
	}

	public CallBack getCallBack() {
		return mCallBack;
	}

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	public interface CallBack {
		public void checkMoney(String minText, String start_money2);
	}
}
