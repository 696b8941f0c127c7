// Stand-in for the app's modified Easemob EaseUI 2: com.easemob.easeui.domain.FriendsDate, one user as the app's
// friend-names service returns them (id and display name), read by Gson (set by the app's own store of
// strangers).
package com.easemob.easeui.domain;

public class FriendsDate {
    private String uid;
    private String friendName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }
}
