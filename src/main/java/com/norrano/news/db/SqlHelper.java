/*
 * Creates the app's SQLite schema on first open: id-only marker tables, two id/state vote tables,
 * the favorites table and its shorter forum copy built from one column list, and two channel
 * tables. SQLiteOpenHelper calls onCreate once, when the database file doesn't exist yet, and
 * calls onUpgrade when DB_VERSION rises.
 */
package com.norrano.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的数据库：已读、收藏、赞/踩、评论的赞和举报、频道
 */
public class SqlHelper extends SQLiteOpenHelper {

	/**
	 * 收藏夹表的列。收藏语句按位置写值（insert ... values(...)），所以列的个数和顺序与
	 * NewsDetailFragment、ImagesDetail 的收藏语句一致；帖子收藏表只有前 31 列，与 ForumDetailFragment 的一致。
	 */
	static final String[] SAVE_COLUMNS = {"_id", "newsCategory", "mark", "commentNum", "newsCategoryId",
			"title", "source", "source_url", "timeAgo", "summary", "newsAbstract", "comment", "local",
			"picList", "picOne", "picTwo", "picThr", "isLarge", "collectStatus", "likeStatus",
			"interestedStatus", "imgurl1", "imgurl2", "imgurl3", "imgSum", "type", "tid", "replies",
			"author", "allType", "imageType", "author_icon", "author_rank", "forum_class"};
	/**
	 * 31 covers _id through imageType; author_icon, author_rank and forum_class exist only in the
	 * full favorites table.
	 */
	static final int FORUM_FAVORITE_COLUMNS = 31;

	public SqlHelper(Context context) {
		super(context, DatabaseConfig.DB_NAME, null, DatabaseConfig.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 编号以文本存放：插入时无论带不带引号，读出和比较都按同一文本
		String[] idTables = {DatabaseConfig.SEE_NEWS_TABLE, DatabaseConfig.commentLaudTable,
				DatabaseConfig.TABLE_LAUD_COMMENT, DatabaseConfig.newsCommentLaudTable, DatabaseConfig.reportTable,
				DatabaseConfig.tipOffTable, DatabaseConfig.TABLE_REPORT_COMMENT};
		for (String table : idTables) {
			// Inserting an id that's already present fails on the primary key, which
			// DbManager.changeData reports as false.
			db.execSQL("create table " + table + " (_id text primary key)");
		}
		db.execSQL("create table " + DatabaseConfig.TABLE_LAUD + " (_id text primary key, state text)");
		db.execSQL("create table " + DatabaseConfig.laudTable + " (_id text primary key, state text)");
		// SAVE_COLUMNS.length is 34, so the favorites table gets every column.
		db.execSQL(createSaveTable(DatabaseConfig.SAVE_TABLE, SAVE_COLUMNS.length));
		db.execSQL(createSaveTable(DatabaseConfig.favoriteTable, FORUM_FAVORITE_COLUMNS));
		// Channel ids are integer keys, unlike the text ids above.
		db.execSQL("create table " + DatabaseConfig.TABLE_CHANNEL
				+ " (id integer primary key, name text, orderId integer, selected integer)");
		db.execSQL("create table " + DatabaseConfig.TABLE_FORUM_CHANNEL
				+ " (id integer primary key, name text, orderId integer, selected integer)");
	}

	/** 编号为主键，重复收藏的插入会失败，收藏按钮据此改为取消收藏 */
	private static String createSaveTable(String table, int columnCount) {
		StringBuilder sql = new StringBuilder("create table ").append(table).append(" (_id text primary key");
		// Starts at 1 because index 0, _id, is already written as the primary key; every other
		// column is text. With columnCount 31 the last column is imageType.
		for (int i = 1; i < columnCount; i++) {
			sql.append(", ").append(SAVE_COLUMNS[i]).append(" text");
		}
		return sql.append(")").toString();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第 1 版，没有要升级的表
	}
}
