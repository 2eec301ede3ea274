package com.norrano.news.db;

/**
 * 后台请求写入的表
 */
public class BackgroundServicesDb {

	/** 新闻赞/踩状态表，与 NewsDetailFragment 读取的是同一张表 */
	public static final String DB_LAUDSTATE_TABLE = DatabaseConfig.TABLE_LAUD;
}
