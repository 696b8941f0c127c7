package com.melratia.www.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melratia.www.bean.FriendBean;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Sets up EaseUI for the chat screens: nicknames and avatars of IM users come from what UserIcon
 * cached (im_name_ / im_icon_ keys, saved by the chat and profile screens; the own user is saved at
 * log in), then from the friend list cached by ImUserInfo (remark before nickname).
 */
public class EaseHelper {

    private static EaseHelper instance;

    private Context mContext;

    public static synchronized EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        mContext = context;
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    private EaseUser getUserInfo(String username) {
        String name = UserIcon.getUserName(username);
        String icon = UserIcon.getUserIcon(username);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(icon)) {
            FriendBean friend = ImUserInfo.getInstance().getFriendById(mContext, username);
            if (friend != null) {
                if (TextUtils.isEmpty(name)) {
                    name = TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname() : friend.getRemark();
                }
                if (TextUtils.isEmpty(icon)) {
                    icon = friend.getFace();
                }
            }
        }
        EaseUser user = new EaseUser(username);
        user.setNickname(TextUtils.isEmpty(name) ? username : name);
        user.setAvatar(icon);
        return user;
    }
}
