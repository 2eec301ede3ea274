/*
 * Receives the yes/no result of a database lookup, or the exception that stopped it.
 */
package com.norrano.news.db;

/**
 * 数据库查询结果为是/否的回调
 */
public interface BooleanCallback {

	void onSuccess(boolean result);

	void onFail(Exception error);
}
