// Stand-in for Easemob EaseUI 2: com.easemob.easeui.utils.EaseUserUtils, a user's nickname as the app's user
// profile provider (EaseUI.setUserProfileProvider) gives it.
package com.easemob.easeui.utils;

import android.widget.TextView;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    /** The nickname of {@code username}, or the name itself when the provider knows none. */
    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        if (user != null && user.getNick() != null && !user.getNick().isEmpty()) {
            textView.setText(user.getNick());
        } else {
            textView.setText(username);
        }
    }
}
