/*
 * Groups the data for one blog entry: its numeric id, its comment list, a BlogLike object and a
 * list of like details, all plain fields with accessors. It implements Serializable without
 * declaring serialVersionUID, so the runtime computes one from the class shape and adding,
 * removing or renaming fields changes it.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.BlogLike;
import com.melratia.www.domain.TimelineLikeDetail;
import com.melratia.www.domain.TimelineMessageComment;

import java.io.Serializable;
import java.util.List;

public class PraiseCommentData implements Serializable {

    public List<TimelineMessageComment> getBlogComments() {
        return blogComments;
    }

    public void setBlogComments(List<TimelineMessageComment> blogComments) {
        this.blogComments = blogComments;
    }

    public BlogLike getBlogLike() {
        return blogLike;
    }

    public void setBlogLike(BlogLike blogLike) {
        this.blogLike = blogLike;
    }

    public int getBlogid() {
        return blogid;
    }

    public void setBlogid(int blogid) {
        this.blogid = blogid;
    }

    /**
     * Defaults to 0 when never set, so a stored 0 cannot be told apart from an unset id.
     */
    private int blogid;

    public List<TimelineLikeDetail> getBlogLikeDetail() {
        return blogLikeDetail;
    }

    public void setBlogLikeDetail(List<TimelineLikeDetail> blogLikeDetail) {
        this.blogLikeDetail = blogLikeDetail;
    }

    private List<TimelineMessageComment> blogComments;
    private BlogLike blogLike;
    private List<TimelineLikeDetail> blogLikeDetail;
}
