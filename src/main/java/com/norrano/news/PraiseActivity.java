/*
 * Orders a mall item with points. load() fetches the goods detail for the id extra, and
 * MallDetailCallback2 receives the reply. showMallDetail passes the points price to showGoods and
 * writes the stock line. The action button opens the receiver form only when the detail is loaded,
 * the user is logged in and pendingSubmit is still set. The form's submit posts the fields from
 * receiverParams plus the goods id, and FormSubmitCallback receives the reply.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

/**
 * 积分兑换商品：填写收货信息后下单（extra id：商品 id）
 */
public class PraiseActivity extends MallBaseActivity {

	MallDetail mallDetail;
	/** 本页的兑换还没有得到服务器答复 */
	boolean pendingSubmit = true;
	boolean requestSucceeded;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		goodsId = getIntent().getStringExtra("id");
		initTitleBar(R.string.mall_order_title);
		((TextView) findViewById(R.id.mall_action)).setText(R.string.mall_exchange_now);
		findViewById(R.id.mall_action).setOnClickListener(this);
		findViewById(R.id.mall_loading).setOnClickListener(this);
		load();
	}

	@Override
	void load() {
		// Uses HttpHelper.getHttputils(), while the order POST below uses the no-cache client.
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getMallGoodsDetail(goodsId),
				new MallDetailCallback2(this));
	}

	void showLoading(boolean loading) {
		showLoadingView(loading);
	}

	void hideLoading() {
		hideLoadingView();
	}

	void showMallDetail(MallDetailShow show) {
		showGoods(show, getString(R.string.duihuan_integral) + show.getIntegral());
		((TextView) findViewById(R.id.mall_goods_info)).setText(getString(R.string.mall_stock) + show.getStock());
	}

	void showProgress() {
		showProgress(R.string.mall_submitting);
	}

	private void submitForm() {
		RequestParams params = receiverParams();
		// A null from receiverParams stops the submit, so nothing is posted.
		if (params == null) {
			return;
		}
		params.addBodyParameter("id", goodsId);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallGoodsOrder(), params,
				new FormSubmitCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_action:
			// A tap before the detail arrives does nothing, since mallDetail is still null.
			if (mallDetail == null) {
				break;
			}
			if (!AppApplication.getApp().isLogin()) {
				ToastUtils.makeText(getString(R.string.mall_login_first));
			} else if (!pendingSubmit) {
				ToastUtils.makeText(getString(R.string.mall_order_done));
			} else {
				showForm();
			}
			break;
		case R.id.mall_form_submit:
			submitForm();
			break;
		default:
			// Other ids, including mall_loading, go to MallBaseActivity.onClick.
			super.onClick(v);
			break;
		}
	}
}
