/*
 * Plain holder for one comment row on a user's comment page; CommentsView.parseData fills it.
 */
package com.norrano.news.view;

/**
 * 用户的一条评论（个人主页的评论页）
 */
public class CommentItem {
	public String commentId;
	public String articleId;
	/** 评论所在文章的标题 */
	public String title;
	public String content;
	/** 发表时间，秒 */
	public String time;
	/** 评论者的用户 id */
	public String userId;
	/** 评论的类型（CommentsView.TYPE_NEWS） */
	public int type;
}
