/*
 * Holds a named group and its users; name and users are read-only here, while shownChild is the
 * only mutable field and starts false, so every group begins collapsed until setShownChild(true)
 * is called.
 */
package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * A followed-contacts group (/api/zl/getfollows). shownChild is the list's own expanded state.
 */
public class RenMaiQuanBean {
    private String name;
    private List<UsersBean> users;
    private boolean shownChild;

    public String getName() {
        return name;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public boolean isShownChild() {
        return shownChild;
    }

    public void setShownChild(boolean shownChild) {
        this.shownChild = shownChild;
    }

    /**
     * One contact of the group, read-only: id, truename, face and signature as filled.
     */
    public static class UsersBean {
        private String id;
        private String truename;
        private String face;
        private String signature;

        public String getId() {
            return id;
        }

        public String getTruename() {
            return truename;
        }

        public String getFace() {
            return face;
        }

        public String getSignature() {
            return signature;
        }
    }
}
