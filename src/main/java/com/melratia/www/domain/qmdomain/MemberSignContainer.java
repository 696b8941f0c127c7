/*
 * Groups member sign records under one name. Each MemberSigns entry holds a member's name, a
 * success count and that member's Sign list.
 */
package com.melratia.www.domain.qmdomain;

import java.io.Serializable;
import java.util.List;

/**
 * The check-ins of a project under one heading, one entry a member.
 */
public class MemberSignContainer {

    private String signName;
    private List<MemberSigns> memberSigns;

    public String getSignName() {
        return signName;
    }

    public List<MemberSigns> getMemberSigns() {
        return memberSigns;
    }

    /**
     * This nested type is Serializable while the outer class is not, so only the entries can go
     * through Java serialization.
     */
    public static class MemberSigns implements Serializable {

        private String memberTrueName;
        /**
         * successCount is stored as given and never computed from signs here, so it can differ
         * from the size of that list.
         */
        private int successCount;
        private List<Sign> signs;

        public String getMemberTrueName() {
            return memberTrueName;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public List<Sign> getSigns() {
            return signs;
        }
    }
}
