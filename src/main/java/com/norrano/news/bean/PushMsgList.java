/*
 * Pairs an error string with a list of PushMsg entries; because each element and its payload are
 * Serializable, the whole tree can be written with default Java serialization, provided the list
 * implementation is too.
 */
package com.norrano.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论消息列表，随广播 msg_action_comment_data 传给 CommentMeView
 */
public class PushMsgList implements Serializable {

	private String error;
	private List<PushMsg> list;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<PushMsg> getList() {
		return list;
	}

	public void setList(List<PushMsg> list) {
		this.list = list;
	}
}
