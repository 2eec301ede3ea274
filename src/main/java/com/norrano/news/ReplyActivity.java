package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;

/**
 * 评论任务：说明怎样完成，去新闻列表发表评论（GodReplyActivity、NewsShareActivity 只换文字）
 */
public class ReplyActivity extends BaseActivity implements OnClickListener {

	private final int titleId;
	private final int descriptionId;
	private final int buttonTextId;

	public ReplyActivity() {
		this(R.string.task_reply_name, R.string.task_reply_des, R.string.lay_task_reply);
	}

	ReplyActivity(int titleId, int descriptionId, int buttonTextId) {
		this.titleId = titleId;
		this.descriptionId = descriptionId;
		this.buttonTextId = buttonTextId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_guide);
		((TextView) findViewById(R.id.task_guide_title)).setText(titleId);
		((TextView) findViewById(R.id.task_guide_content)).setText(descriptionId);
		TextView goButton = (TextView) findViewById(R.id.task_guide_button);
		goButton.setText(buttonTextId);
		goButton.setOnClickListener(this);
		findViewById(R.id.tasks_back).setOnClickListener(this);
	}

	/** 去完成：回到首页的新闻列表 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.task_guide_button) {
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		finish();
	}
}
