/*
 * Channel setting step of the mobile site application: the title bar's done button moves on to the
 * finished screen.
 */
package com.melratia.www.activity.phone.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.DIYAcitonBarActivity;

public class ChannelSettingActivity extends DIYAcitonBarActivity implements View.OnClickListener{

	private TextView title_name, title_menu;   // 总标题，菜单按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_setting);
	
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_menu = (TextView) this.findViewById(R.id.title_menu);
	
		title_name.setText("频道设置");
		title_menu.setText("完成");
	
		title_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_menu:
			// This screen stays on the back stack, so confirming on the finished screen returns
			// here rather than leaving the flow.
			startActivity(new Intent(this,ApplyFinishedActivity.class));
			break;
		default:
			break;
		}
	}

}
