/*
 * Groups an error string and a comment_type string with two lists: hotcommentList of Comment
 * items, and share_list of ShareGridList entries that each hold a single img string. Either list
 * is null until its setter runs.
 */
package com.norrano.news.bean;

import java.util.List;

public class ShareGridBean {

	private String error;
	private String comment_type;
	private List<Comment> hotcommentList;
	private List<ShareGridList> share_list;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getComment_type() {
		return comment_type;
	}

	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}

	public List<Comment> getHotcommentList() {
		return hotcommentList;
	}

	public void setHotcommentList(List<Comment> hotcommentList) {
		this.hotcommentList = hotcommentList;
	}

	public List<ShareGridList> getShare_list() {
		return share_list;
	}

	public void setShare_list(List<ShareGridList> share_list) {
		this.share_list = share_list;
	}
}
