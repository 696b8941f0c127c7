/*
 * Records one like on a timeline entry as the liking user's numeric id and name.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class TimelineLikeDetail implements Serializable {

    private int uid;
    private String userName;

    public TimelineLikeDetail(int uid, String userName) {
        this.uid = uid;
        this.userName = userName;
    }

    /** 同一个用户（uid 相同）的赞 */
    @Override
    public boolean equals(Object o) {
        // The name is ignored, so two likes with the same uid but different names are equal, and a
        // Set keeps only one of them.
        return o instanceof TimelineLikeDetail && ((TimelineLikeDetail) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Returning uid keeps hashCode consistent with equals, because equal objects share a uid.
        return uid;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
