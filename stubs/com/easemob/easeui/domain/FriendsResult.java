// Stand-in for the app's modified Easemob EaseUI 2: com.easemob.easeui.domain.FriendsResult, the envelope of the
// app's friend-names service (status 1 = ok), read by Gson.
package com.easemob.easeui.domain;

import java.util.List;

public class FriendsResult {
    private int status;
    private String message;
    private List<FriendsDate> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<FriendsDate> getData() {
        return data;
    }
}
