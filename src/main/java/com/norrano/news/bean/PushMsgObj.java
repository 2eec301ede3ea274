/*
 * Serializable payload carried by PushMsg. Its fields group by prefix: article_ for the article's
 * ids, title and author fields; comment_ for a comment's id, content and author fields;
 * ori_comment_ for a second user id and content; and zan_user_rank on its own. The ids mix types:
 * article_tid and comment_content_id are ints, while article_fid and every user id are Strings, so
 * comparisons across them need conversion.
 */
package com.norrano.news.bean;

import java.io.Serializable;

public class PushMsgObj implements Serializable {

	private int article_tid;
	private String article_fid;
	private String article_title;
	private String article_user_id;
	private String article_user_nick;
	private String article_user_icon;
	/**
	 * Stays 0 when never set, since it is a primitive int.
	 */
	private int comment_content_id;
	private String comment_content;
	private String comment_user_id;
	/**
	 * The commenter's nick field ends in _nick_name while the article author's ends in _nick;
	 * accessors keep both spellings, so mappings must use each name exactly.
	 */
	private String comment_user_nick_name;
	private String comment_user_icon;
	/**
	 * Ranks are ints here and read 0 when missing.
	 */
	private int comment_user_rank;
	/**
	 * Both ori_comment_ fields are null unless set, so this group may be absent entirely.
	 */
	private String ori_comment_user_id;
	private String ori_comment_content;
	/**
	 * zan_user_rank has no matching user id or nick field in this class.
	 */
	private int zan_user_rank;

	public int getArticle_tid() {
		return article_tid;
	}

	public void setArticle_tid(int article_tid) {
		this.article_tid = article_tid;
	}

	public String getArticle_fid() {
		return article_fid;
	}

	public void setArticle_fid(String article_fid) {
		this.article_fid = article_fid;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_user_id() {
		return article_user_id;
	}

	public void setArticle_user_id(String article_user_id) {
		this.article_user_id = article_user_id;
	}

	public String getArticle_user_nick() {
		return article_user_nick;
	}

	public void setArticle_user_nick(String article_user_nick) {
		this.article_user_nick = article_user_nick;
	}

	public String getArticle_user_icon() {
		return article_user_icon;
	}

	public void setArticle_user_icon(String article_user_icon) {
		this.article_user_icon = article_user_icon;
	}

	public int getComment_content_id() {
		return comment_content_id;
	}

	public void setComment_content_id(int comment_content_id) {
		this.comment_content_id = comment_content_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_user_id() {
		return comment_user_id;
	}

	public void setComment_user_id(String comment_user_id) {
		this.comment_user_id = comment_user_id;
	}

	public String getComment_user_nick_name() {
		return comment_user_nick_name;
	}

	public void setComment_user_nick_name(String comment_user_nick_name) {
		this.comment_user_nick_name = comment_user_nick_name;
	}

	public String getComment_user_icon() {
		return comment_user_icon;
	}

	public void setComment_user_icon(String comment_user_icon) {
		this.comment_user_icon = comment_user_icon;
	}

	public int getComment_user_rank() {
		return comment_user_rank;
	}

	public void setComment_user_rank(int comment_user_rank) {
		this.comment_user_rank = comment_user_rank;
	}

	public String getOri_comment_user_id() {
		return ori_comment_user_id;
	}

	public void setOri_comment_user_id(String ori_comment_user_id) {
		this.ori_comment_user_id = ori_comment_user_id;
	}

	public String getOri_comment_content() {
		return ori_comment_content;
	}

	public void setOri_comment_content(String ori_comment_content) {
		this.ori_comment_content = ori_comment_content;
	}

	public int getZan_user_rank() {
		return zan_user_rank;
	}

	public void setZan_user_rank(int zan_user_rank) {
		this.zan_user_rank = zan_user_rank;
	}
}
