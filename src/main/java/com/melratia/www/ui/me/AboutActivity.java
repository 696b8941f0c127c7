/*
 * Shows the about screen, with the installed app's version name as its label. Three rows are wired
 * to actions: one shows a QR code dialog, and the other two open fixed web pages through
 * WebViewActivity.startSelf. The screen has no presenter, and nothing is loaded from the network.
 */
package com.melratia.www.ui.me;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.view.QRCodeDialog2;

public
class AboutActivity extends BaseActivity
{
	@BindView(R.id.gongzhongjao)
	RelativeLayout mRelativeLayout;
	@BindView(R.id.about_us)
	TextView aboutUs;
	@BindView(R.id.tiaokuan)
	RelativeLayout tiaokuan;

	@BindView(R.id.zhengce)
	RelativeLayout zhengce;
	@Override
	protected
	IPresenter createPresenter ()
	{
		// No presenter is needed, because the only data shown is read from the package manager.
		return null;
	}

	@Override
	protected
	int getLayoutID ()
	{
		return R.layout.activity_about_software;
	}

	@Override
	protected
	void initView ( Bundle savedInstanceState )
	{
		backClick();
		setTopTitle("关于我们");
		// The row is made clickable before its listener is attached, and each tap builds and shows
		// a new dialog.
		mRelativeLayout.setClickable(true);
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QRCodeDialog2 dialog =  new QRCodeDialog2(AboutActivity.this);
				dialog.show();
			}
		});

		tiaokuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two empty strings go to WebViewActivity.startSelf as its remaining
				// arguments, unchanged.
				WebViewActivity.startSelf(AboutActivity.this,"http://www.vendor.example/home/share/agreement","","");
			}
		});

		zhengce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.startSelf(AboutActivity.this,"http://www.vendor.example/home/share/privacy","","");

			}
		});
		// The label is "v" followed by the version name, so a failed lookup leaves the label as
		// just "v".
		aboutUs.setText("v"+ getVersionName(this));

	}

	/**
	 * Reads versionName from this app's own PackageInfo, with flags 0 so no extra data is
	 * requested. If the lookup throws NameNotFoundException, the stack trace is printed and the
	 * empty default is returned, so the screen still opens.
	 */
	public String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
