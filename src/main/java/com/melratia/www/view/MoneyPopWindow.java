/*
 * Shows a full-width, 60dp-high drop-down popup with one amount field and confirm and reset
 * buttons, and passes the chosen amount to a registered CallBack. The window and its inflated
 * content are built once in the constructor and reused, so show can be called again and again.
 * setCallBack must be called before a click for either button to report or close anything.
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

import com.melratia.www.R;
import com.melratia.www.utils.T;
import com.melratia.www.utils.Utils;

/**
 * Function:选择筛选
 */

public class MoneyPopWindow {

	private Activity mActivity;
	private PopupWindow mPopupWindow;

	private CallBack mCallBack;

	public static MoneyPopWindow newInstance(Activity activity) {
		return new MoneyPopWindow(activity);
	}

	public MoneyPopWindow(Activity activity) {
		this.mActivity = activity;
		mPopupWindow = new PopupWindow(mActivity);

		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.money_popwindow, null);
		mPopupWindow.setContentView(v);

		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// The 60dp height is converted to pixels so the bar keeps the same physical size on any
		// screen density.
		mPopupWindow.setHeight(Utils.dp2px(mActivity, 60));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Function: hide the popwindow
	 */
	public void hide() {
		try {
			mPopupWindow.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Function:show the PopWindow
	 */
	public void show(View v, String text) {
		// Any showing instance is dismissed first, so a second call moves the popup under the new
		// anchor instead of stacking a second one.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mPopupWindow.showAsDropDown(v);
		final EditText money = (EditText) mPopupWindow.getContentView()
				.findViewById(R.id.money);
		TextView ok = (TextView) mPopupWindow.getContentView().findViewById(
				R.id.ok);
		TextView reset = (TextView) mPopupWindow.getContentView().findViewById(
				R.id.reset);
		try {
			// The content view is reused, so when text equals either label string the field keeps
			// whatever was typed last time rather than being cleared.
			if (!"期望薪资".equals(text) && !"薪资".equals(text)) {
				money.setText(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ok.setClickable(true);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text_money = money.getText().toString();
				if (TextUtils.isEmpty(text_money)) {
					T.msg("请输入薪资");// 错误提示
					return;
				}
				// With no callback set, a valid click neither reports the amount nor dismisses the
				// popup.
				if (mCallBack != null) {
					mCallBack.checkMoney(text_money);
					mPopupWindow.dismiss();
				}
			}
		});
		reset.setClickable(true);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					// Reset skips the empty check that ok enforces, so this is the only path that
					// sends an empty string to the callback.
					mCallBack.checkMoney("");//金额传个空
					mPopupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * Changes the alpha of the host activity's window, not the popup's: 1.0 restores full opacity
	 * and smaller values fade the activity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

	public CallBack getCallBack() {
		return mCallBack;
	}

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	public interface CallBack {
		public void checkMoney(String start_money);
	}
}
