/*
 * Template choice step of the mobile site application; the title bar's next button opens the
 * channel setting screen.
 */
package com.melratia.www.activity.phone.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.DIYAcitonBarActivity;

public class ChooseFormworkActivity extends DIYAcitonBarActivity implements View.OnClickListener{

	private TextView title_name, title_menu;   // 总标题，菜单按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_formwork);
	
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_menu = (TextView) this.findViewById(R.id.title_menu);
	
		title_name.setText("选择模板");
		title_menu.setText("下一步");
	
		title_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_menu:
			// Starts the next step without finishing this one, so each earlier step remains
			// reachable with the back button.
			startActivity(new Intent(this,ChannelSettingActivity.class));
			break;
		default:
			break;
		}
	}

}
