/*
 * Final screen of the mobile site application steps: it sets its title and shows a confirm button
 * in the title bar that closes it.
 */
package com.melratia.www.activity.phone.web;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.util.DIYAcitonBarActivity;

public class ApplyFinishedActivity extends DIYAcitonBarActivity implements View.OnClickListener{

	private TextView title_name, title_menu;   // 总标题，菜单按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_finished);
	
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_menu = (TextView) this.findViewById(R.id.title_menu);
	
		title_name.setText("申请手机网");
		title_menu.setText("确认");
	
		title_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the title menu is wired to this listener; finishing returns to whichever screen
		// started this one, such as the channel setting screen.
		switch (v.getId()) {
		case R.id.title_menu:
			finish();
			break;
		default:
			break;
		}
	}

}
