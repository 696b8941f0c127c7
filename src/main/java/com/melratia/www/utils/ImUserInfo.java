package com.melratia.www.utils;

import android.content.Context;

import com.melratia.www.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM friend list last fetched from the server, kept in memory and in the preferences.
 */
public class ImUserInfo {

    private static final String KEY = "im_friends";

    private static ImUserInfo instance;

    private List<FriendBean> mFriends;

    private ImUserInfo() {
    }

    public static synchronized ImUserInfo getInstance() {
        if (instance == null) {
            instance = new ImUserInfo();
        }
        return instance;
    }

    public void saveImFriends(Context context, List<FriendBean> friends) {
        mFriends = new ArrayList<>(friends);
        SharePrefUtil.saveObj(context, KEY, mFriends);
    }

    /**
     * Empty list when none were saved.
     */
    public List<FriendBean> getImFriends(Context context) {
        if (mFriends == null) {
            mFriends = (List<FriendBean>) SharePrefUtil.getObj(context, KEY);
            if (mFriends == null) {
                mFriends = new ArrayList<>();
            }
        }
        return mFriends;
    }

    /**
     * Null when the id is no friend.
     */
    public FriendBean getFriendById(Context context, String id) {
        for (FriendBean friendBean : getImFriends(context)) {
            if (friendBean.getId().equals(id)) {
                return friendBean;
            }
        }
        return null;
    }
}
