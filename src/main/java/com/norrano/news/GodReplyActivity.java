/*
 * Shows the god-reply task screen by handing its name, description and layout resources to
 * ReplyActivity.
 */
package com.norrano.news;

/**
 * 神回复任务：说明怎样完成，去新闻列表发表评论
 */
public class GodReplyActivity extends ReplyActivity {

	public GodReplyActivity() {
		super(R.string.task_godreply_name, R.string.task_godreply_des, R.string.lay_task_reply);
	}
}
