/*
 * Holds a list of RowsBean results. Each result carries a nested GroupBean or UserBean and an
 * isgroup text flag saying which one applies. These nested GroupBean and UserBean classes are
 * separate from the top-level GroupBean, so inside this file the name GroupBean means the nested
 * one. Every field is read-only from outside, and rows is null until filled.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * One page of /api/im/search results.
 */
public class SearchBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One result: a group (isgroup "1", group set) or a user (user set).
     */
    public static class RowsBean {
        /**
         * isgroup is a String, so checks on it must compare text, not an int.
         */
        private String isgroup;
        private String user_id;
        private GroupBean group;
        private UserBean user;

        public String getIsgroup() {
            return isgroup;
        }

        public String getUser_id() {
            return user_id;
        }

        public GroupBean getGroup() {
            return group;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * A group found by the search.
         */
        public static class GroupBean {
            private String groupid;
            private String groupname;
            /**
             * ismember is text here, as in the top-level GroupBean.
             */
            private String ismember;
            private String face;
            private String description;
            private String tags;

            public String getGroupid() {
                return groupid;
            }

            public String getGroupname() {
                return groupname;
            }

            public String getIsmember() {
                return ismember;
            }

            public String getFace() {
                return face;
            }

            public String getDescription() {
                return description;
            }

            public String getTags() {
                return tags;
            }
        }

        /**
         * A user found by the search.
         */
        public static class UserBean {
            private String id;
            private String nickname;
            private int auth;
            /**
             * isfriend is an int here, whereas FriendBean holds isfriend as text, so the two
             * cannot be compared directly.
             */
            private int isfriend;
            private String face;
            private String desc;
            private String tags;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public int getAuth() {
                return auth;
            }

            public int getIsfriend() {
                return isfriend;
            }

            public String getFace() {
                return face;
            }

            public String getDesc() {
                return desc;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
