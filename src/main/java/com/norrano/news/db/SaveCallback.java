/*
 * Receives favorites rows as SaveBean lists, a single state text that may be null, or the failure.
 */
package com.norrano.news.db;

import com.norrano.news.bean.SaveBean;

import java.util.List;

/**
 * 读取收藏夹（列表）或一条状态（文本）的回调
 */
public interface SaveCallback {

	void onSuccess(List<SaveBean> list);

	void onSuccess(String state);

	void onFail(Exception error);
}
