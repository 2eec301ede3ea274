package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;

/**
 * 分享新闻任务：说明怎样完成，去新闻列表分享新闻
 */
public class NewsShareActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_guide);
		((TextView) findViewById(R.id.task_guide_title)).setText(R.string.task_share_name);
		((TextView) findViewById(R.id.task_guide_content)).setText(R.string.task_share_des);
		TextView goButton = (TextView) findViewById(R.id.task_guide_button);
		goButton.setText(R.string.lay_task_share);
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
