/*
 * Holds one timeline post: the author's id, name and two picture fields, the message text and
 * summary, a first image plus an image array, a date string and a feed id, together with its
 * praise and comment data. Only the message and the praise-comment data can be replaced after
 * creation, and every other field can only be read through its getter.
 */
package com.melratia.www.domain;

import com.melratia.www.domain.response.PraiseCommentData;
import java.io.Serializable;

public class TimelineMessage implements Serializable {

    private String id;
    private String uid;
    private String username;
    private String avater;
    private String headPic;
    private String message;
    private String summary;
    private String image_1;
    /**
     * getImage_lists returns this array itself, so a caller that writes to it changes the post.
     */
    private String[] image_lists;
    /**
     * The date is kept as text, and nothing here checks its format.
     */
    private String dateline;
    private String feedid;
    private PraiseCommentData praiseCommentData;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvater() {
        return avater;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage_1() {
        return image_1;
    }

    public String[] getImage_lists() {
        return image_lists;
    }

    public String getDateline() {
        return dateline;
    }

    public String getFeedid() {
        return feedid;
    }

    public PraiseCommentData getPraiseCommentData() {
        return praiseCommentData;
    }

    /**
     * Replaces the whole PraiseCommentData reference; the other fields of the post stay as they
     * are.
     */
    public void setPraiseCommentData(PraiseCommentData praiseCommentData) {
        this.praiseCommentData = praiseCommentData;
    }
}
