/*
 * Flat record with mostly String fields covering an item's id, allType and type, title, abstract,
 * source, author details, forum_class, timeAgo, counts, category id, image fields and three flags.
 * Several fields share NewsEntity's names but not its types: id, commentNum, mark and
 * newsCategoryId are ints there and Strings here, so copying between the two needs explicit
 * conversion. Unlike NewsEntity, it is not Serializable.
 */
package com.norrano.news.bean;

import java.util.List;

public class SaveBean {

	private String id;
	/**
	 * allType and type are separate Strings; nothing here derives one from the other.
	 */
	private String allType;
	private String type;
	private String title;
	private String newsAbstract;
	private String source;
	private String author;
	/**
	 * Kept as text, whereas PushMsgObj holds its rank fields as ints.
	 */
	private String author_rank;
	private String author_icon;
	private String forum_class;
	private String timeAgo;
	private String commentNum;
	private String mark;
	/**
	 * Read with getCollectStatus, the same getter name NewsEntity uses.
	 */
	private boolean collectStatus;
	private String newsCategoryId;
	private String imageType;
	/**
	 * Images exist in three shapes here: picOne, imgurl1 to imgurl3, and picList. They are set
	 * independently and nothing keeps them consistent.
	 */
	private String picOne;
	private String imgurl1;
	private String imgurl2;
	private String imgurl3;
	private List<String> picList;
	/**
	 * Same getIsLarge and setIsLarge pair as NewsEntity, so binders see a property named isLarge.
	 */
	private boolean isLarge;
	/**
	 * Accessed as isDelete and setDelete; reads false until set.
	 */
	private boolean delete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAllType() {
		return allType;
	}

	public void setAllType(String allType) {
		this.allType = allType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor_rank() {
		return author_rank;
	}

	public void setAuthor_rank(String author_rank) {
		this.author_rank = author_rank;
	}

	public String getAuthor_icon() {
		return author_icon;
	}

	public void setAuthor_icon(String author_icon) {
		this.author_icon = author_icon;
	}

	public String getForum_class() {
		return forum_class;
	}

	public void setForum_class(String forum_class) {
		this.forum_class = forum_class;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public boolean getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(boolean collectStatus) {
		this.collectStatus = collectStatus;
	}

	public String getNewsCategoryId() {
		return newsCategoryId;
	}

	public void setNewsCategoryId(String newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}

	public String getImgurl3() {
		return imgurl3;
	}

	public void setImgurl3(String imgurl3) {
		this.imgurl3 = imgurl3;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
