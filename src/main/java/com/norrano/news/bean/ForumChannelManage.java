/*
 * Reuses ChannelManage with the forum table and its own defaults. First-run seeding makes ids 1 to
 * 4 user channels and 5 and 6 other channels, and edits and server merges behave as for news
 * channels.
 */
package com.norrano.news.bean;

import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.SqlHelper;

/**
 * 论坛频道，与新闻频道一样保存，存放在论坛频道表中
 */
public class ForumChannelManage extends ChannelManage {

	/**
	 * Kept apart from ChannelManage's instance, so the news and forum managers can exist together.
	 */
	private static ForumChannelManage manage;

	/** 默认论坛频道（板块编号 fid），前 DEFAULT_USER_COUNT 个为用户频道 */
	private static final int[] DEFAULT_IDS = {1, 2, 3, 4, 5, 6};
	private static final String[] DEFAULT_NAMES = {"最新", "热门", "精华", "原创", "活动", "求助"};
	private static final int DEFAULT_USER_COUNT = 4;

	private ForumChannelManage(SqlHelper sqlHelper) {
		super(sqlHelper, DatabaseConfig.TABLE_FORUM_CHANNEL, DEFAULT_IDS, DEFAULT_NAMES,
				DEFAULT_USER_COUNT);
	}

	public static synchronized ForumChannelManage getManage(SqlHelper sqlHelper) {
		if (manage == null || manage.sqlHelper != sqlHelper) {
			manage = new ForumChannelManage(sqlHelper);
		}
		return manage;
	}
}
