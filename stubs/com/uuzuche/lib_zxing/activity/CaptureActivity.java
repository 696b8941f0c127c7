/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.CaptureActivity): the QR scanner. There is
 * no camera here, so it finishes with the text a test handed it with setNextScanResult as a
 * successful scan (CodeUtils keys), or cancelled, as when the user backs out, when nothing was
 * handed.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    private static String sNextScanResult;

    /** Test hook: the text the next scanner opened reads from its QR code. */
    public static void setNextScanResult(String text) {
        sNextScanResult = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = sNextScanResult;
        sNextScanResult = null;
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            data.putExtra(CodeUtils.RESULT_STRING, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
