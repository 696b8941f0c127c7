/*
 * Holds one request, keyed by apply_id, with isgroup, a remark, a status, the group name and an
 * InfoBean that describes the sender. Of the request's own fields only info can be replaced, and
 * within InfoBean, face, nickname, auth and sex have setters.
 */
package com.melratia.www.bean;

/**
 * A friend request or group-join application from /api/im/getapplys; status is "1" agreed, "-1" refused, else pending.
 */
public class NewFriendBean {
    private String apply_id;
    /**
     * isgroup is an int, so a missing value reads 0, whereas status is text and needs a string
     * comparison.
     */
    private int isgroup;
    private String remark;
    private String status;
    private String groupname;
    private InfoBean info;

    public String getApply_id() {
        return apply_id;
    }

    public int getIsgroup() {
        return isgroup;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getGroupname() {
        return groupname;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The user who sent the request.
     */
    public static class InfoBean {
        private String id;
        private String face;
        private String nickname;
        private int auth;
        /**
         * sex has a setter but no getter, so this class never hands the value back out.
         */
        private int sex;

        public String getId() {
            return id;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
