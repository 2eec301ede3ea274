/*
 * Holds a channel response with error text, the control flag and a list of ChannelItem entries,
 * with no logic of its own.
 */
package com.norrano.news.bean;

import java.util.List;

/**
 * 服务端频道列表；control 决定频道栏是否显示“更多”提示
 */
public class ChannelList {

	private String error;
	private boolean control;
	/**
	 * Null when the response has no list, so check it before iterating.
	 */
	private List<ChannelItem> channelList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isControl() {
		return control;
	}

	public void setControl(boolean control) {
		this.control = control;
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelItem> channelList) {
		this.channelList = channelList;
	}
}
