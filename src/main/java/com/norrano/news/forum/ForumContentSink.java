package com.norrano.news.forum;

import com.norrano.news.bean.ForumContent;

/** 发帖详情下载接收器 */
public interface ForumContentSink {

	/**
	 * @param bean 新闻详情内容数据
	 */
	public abstract void sendResult(ForumContent bean);
}
