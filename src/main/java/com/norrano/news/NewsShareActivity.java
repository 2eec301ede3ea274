/*
 * ReplyActivity's task guide screen with the share task's title, description and button text.
 */
package com.norrano.news;

/**
 * 分享新闻任务：说明怎样完成，去新闻列表分享新闻
 */
public class NewsShareActivity extends ReplyActivity {

	public NewsShareActivity() {
		super(R.string.task_share_name, R.string.task_share_des, R.string.lay_task_share);
	}
}
