/*
 * Describes one post: its author, body, images, a share block, and nested lists of CommentsBean
 * and ThumbsBean entries. Every field has a getter, but only isthumb and thumb_count have setters,
 * so the like state is the only part of a loaded post that callers can change in place. Lists stay
 * null when never set, so code that walks images, comments or thumbs must allow for that.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * A post of the social feed with its comments and likes; isthumb is "1" when the current user liked it, isdel "1" when the user may delete it.
 */
public class IMDongTaiBean {
    private String id;
    private String user_id;
    private String nickname;
    private String face;
    /**
     * auth is an int and reads 0 when never set, unlike the text flags isdel and isthumb.
     */
    private int auth;
    private String createtime;
    private String content;
    private String mode;
    private List<String> images;
    /**
     * share_img, share_title and share_url have getters only.
     */
    private String share_img;
    private String share_title;
    private String share_url;
    private String h5url;
    private String isdel;
    private String isthumb;
    /**
     * thumb_count is text, not a number, so changing the like count means parsing it, adjusting
     * it, writing it back with setThumb_count, and calling setIsthumb to match.
     */
    private String thumb_count;
    private List<CommentsBean> comments;
    private List<ThumbsBean> thumbs;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getAuth() {
        return auth;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getMode() {
        return mode;
    }

    public List<String> getImages() {
        return images;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getH5url() {
        return h5url;
    }

    public String getIsdel() {
        return isdel;
    }

    public String getIsthumb() {
        return isthumb;
    }

    public void setIsthumb(String isthumb) {
        this.isthumb = isthumb;
    }

    public String getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(String thumb_count) {
        this.thumb_count = thumb_count;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public List<ThumbsBean> getThumbs() {
        return thumbs;
    }

    /**
     * A comment on a post; reply_nickname is set when it answers another comment.
     */
    public static class CommentsBean {
        /**
         * Comment fields have getters only, so a loaded comment cannot be edited through this
         * class.
         */
        private String id;
        private String user_id;
        private String nickname;
        private String reply_nickname;
        private String title;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A like on a post.
     */
    public static class ThumbsBean {
        /**
         * A like holds only a user_id and a nickname, with no id of its own.
         */
        private String user_id;
        private String nickname;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
