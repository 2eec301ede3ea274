/*
 * One channel row as ChannelManage reads and writes it. Equality uses id and name, and the hash
 * uses id alone.
 */
package com.norrano.news.bean;

import java.io.Serializable;

/**
 * 一个频道：编号、名称、排序和是否为用户选中的频道
 */
public class ChannelItem implements Serializable {

	private int id;
	private String name;
	private int orderId;
	/**
	 * Boxed Integer: ChannelManage sets 1 or 0 when reading, and it stays null on items built
	 * elsewhere.
	 */
	private Integer selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	/** 编号和名称相同即为同一频道，服务端列表与本地列表据此比较 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ChannelItem)) {
			return false;
		}
		ChannelItem other = (ChannelItem) o;
		return id == other.id && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		// Hashing on id alone stays consistent with equals, since equal items share an id; items
		// with the same id and different names just share a bucket.
		return id;
	}
}
