/*
 * Shows the daily task checklist with a done or undone mark per task, and sends a tap on a task
 * row to the activity that does that task, or to login when signed out. onResume redraws at once
 * from the cached user info. Then, if logged in, it asks LoginHelper to flush the user info with a
 * ThirdPartyAuthListener built on this activity. refreshData is package-visible, so it can be
 * called again from outside the class.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MyTask;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.LoginHelper;

/**
 * 我的任务：每日任务的完成情况，点一项去完成它
 */
public class MyTaskActivity extends BaseActivity implements OnClickListener {

	private TextView summaryText;
	private TextView signState;
	private TextView replyState;
	private TextView shareState;
	private TextView inviteState;
	private TextView weixinState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task);
		summaryText = (TextView) findViewById(R.id.task_summary_text);
		signState = (TextView) findViewById(R.id.task_sign_state);
		replyState = (TextView) findViewById(R.id.task_reply_state);
		shareState = (TextView) findViewById(R.id.task_share_state);
		inviteState = (TextView) findViewById(R.id.task_invite_state);
		weixinState = (TextView) findViewById(R.id.task_weixin_state);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		findViewById(R.id.task_sign_layout).setOnClickListener(this);
		findViewById(R.id.task_reply_layout).setOnClickListener(this);
		findViewById(R.id.task_share_layout).setOnClickListener(this);
		findViewById(R.id.task_invite_layout).setOnClickListener(this);
		findViewById(R.id.task_weixin_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Draws the cached state first, so the marks show without waiting for the network.
		refreshData();
		if (AppApplication.getApp().isLogin()) {
			LoginHelper.flushUserInfo(this, true, new ThirdPartyAuthListener(this));
		}
	}

	/** 按当前用户信息显示积分、金币和各项任务是否完成 */
	void refreshData() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// A logged-in flag with a null UserInfo counts as logged out, so none of the getters below
		// run on null.
		boolean login = AppApplication.getApp().isLogin() && userInfo != null;
		MyTask task = login ? userInfo.getMyTask() : null;
		summaryText.setText(login ? getString(R.string.task_summary, userInfo.getIntegral(), userInfo.getGold())
				: getString(R.string.lay_login_prompt));
		showState(signState, login && SignInActivity.isSignedToday(userInfo));
		// Reply counts as done for any non-zero value, while share, invite and getWx need exactly
		// 1. For example, a reply value of 2 shows done, but a share value of 2 shows undone.
		showState(replyState, task != null && task.getReply() != 0);
		showState(shareState, task != null && task.getShare() == 1);
		showState(inviteState, task != null && task.getYaoqing() == 1);
		showState(weixinState, task != null && task.getWx() == 1);
	}

	private void showState(TextView stateView, boolean done) {
		stateView.setText(done ? R.string.task_done : R.string.task_undone);
		// Done is drawn in R.color.total and undone in R.color.red.
		stateView.setTextColor(getResources().getColor(done ? R.color.total : R.color.red));
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
		case R.id.tasks_back:
			finish();
			return;
		case R.id.task_sign_layout:
			target = SignInActivity.class;
			break;
		case R.id.task_reply_layout:
			target = ReplyActivity.class;
			break;
		case R.id.task_share_layout:
			target = NewsShareActivity.class;
			break;
		case R.id.task_invite_layout:
			target = InviteActivity.class;
			break;
		// Any other id reaching here is task_weixin_layout, the only other registered view, and it
		// opens WeixinFocusOnActivity.
		default:
			target = WeixinFocusOnActivity.class;
			break;
		}
		// Login is checked after the target is chosen, so every task row sends a logged-out user
		// to LoginActivity instead. The back arrow has already returned before this point.
		if (!AppApplication.getApp().isLogin()) {
			target = LoginActivity.class;
		}
		startActivity(new Intent(this, target));
	}
}
