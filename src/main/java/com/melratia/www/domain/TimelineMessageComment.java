/*
 * Serializable holder for one timeline comment: the author's uid and userName, the comment text,
 * and an optional second user given by threeUid and threeName. The constructor fills only those
 * five values, so id, blogid and posttime are set afterwards through their setters. The getters
 * and setters store and return values as given, with no checks.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class TimelineMessageComment implements Serializable {
	private int id;
	private int uid;
	private int blogid;
	private String commentDetail;
	/**
	 * Boxed Long, so it stays null until setPosttime is called, unlike id and blogid, which start
	 * at 0.
	 */
	private Long posttime;
	private String userName;
    private Integer threeUid;
    private String threeName;

    /**
     * threeUid is a boxed Integer, so null can be passed when no second user applies.
     */
    public TimelineMessageComment(int uid,String commentDetail,String userName,Integer threeUid ,String threeName){
        this.uid=uid;
        this.commentDetail=commentDetail;
        this.userName=userName;
        this.threeUid=threeUid;
        this.threeName=threeName;
    }

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getBlogid() {
		return blogid;
	}
	public void setBlogid(int blogid) {
		this.blogid = blogid;
	}
	public String getCommentDetail() {
		return commentDetail;
	}
	public void setCommentDetail(String commentDetail) {
		this.commentDetail = commentDetail;
	}
	public Long getPosttime() {
		return posttime;
	}
	public void setPosttime(Long posttime) {
		this.posttime = posttime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

    public Integer getThreeUid() {
        return threeUid;
    }

    public void setThreeUid(Integer threeUid) {
        this.threeUid = threeUid;
    }

    public String getThreeName() {
        return threeName;
    }

    public void setThreeName(String threeName) {
        this.threeName = threeName;
    }
}
