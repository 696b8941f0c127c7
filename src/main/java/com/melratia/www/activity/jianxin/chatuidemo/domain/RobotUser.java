/*
 * A chat user type for a robot account, created from a username like any EaseUser.
 */
package com.melratia.www.activity.jianxin.chatuidemo.domain;

import com.easemob.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{
    public RobotUser(String username) {
        super(username);
    }
}
