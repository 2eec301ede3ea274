/*
 * Lets the user edit news or forum channels, depending on the isNewsForum extra. The extra chooses
 * which ChannelManage holds the lists. Each tap moves an item between the user grid and the other
 * grid in memory. The lists are written back through saveChannel only when the back button or the
 * back key is pressed.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norrano.news.adapter.ChannelAdapter;
import com.norrano.news.adapter.DragGridAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.bean.ForumChannelManage;
import com.norrano.news.view.DragGrid;

/**
 * 频道管理（extra isNewsForum：true 新闻频道，false 论坛频道）。我的频道长按拖动排序、点击移到更多频道
 * （前两项固定），更多频道点击加入我的频道；返回时我的频道有改动则保存，结果为 RESULT_OK。
 */
public class ChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ChannelManage manage;
	private DragGrid userGrid;
	private GridView otherGrid;
	private DragGridAdapter userAdapter;
	private ChannelAdapter otherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.channel_title);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		// Defaults to news channels when the extra is missing.
		if (getIntent().getBooleanExtra("isNewsForum", true)) {
			manage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
		} else {
			manage = ForumChannelManage.getManage(AppApplication.getApp().getSQLHelper());
		}
		userGrid = (DragGrid) findViewById(R.id.channel_user_grid);
		otherGrid = (GridView) findViewById(R.id.channel_other_grid);
		userAdapter = new DragGridAdapter(this, manage.getUserChannel());
		otherAdapter = new ChannelAdapter(this, manage.getOtherChannel());
		userGrid.setAdapter(userAdapter);
		otherGrid.setAdapter(otherAdapter);
		userGrid.setOnItemClickListener(this);
		otherGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == userGrid) {
			// 前两项固定
			if (position > 1) {
				ChannelItem channel = userAdapter.getItem(position);
				// The position is marked with setRemove and then dropped by remove(), so the item
				// is read before it goes.
				userAdapter.setRemove(position);
				userAdapter.remove();
				otherAdapter.addItem(channel);
			}
		} else {
			ChannelItem channel = otherAdapter.getItem(position);
			otherAdapter.setRemove(position);
			otherAdapter.remove();
			userAdapter.addItem(channel);
		}
	}

	@Override
	public void onClick(View v) {
		// The title back button goes through onBackPressed, so it saves the same way the back key
		// does.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Compares with List.equals, which checks order, so reordering alone counts as a change.
		// When the lists are equal no result is set, and the caller gets the default cancelled
		// result.
		if (!manage.getUserChannel().equals(userAdapter.getChannnelLst())) {
			manage.saveChannel(userAdapter.getChannnelLst(), otherAdapter.getChannnelLst());
			setResult(RESULT_OK);
		}
		finish();
	}
}
