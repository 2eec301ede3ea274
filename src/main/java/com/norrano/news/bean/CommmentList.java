/*
 * Holds a comment page with two separate lists, hot comments and the regular list. Either may be
 * null when the response omits it, so code combining them must check both.
 */
package com.norrano.news.bean;

import java.util.List;

public class CommmentList {

	private String error;
	private List<Comment> hotcommentList;
	private List<Comment> commentList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<Comment> getHotcommentList() {
		return hotcommentList;
	}

	public void setHotcommentList(List<Comment> hotcommentList) {
		this.hotcommentList = hotcommentList;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}
}
