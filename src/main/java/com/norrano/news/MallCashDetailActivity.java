package com.norrano.news;

import android.os.Bundle;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

/**
 * 奖品详情（extra id：奖品 id）
 */
public class MallCashDetailActivity extends MallBaseActivity {

	MallDetail mallDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_cash_detail);
		initTitleBar(R.string.mall_cash_title);
		findViewById(R.id.mall_loading).setOnClickListener(this);
		load();
	}

	@Override
	void load() {
		HttpHelper.getHttputils().send(HttpMethod.GET,
				ApiUrls.getMallPraiseDetail(getIntent().getStringExtra("id")), new MallDetailCallback(this));
	}

	void setRequestLayoutDisplay(boolean loading) {
		showLoadingView(loading);
	}

	void dismissLoading() {
		hideLoadingView();
	}

	void showDetail(MallDetailShow show) {
		showGoods(show, getString(R.string.mall_gold_need) + show.getGold());
	}
}
