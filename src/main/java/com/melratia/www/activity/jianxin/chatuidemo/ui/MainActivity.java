/*
 * Hosts FragmentMore and the "+" popup. A scan result that comes back with request code 26 opens
 * the person or group it names.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.utils.popupwindow.TitlePopup;

/**
 * The IM home of the older version: the "More" page, and a "+" menu (add friends, scan, group
 * chats). A scanned code of this app opens the person or group it names.
 */
public class MainActivity extends BaseActivity {

	private static final int REQUEST_SCAN = 26;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_main);
		// After recreation the fragment manager restores FragmentMore itself. Adding it only on
		// first creation avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentMore()).commit();
		}
		findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TitlePopup(MainActivity.this).showAsDropDown(v);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("scan_result");
			if (result != null && result.contains("melratia")) {
				// Every "melratia" is cut out. If the result also contains "group", that is cut
				// too: "melratiagroup42" opens group "42", while "melratiabob" opens user "bob".
				String id = result.replace("melratia", "");
				if (result.contains("group")) {
					startActivity(new Intent(this, GroupAddActivity.class).putExtra("groupid", id.replace("group", "")));
				} else {
					startActivity(new Intent(this, PersonDetailActivity.class).putExtra("username", id));
				}
			} else {
				// A result without the marker only shows a toast.
				Toast.makeText(this, "非建筑网用户二维码", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
