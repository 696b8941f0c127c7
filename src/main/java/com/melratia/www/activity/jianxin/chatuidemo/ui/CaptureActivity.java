package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Scans a QR code with the scanner library and returns its text as extra "scan_result"; a failed or
 * cancelled scan returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(this, com.uuzuche.lib_zxing.activity.CaptureActivity.class), REQUEST_SCAN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null
				&& data.getIntExtra(CodeUtils.RESULT_TYPE, 0) == CodeUtils.RESULT_SUCCESS) {
			setResult(RESULT_OK, new Intent().putExtra("scan_result", data.getStringExtra(CodeUtils.RESULT_STRING)));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
