/*
 * Praise reward flow on one button. With the detail loaded and a user logged in, the first press
 * claims the reward through MallPraiseStatusCallback. Once hasPraised is true, the same press
 * opens the receiver form, whose submit posts through MallPraiseFormCallback. The button turns
 * from red to blue after claiming, isRequesting keeps the form from being posted twice at once,
 * and back asks for confirmation while a claimed reward is not yet submitted.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.bean.PraiseBean;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;

/**
 * 好评有奖：查询或领取奖励（加金币），再提交领奖信息（extra id：商品 id）
 */
public class MallPraiseActivity extends MallBaseActivity {

	MallDetail mallDetail;
	PraiseBean praiseBean;
	TextView goldText;
	Button praiseButton;
	/** 已领取、还没提交领奖信息 */
	boolean hasPraised;
	boolean isRequesting;
	private String praiseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		praiseId = getIntent().getStringExtra("id");
		initTitleBar(R.string.mall_praise_title);
		findViewById(R.id.mall_loading).setOnClickListener(this);
		goldText = (TextView) findViewById(R.id.mall_goods_info);
		if (AppApplication.getApp().isLogin()) {
			// The gold balance is written once, at creation, and only for a logged-in user.
			goldText.setText(AppApplication.getApp().getUserInfo().getGold() + getString(R.string.gold_str));
		}
		praiseButton = (Button) findViewById(R.id.mall_action);
		praiseButton.setText(R.string.submit_praise);
		praiseButton.setOnClickListener(this);
		load();
	}

	@Override
	void load() {
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getMallGoodsDetail(praiseId),
				new MallPraiseDetailCallback(this));
	}

	void bindGoodsShow(MallDetailShow show) {
		showGoods(show, getString(R.string.mall_gold_reward) + show.getGold());
	}

	/** claiming 为 true 是领取，false 是提交领奖信息 */
	void showProgress(boolean claiming) {
		// The overload picks the progress message for the current step.
		showProgress(claiming ? R.string.mall_claiming : R.string.mall_submitting);
	}

	void refreshPraiseButton() {
		refreshPraiseButton(hasPraised);
	}

	/** 已领取时按钮用于填写领奖信息，换成蓝色 */
	void refreshPraiseButton(boolean praised) {
		praiseButton.setBackgroundColor(getResources().getColor(praised ? R.color.blue : R.color.red));
	}

	/**
	 * Posts the user id and the praise id; unlike submitForm, it is not gated by isRequesting.
	 */
	private void claim() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("id", praiseId);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallPraiseStatus(), params,
				new MallPraiseStatusCallback(this));
	}

	private void submitForm() {
		RequestParams params = receiverParams();
		// Stops on incomplete input, where receiverParams has already shown a toast, or while an
		// earlier submit is still pending.
		if (params == null || isRequesting) {
			return;
		}
		isRequesting = true;
		params.addBodyParameter("id", praiseId);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallPraiseForm(), params,
				new MallPraiseFormCallback(this));
	}

	@Override
	public void onBackPressed() {
		if (hasPraised) {
			DialogUtils2.setDialog(new AlertDialog.Builder(this)
					.setMessage(R.string.mall_exit_tip)
					.setPositiveButton(R.string.mall_exit, new PraiseDialogExitListener(this))
					.setNegativeButton(R.string.mall_go_on, new PraiseDialogIgnoreListener(this))
					.show());
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_action:
			// Ignored until the detail has loaded; login is checked next, before claim or
			// submitForm reads the user id.
			if (mallDetail == null) {
				break;
			}
			if (!AppApplication.getApp().isLogin()) {
				new AlertDialog.Builder(this).setMessage(R.string.mall_login_first)
						.setPositiveButton(R.string.search_sure, new PraiseDialogNoopListener(this)).show();
			} else if (hasPraised) {
				showForm();
			} else {
				claim();
			}
			break;
		// This id belongs to the form dialog; its click lands here because showForm set this
		// activity as the listener.
		case R.id.mall_form_submit:
			submitForm();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
