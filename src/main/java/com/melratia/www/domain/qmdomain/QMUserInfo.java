/*
 * Holds a member's int id, memberTrueName and head picture, all of which can only be read.
 */
package com.melratia.www.domain.qmdomain;

import java.io.Serializable;

/**
 * A member of a quality-management project.
 */
public class QMUserInfo implements Serializable {

    /**
     * memberId is an int, so an unset value reads as 0.
     */
    private int memberId;
    private String memberTrueName;
    private String headPic;

    public int getMemberId() {
        return memberId;
    }

    public String getMemberTrueName() {
        return memberTrueName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
