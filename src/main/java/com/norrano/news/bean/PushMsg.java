/*
 * Serializable envelope for one message: an int type, a long timestamp and a PushMsgObj payload.
 * The payload class is itself Serializable, which default serialization of this envelope requires.
 */
package com.norrano.news.bean;

import java.io.Serializable;

public class PushMsg implements Serializable {

	private int push_msg_type;
	private long push_msg_timestamp;
	private PushMsgObj push_msg_obj;

	public int getPush_msg_type() {
		return push_msg_type;
	}

	public void setPush_msg_type(int push_msg_type) {
		this.push_msg_type = push_msg_type;
	}

	public long getPush_msg_timestamp() {
		return push_msg_timestamp;
	}

	public void setPush_msg_timestamp(long push_msg_timestamp) {
		this.push_msg_timestamp = push_msg_timestamp;
	}

	public PushMsgObj getPush_msg_obj() {
		return push_msg_obj;
	}

	public void setPush_msg_obj(PushMsgObj push_msg_obj) {
		this.push_msg_obj = push_msg_obj;
	}
}
