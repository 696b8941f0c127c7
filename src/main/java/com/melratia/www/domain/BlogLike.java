/*
 * Like flag and like count, both set by the constructor and changeable later.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class BlogLike implements Serializable {

    private boolean like;
    private int totalLikes;

    public BlogLike(boolean like, int totalLikes) {
        this.like = like;
        this.totalLikes = totalLikes;
    }

    /** 赞数加上 change（取消赞时为 -1） */
    public void setTotalLikechange(int change) {
        // Example: totalLikes 10 with change 1 gives 11. The flag is not touched, so setLike must
        // be called separately.
        this.totalLikes += change;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getTotalLikes() {
        return totalLikes;
    }
}
