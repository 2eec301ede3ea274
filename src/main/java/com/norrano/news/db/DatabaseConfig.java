/*
 * Names the database file, its version and every table as string constants, which SqlHelper uses
 * to create the tables and other code uses to query them. Several constants are aliases holding
 * the same table name, so any of them reaches the same table, while names that look alike can
 * still be separate tables.
 */
package com.norrano.news.db;

/**
 * 数据库名和表名。同一张表在各处被读作不同的名字时，这些名字指向同一个表名。
 */
public class DatabaseConfig {

	public static final String DB_NAME = "news.db";
	/**
	 * Raising this makes SQLiteOpenHelper call SqlHelper.onUpgrade on existing installs instead of
	 * onCreate.
	 */
	public static final int DB_VERSION = 1;

	/** 已读的新闻和帖子（只存编号） */
	public static final String SEE_NEWS_TABLE = "see_news";
	/**
	 * All three aliases are the same string as SEE_NEWS_TABLE; renaming that value renames the
	 * table for all of them.
	 */
	public static final String seeNewsTable = SEE_NEWS_TABLE;
	public static final String TABLE_SEE_NEWS = SEE_NEWS_TABLE;
	public static final String tableName = SEE_NEWS_TABLE;

	/** 收藏夹：收藏的新闻（allType 1）和图集（allType 2） */
	public static final String SAVE_TABLE = "save_news";
	/**
	 * Both aliases equal SAVE_TABLE and reach the same rows.
	 */
	public static final String TABLE_COLLECT = SAVE_TABLE;
	public static final String TABLE_FAVORITE = SAVE_TABLE;
	/** 收藏的帖子，列为收藏夹表的前 31 列 */
	public static final String favoriteTable = "forum_favorite";

	/** 新闻的赞/踩状态（编号，状态） */
	public static final String TABLE_LAUD = "news_laud";
	/** 帖子的察叭/围观状态（编号，状态） */
	public static final String laudTable = "forum_laud";

	/** 赞过的评论：帖子评论和圈子评论 */
	public static final String commentLaudTable = "forum_comment_laud";
	/**
	 * Not an alias of commentLaudTable: a separate table with its own rows.
	 */
	public static final String TABLE_LAUD_COMMENT = "circle_comment_laud";
	/** 赞过的新闻评论 */
	public static final String newsCommentLaudTable = "news_comment_laud";

	/** 举报过的评论：新闻评论、帖子评论和圈子评论 */
	public static final String reportTable = "news_comment_report";
	/**
	 * Three separate report tables, so an id reported in one is not seen in the others.
	 */
	public static final String tipOffTable = "forum_comment_report";
	public static final String TABLE_REPORT_COMMENT = "circle_comment_report";

	/** 新闻频道和论坛频道（编号、名称、排序、是否选中） */
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_FORUM_CHANNEL = "forum_channel";
}
