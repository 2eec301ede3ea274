/*
 * Serializable model of one list entry: id and category, mark, click and comment counters, text
 * fields such as title, source, summary and timeAgo, picture references held both as picList and
 * as picOne, picTwo and picThr, boolean flags, and the isGdtAd flag with gdtAdViewType. Its only
 * logic, getPicListString, flattens picList into one comma-joined string. With no explicit
 * serialVersionUID, the runtime derives the stream id from the class shape, so adding, removing or
 * retyping a field makes previously serialized entries fail to load.
 */
package com.norrano.news.bean;

import java.io.Serializable;
import java.util.List;

public class NewsEntity implements Serializable {

	private int id;
	private String title;
	private String newsCategory;
	private int newsCategoryId;
	private int mark;
	private int click;
	private int commentNum;
	/**
	 * timeAgo is stored as given text; nothing here computes it from a timestamp.
	 */
	private String timeAgo;
	private String source;
	/**
	 * The underscore carries into getSource_url and setSource_url, so bean binders see a property
	 * named source_url.
	 */
	private String source_url;
	private String summary;
	private String newsAbstract;
	private String comment;
	private String local;
	/**
	 * picList and the picOne, picTwo and picThr fields are set independently; nothing here keeps
	 * them in step.
	 */
	private List<String> picList;
	private String picOne;
	private String picTwo;
	private String picThr;
	/**
	 * Accessed as getIsLarge and setIsLarge, so bean-style binders see a property named isLarge
	 * rather than large.
	 */
	private boolean isLarge;
	private boolean topic;
	private boolean guideSoft;
	/**
	 * collectStatus, likeStatus and interestedStatus use get-prefixed boolean getters, while
	 * topic, guideSoft and readStatus use is-prefixed ones; both forms are valid bean getters, so
	 * the accessor names must be kept as they are.
	 */
	private boolean collectStatus;
	private boolean likeStatus;
	private boolean interestedStatus;
	private boolean readStatus;
	/**
	 * Read through isAdGdt and written through setIsGdtAd.
	 */
	private boolean isGdtAd;
	private int gdtAdViewType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(String newsCategory) {
		this.newsCategory = newsCategory;
	}

	public int getNewsCategoryId() {
		return newsCategoryId;
	}

	public void setNewsCategoryId(int newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public String getPicTwo() {
		return picTwo;
	}

	public void setPicTwo(String picTwo) {
		this.picTwo = picTwo;
	}

	public String getPicThr() {
		return picThr;
	}

	public void setPicThr(String picThr) {
		this.picThr = picThr;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}

	public boolean isTopic() {
		return topic;
	}

	public void setTopic(boolean topic) {
		this.topic = topic;
	}

	public boolean isGuideSoft() {
		return guideSoft;
	}

	public void setGuideSoft(boolean guideSoft) {
		this.guideSoft = guideSoft;
	}

	public boolean getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(boolean collectStatus) {
		this.collectStatus = collectStatus;
	}

	public boolean getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(boolean likeStatus) {
		this.likeStatus = likeStatus;
	}

	public boolean getInterestedStatus() {
		return interestedStatus;
	}

	public void setInterestedStatus(boolean interestedStatus) {
		this.interestedStatus = interestedStatus;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	public boolean isAdGdt() {
		return isGdtAd;
	}

	public void setIsGdtAd(boolean isGdtAd) {
		this.isGdtAd = isGdtAd;
	}

	public int getGdtAdViewType() {
		return gdtAdViewType;
	}

	public void setGdtAdViewType(int gdtAdViewType) {
		this.gdtAdViewType = gdtAdViewType;
	}

	/** 图片地址以逗号连接，存入收藏表 */
	public String getPicListString() {
		// A null list yields the empty string, and an empty list skips the loop and also yields
		// it, so a caller cannot tell the two apart.
		if (picList == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String pic : picList) {
			// Once the builder holds text, each further picture is preceded by a comma: for
			// ["a.jpg", "b.jpg"] the builder goes from a.jpg to a.jpg,b.jpg.
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(pic);
		}
		return sb.toString();
	}
}
