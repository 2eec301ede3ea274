/*
 * One forum board entry: name, image, description, card count as a string, a select flag and the
 * fid. It is Serializable, with no logic beyond getters and setters.
 */
package com.norrano.news.bean;

import java.io.Serializable;

public class ForumChanmelItem implements Serializable {

	private String name;
	private String img;
	private String desc;
	private String cardSum;
	/**
	 * Defaults to false; nothing here changes it except the setter.
	 */
	private boolean select;
	/** 板块编号，帖子列表按它请求 */
	private String fid;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCardSum() {
		return cardSum;
	}

	public void setCardSum(String cardSum) {
		this.cardSum = cardSum;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
