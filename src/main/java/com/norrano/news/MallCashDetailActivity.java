/*
 * Cash prize detail: load() fetches the goods detail for the id extra through MallDetailCallback.
 * setRequestLayoutDisplay, dismissLoading and showDetail pass straight to the base overlay and
 * goods views. The exchange button opens PraiseActivity with the same id once mallDetail is set;
 * before that its click falls to the base class, which ignores it.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

/**
 * 现金奖品详情（extra id：商品 id），立即兑换到积分兑换页
 */
public class MallCashDetailActivity extends MallBaseActivity {

	MallDetail mallDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		initTitleBar(R.string.mall_cash_title);
		((TextView) findViewById(R.id.mall_action)).setText(R.string.mall_exchange_now);
		findViewById(R.id.mall_action).setOnClickListener(this);
		findViewById(R.id.mall_loading).setOnClickListener(this);
		load();
	}

	@Override
	void load() {
		HttpHelper.getHttputils().send(HttpMethod.GET,
				ApiUrls.getMallGoodsDetail(getIntent().getStringExtra("id")), new MallDetailCallback(this));
	}

	void setRequestLayoutDisplay(boolean loading) {
		showLoadingView(loading);
	}

	void dismissLoading() {
		hideLoadingView();
	}

	void showDetail(MallDetailShow show) {
		// The price line is the exchange-points label followed by the integral value, for example
		// the label then 500.
		showGoods(show, getString(R.string.duihuan_integral) + show.getIntegral());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mall_action && mallDetail != null) {
			startActivity(new Intent(this, PraiseActivity.class).putExtra("id", getIntent().getStringExtra("id")));
		} else {
			super.onClick(v);
		}
	}
}
