// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.easeui.utils.EaseUserUtils, shows a user's nickname
// and avatar as the app's user profile provider (EaseUI.setUserProfileProvider) gives them.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    /** The avatar image of {@code username}; a grey circle while it loads or when there is none. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFFBDBDBD);
        if (user != null && user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            Glide.with(context).load(user.getAvatar()).placeholder(placeholder).error(placeholder).into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    /** The nickname of {@code username}, or the name itself when the provider knows none. */
    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        if (user != null && user.getNickname() != null && !user.getNickname().isEmpty()) {
            textView.setText(user.getNickname());
        } else {
            textView.setText(username);
        }
    }
}
