/*
 * Dispatches a scanned QR result. Logged-out users get the login dialog and the scan is ignored,
 * and empty text is dropped. A text starting with the configured prefix plus the user path or the
 * group path opens the profile screen with the stripped id. Any other text is handed to T.msg.
 */
package com.melratia.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.main.MainActivity;

public class SaoYiSao {

    private Activity activity;

    public SaoYiSao(Activity context) {
        this.activity = context;
    }

    public void execute(String result) {
        if (!UserInfo.isLogined(activity)) {
            MainActivity.loginDialog(activity, false);
            return;
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.startsWith(UserInfo.getCommonUrl(activity).getQrcode_prefix() + UserInfo.getCommonUrl(activity).getQrcode_user())) {
            // replace removes every occurrence, not just the leading one. For example,
            // "<prefix><user>42.html" becomes "42".
            result = result.replace(UserInfo.getCommonUrl(activity).getQrcode_prefix() + UserInfo.getCommonUrl(activity).getQrcode_user(), "").replace(".html", "");
            Intent intent = new Intent(activity, IMUserInfoActivity.class);
            intent.putExtra("user_id", result);
            // The id_type extra tells the profile screen what the id is: 0 for a user id, 1 for a
            // group id. Both branches pass type 459.
            intent.putExtra("id_type", 0);
            intent.putExtra("type", 459);
            activity.startActivity(intent);
        } else if (result.startsWith(UserInfo.getCommonUrl(activity).getQrcode_prefix() + UserInfo.getCommonUrl(activity).getQrcode_group())) {//群组
            result = result.replace(UserInfo.getCommonUrl(activity).getQrcode_prefix() + UserInfo.getCommonUrl(activity).getQrcode_group(), "").replace(".html", "");
            Intent intent = new Intent(activity, IMUserInfoActivity.class);
            intent.putExtra("user_id", result);
            intent.putExtra("id_type", 1);
            intent.putExtra("type", 459);
            activity.startActivity(intent);
        } else {
            T.msg(result);
        }
    }
}
