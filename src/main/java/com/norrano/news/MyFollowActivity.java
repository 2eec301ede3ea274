/*
 * Shows the list of people the current user follows. The user id from the intent goes to a
 * FollowersView in follow mode, which is added to the container and then refreshed. The back arrow
 * only goes back.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.view.FollowersView;

/**
 * 我的关注：当前用户关注的人，可在列表里取消关注
 */
public class MyFollowActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_my_follow);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.lay_mine_follow);
		findViewById(R.id.user_back).setOnClickListener(this);
		String myUserId = getIntent().getStringExtra("intent_key_str_my_user_id");
		// Both id arguments get myUserId. OtherHomePageActivity passes the profile owner's id and
		// the viewer's id in these two places.
		FollowersView followView = new FollowersView(this, FollowersView.TYPE_FOLLOW, myUserId, myUserId);
		((ViewGroup) findViewById(R.id.my_follow_container)).addView(followView);
		followView.refresh();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
