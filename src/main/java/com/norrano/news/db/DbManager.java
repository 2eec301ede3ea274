/*
 * Runs SQL against the app's single SQLite database, opened through the application's SqlHelper.
 * Write methods report success as a boolean by catching SQLException. Read methods either return a
 * list or hand the result to a BooleanCallback or SaveCallback before returning, all on the
 * caller's thread. Callers build the SQL text themselves, and each read helper depends on the
 * selected columns: the first column as the id, a state column, or every favorites column that
 * toSaveBean reads.
 */
package com.norrano.news.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.SaveBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在应用的数据库上执行语句和查询。查询在调用的线程上完成，回调也在该线程上调用。
 */
public class DbManager {

	private static DbManager instance;

	private DbManager() {
	}

	/**
	 * Synchronized so two threads can't create two instances; the object holds no data and only
	 * serves as a shared access point.
	 */
	public static synchronized DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	private SQLiteDatabase getDatabase() {
		// Asks the helper on each call; SQLiteOpenHelper keeps the opened database, so repeated
		// calls reuse one connection instead of reopening.
		return AppApplication.getApp().getSQLHelper().getWritableDatabase();
	}

	/**
	 * 执行一条插入、删除或修改语句。语句出错（如重复的编号）时返回 false。
	 */
	public boolean changeData(Context context, String sql) {
		try {
			getDatabase().execSQL(sql);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 执行一条带 ? 参数的插入、删除或修改语句，args 依次填入。语句出错（如重复的编号）时返回 false。
	 */
	public boolean changeData(Context context, String sql, Object[] args) {
		try {
			getDatabase().execSQL(sql, args);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 返回查询结果每一行第一列（编号）的文本。
	 */
	public List<String> getSeeNews(String sql, Context context) {
		List<String> ids = new ArrayList<String>();
		// Exceptions from the query propagate to the caller, and only getDataState catches them;
		// an empty result gives an empty list.
		Cursor cursor = getDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// Column 0 is read as text, so ids come back as strings whatever other columns
				// follow.
				ids.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * 查询结果中是否有编号为 id 的一行（如是否已收藏）。
	 */
	public void getDataState(Context context, String sql, String id, BooleanCallback callback) {
		List<String> ids;
		try {
			// Goes through getSeeNews, so the query's first column must be the id.
			ids = getSeeNews(sql, context);
		} catch (SQLException e) {
			callback.onFail(e);
			return;
		}
		// Comparison is exact string equality; with ids stored as text, "12" matches row 12 but "
		// 12" does not.
		callback.onSuccess(ids.contains(id));
	}

	/**
	 * 读取赞/踩状态表中查到的第一行的状态，没有记录时为 null。
	 */
	public void queryData_news_laud(Context context, String sql, SaveCallback callback) {
		String state = null;
		try {
			// The query must select a column named state; only the first row is read, even if
			// several match.
			Cursor cursor = getDatabase().rawQuery(sql, null);
			try {
				if (cursor.moveToFirst()) {
					state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			callback.onFail(e);
			return;
		}
		// With no matching row the state stays null and onSuccess(String) still runs, so null
		// means no record rather than an error.
		callback.onSuccess(state);
	}

	/**
	 * 评论是否已在表 table 中记为赞过。
	 */
	public boolean hasCommentLaud(Context context, int commentId, String table) {
		try {
			// commentId is bound as a string parameter, matching the text _id column; table is
			// used directly as the table name, so it must be one of DatabaseConfig's names.
			Cursor cursor = getDatabase().query(table, null, "_id=?",
					new String[]{String.valueOf(commentId)}, null, null, null);
			try {
				// True as soon as one row exists; the cursor closes in finally either way.
				return cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// A database error is reported as not liked.
			return false;
		}
	}

	/**
	 * 读取收藏夹表的查询结果（如 "select * from " + DatabaseConfig.SAVE_TABLE）。
	 */
	public void queryData(Context context, String sql, SaveCallback callback) {
		// Every row must carry all the columns toSaveBean reads; forum_favorite stops at imageType
		// and lacks author_icon onward, so only the full favorites table fits.
		List<SaveBean> list = new ArrayList<SaveBean>();
		try {
			Cursor cursor = getDatabase().rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					list.add(toSaveBean(cursor));
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			callback.onFail(e);
			return;
		}
		callback.onSuccess(list);
	}

	private static SaveBean toSaveBean(Cursor cursor) {
		SaveBean bean = new SaveBean();
		bean.setId(text(cursor, "_id"));
		bean.setMark(text(cursor, "mark"));
		bean.setCommentNum(text(cursor, "commentNum"));
		bean.setNewsCategoryId(text(cursor, "newsCategoryId"));
		bean.setTitle(text(cursor, "title"));
		bean.setSource(text(cursor, "source"));
		bean.setTimeAgo(text(cursor, "timeAgo"));
		bean.setNewsAbstract(text(cursor, "newsAbstract"));
		// 图片地址以逗号连接存放（NewsEntity.getPicListString）
		String pics = text(cursor, "picList");
		// An empty or null picList yields an empty list, and "a,b" yields [a, b]; an address
		// containing a comma would be split in two.
		bean.setPicList(pics == null || pics.length() == 0
				? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(pics.split(","))));
		bean.setPicOne(text(cursor, "picOne"));
		// Boolean.parseBoolean returns true only for "true" in any letter case; null or other text
		// gives false.
		bean.setIsLarge(Boolean.parseBoolean(text(cursor, "isLarge")));
		bean.setCollectStatus(Boolean.parseBoolean(text(cursor, "collectStatus")));
		bean.setImgurl1(text(cursor, "imgurl1"));
		bean.setImgurl2(text(cursor, "imgurl2"));
		bean.setImgurl3(text(cursor, "imgurl3"));
		bean.setType(text(cursor, "type"));
		bean.setAuthor(text(cursor, "author"));
		bean.setAllType(text(cursor, "allType"));
		bean.setImageType(text(cursor, "imageType"));
		bean.setAuthor_icon(text(cursor, "author_icon"));
		bean.setAuthor_rank(text(cursor, "author_rank"));
		bean.setForum_class(text(cursor, "forum_class"));
		return bean;
	}

	private static String text(Cursor cursor, String column) {
		// getColumnIndexOrThrow throws when the column is absent; a NULL value comes back as null.
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}
}
