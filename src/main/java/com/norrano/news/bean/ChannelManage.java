/*
 * Keeps a channel table in SQLite as two ordered groups: user channels with selected 1 and other
 * channels with selected 0. Within each group, orderId is the item's index. Every write goes
 * through save, which wipes the table and reinserts both lists in one transaction, so the order is
 * always rebuilt from list positions. A preference flag keyed by the table name records whether
 * the user has edited channels, and it decides how server lists are merged.
 */
package com.norrano.news.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.SqlHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻频道：用户的频道（selected 为 1，按 orderId 排序）和其余频道（selected 为 0）。
 * 表为空时先写入默认频道，保证频道栏至少有一个频道。
 */
public class ChannelManage {

	/**
	 * One shared instance, rebuilt when a different SqlHelper comes in. That rebuild reruns the
	 * empty-table check.
	 */
	private static ChannelManage manage;

	/** 默认频道，前 DEFAULT_USER_COUNT 个为用户频道；编号 7 为图片频道 */
	private static final int[] DEFAULT_IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
	private static final String[] DEFAULT_NAMES = {"推荐", "热点", "社会", "娱乐", "科技", "体育", "图片",
			"财经", "军事", "汽车"};
	private static final int DEFAULT_USER_COUNT = 7;

	/**
	 * Package-private so that ForumChannelManage.getManage can compare helpers the same way.
	 */
	final SqlHelper sqlHelper;
	private final String table;

	ChannelManage(SqlHelper sqlHelper, String table, int[] defaultIds, String[] defaultNames,
			int defaultUserCount) {
		this.sqlHelper = sqlHelper;
		this.table = table;
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		// Seeding happens only on an empty table, so saved channels and edits survive restarts.
		// With the defaults, ids 1 to 7 become user channels and 8 to 10 other channels.
		if (count == 0) {
			List<ChannelItem> user = new ArrayList<ChannelItem>();
			List<ChannelItem> other = new ArrayList<ChannelItem>();
			for (int i = 0; i < defaultIds.length; i++) {
				ChannelItem item = new ChannelItem();
				item.setId(defaultIds[i]);
				item.setName(defaultNames[i]);
				(i < defaultUserCount ? user : other).add(item);
			}
			save(user, other);
		}
	}

	public static synchronized ChannelManage getManage(SqlHelper sqlHelper) {
		if (manage == null || manage.sqlHelper != sqlHelper) {
			manage = new ChannelManage(sqlHelper, DatabaseConfig.TABLE_CHANNEL, DEFAULT_IDS,
					DEFAULT_NAMES, DEFAULT_USER_COUNT);
		}
		return manage;
	}

	/** 用户的频道，按排序 */
	public List<ChannelItem> getUserChannel() {
		return query(1);
	}

	/** 用户未选的频道，按排序 */
	public List<ChannelItem> getOtherChannel() {
		return query(0);
	}

	private List<ChannelItem> query(int selected) {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = sqlHelper.getReadableDatabase().query(table, null, "selected=?",
				new String[]{String.valueOf(selected)}, null, null, "orderId");
		try {
			while (cursor.moveToNext()) {
				ChannelItem item = new ChannelItem();
				item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				item.setOrderId(cursor.getInt(cursor.getColumnIndexOrThrow("orderId")));
				// Taken from the argument, since the query already filtered on it.
				item.setSelected(selected);
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 保存频道编辑的结果：两个列表的顺序即新的排序。记下用户已编辑，此后的同步保留编辑。
	 */
	public void saveChannel(List<ChannelItem> userList, List<ChannelItem> otherList) {
		save(userList, otherList);
		// The key ends with the table name, so news and forum channels track edits separately.
		AppApplication.getApp().getAppConfigFile().edit()
				.putBoolean(AppConfig.channelEditedKey + table, true).commit();
	}

	private void save(List<ChannelItem> userList, List<ChannelItem> otherList) {
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and inserts share one transaction, so a failure midway rolls back to the old
			// rows instead of leaving a half-written table.
			db.delete(table, null, null);
			insert(db, userList, 1);
			insert(db, otherList, 0);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void insert(SQLiteDatabase db, List<ChannelItem> list, int selected) {
		for (int i = 0; i < list.size(); i++) {
			// The list index becomes orderId, so any orderId the items carried is ignored; both
			// groups start at 0.
			db.insert(table, null, values(list.get(i), i, selected));
		}
	}

	/**
	 * 按服务端的频道列表更新本地频道。用户未编辑过时，服务端的频道按其顺序即为用户频道；
	 * 编辑过时，服务端仍有的频道保留用户的选择和排序（名称取服务端的），
	 * 服务端不再有的删去，服务端新增的排在用户频道的末尾。
	 */
	public void updateServicesChannel(List<ChannelItem> channels) {
		// Never edited: the server list replaces everything, all of it as user channels.
		if (!AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig.channelEditedKey + table, false)) {
			save(channels, new ArrayList<ChannelItem>());
			return;
		}
		// LinkedHashMap keeps server order for the channels appended later. A repeated id keeps
		// the last item but its first position.
		Map<Integer, ChannelItem> listed = new LinkedHashMap<Integer, ChannelItem>();
		for (ChannelItem item : channels) {
			listed.put(item.getId(), item);
		}
		List<ChannelItem> user = keepListed(getUserChannel(), listed);
		List<ChannelItem> other = keepListed(getOtherChannel(), listed);
		// Whatever keepListed left in the map is new on the server. For example, local user [1,2]
		// and other [3] with server [2,3,5] give user [2,5] and other [3].
		user.addAll(listed.values());
		save(user, other);
	}

	/** 本地频道中服务端仍有的，按本地顺序取出 */
	private static List<ChannelItem> keepListed(List<ChannelItem> local, Map<Integer, ChannelItem> listed) {
		List<ChannelItem> kept = new ArrayList<ChannelItem>();
		for (ChannelItem item : local) {
			// remove rather than get, so an id kept in one group is not kept again in the other or
			// appended as new.
			ChannelItem server = listed.remove(item.getId());
			if (server != null) {
				kept.add(server);
			}
		}
		return kept;
	}

	private static ContentValues values(ChannelItem item, int orderId, int selected) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", orderId);
		values.put("selected", selected);
		return values;
	}
}
