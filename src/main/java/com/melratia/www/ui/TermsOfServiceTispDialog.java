/*
 * Shows a blocking notice about the terms of service and privacy policy, as an activity with two
 * buttons and a paragraph holding two tappable links. onCreate inflates the layout, wires both
 * buttons to this activity's onClick, then builds the linked text. The back key and touches
 * outside are both swallowed, so one of the two buttons is the only way out. Declining closes this
 * screen and calls AppManager.finishAllActivity; accepting stores the ShowPrivactPolicy_1 flag,
 * sets result code 100 and finishes. Each link span opens WebViewActivity on its own page.
 */
package com.melratia.www.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.SharePrefUtil;

public class TermsOfServiceTispDialog extends Activity implements View.OnClickListener {
	private TextView tv_content;
	private TextView tv_left_btn;
	private TextView tv_right_btn;
	private static final String TAG = "TermsOfServiceTispDialo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tos_pp_dialog);
		initView();
		setValues();
		setFinishOnTouchOutside(false);
	}

	private void initView() {
		tv_left_btn = (TextView) findViewById(R.id.tv_left_btn);
		tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);
		tv_content = (TextView) findViewById(R.id.tv_content);

		tv_left_btn.setOnClickListener(this);
		tv_right_btn.setOnClickListener(this);
	}

	private void setValues() {
		String contentText = "我们依据最新的监管要求新增了《隐私政策》，特向您推送本提示。请您仔细阅读并充分理解相关条款。您可以通过阅读完整版的《示例站服务条款》、《隐私政策》了解详尽的条款与内容。";
		SpannableString spanstr = new SpannableString(contentText);
		// The span bounds are fixed character indices into contentText, so any edit to the
		// sentence means recomputing them; an end index past the text length makes setSpan throw
		// IndexOutOfBoundsException.
		spanstr.setSpan(new ClickTextOfTOS(this), 57, 66,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanstr.setSpan(new ClickTextOfPP(this), 67, 73,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_content.setText(spanstr);
		// LinkMovementMethod is what routes taps to the ClickableSpan onClick handlers; the
		// transparent highlight hides the tint that would otherwise be drawn over a tapped span.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_content.setHighlightColor(Color.TRANSPARENT);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_left_btn:

			this.finish();
			AppManager.getAppManager().finishAllActivity();
			break;

		case R.id.tv_right_btn:
			SharePrefUtil.saveBoolean(this, "ShowPrivactPolicy_1", true);
			this.setResult(100);
			this.finish();
			break;
		}
	}

	/**
	 * Returning true consumes every key, back included, so the notice cannot be dismissed without
	 * choosing one of the two buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	private class ClickTextOfTOS extends ClickableSpan {
		private Context context;

		public ClickTextOfTOS(Activity context) {
			this.context = context;
		}

		/**
		 * Both spans draw in the same link colour with the underline removed, overriding the
		 * default span styling applied by super.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#248bfe"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			WebViewActivity.startSelf(TermsOfServiceTispDialog.this,
					"http://www.portal.example/home/share/agreement", "", "");
		}
	}

	private class ClickTextOfPP extends ClickableSpan {
		private Context context;

		public ClickTextOfPP(Activity context) {
			this.context = context;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#248bfe"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			WebViewActivity.startSelf(TermsOfServiceTispDialog.this,
					"http://www.portal.example/home/share/privacy", "", "");
		}
	}

}
