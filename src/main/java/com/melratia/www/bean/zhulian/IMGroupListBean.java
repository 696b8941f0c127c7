/*
 * Unlike the other page classes, this one carries the answer's code and message beside page, total
 * and rows, so one object holds both the status and the page of IM groups. setMessage lets the
 * holder replace the message text.
 */
package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * Page of IM groups.
 */
public class IMGroupListBean {

    private String code;
    private String message;
    public int page;
    public int total;
    private List<RowsBean> rows;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One group; id and groupid are two separate string fields, so code that opens or joins a
     * group must pick the one the call expects. face, description and tags have setters, while
     * ismember is a read-only String.
     */
    public static class RowsBean {

        private String id;
        private String groupid;
        private String groupname;
        private String face;
        private String description;
        private String tags;
        private String ismember;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getIsmember() {
            return ismember;
        }
    }
}
