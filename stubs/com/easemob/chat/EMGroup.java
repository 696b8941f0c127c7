// Stand-in for Easemob IM SDK 2: com.easemob.chat.EMGroup, a group the user joined. Only its id is known here
// (names live with the app's server), so the name is the id.
package com.easemob.chat;

public class EMGroup {
    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupId;
    }
}
