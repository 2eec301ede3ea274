package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

/**
 * 奖品详情（extra id：奖品 id）
 */
public class MallCashDetailActivity extends BaseActivity implements OnClickListener {

	MallDetail mallDetail;
	private View requestLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_cash_detail);
		((TextView) findViewById(R.id.mall_title_text)).setText(R.string.mall_cash_title);
		findViewById(R.id.mall_back).setOnClickListener(this);
		requestLayout = findViewById(R.id.mall_loading);
		requestLayout.setOnClickListener(this);
		loadDetail();
	}

	private void loadDetail() {
		HttpHelper.getHttputils().send(HttpMethod.GET,
				ApiUrls.getMallPraiseDetail(getIntent().getStringExtra("id")), new MallDetailCallback(this));
	}

	/** loading 为 true 显示加载中，false 显示点击重试 */
	void setRequestLayoutDisplay(boolean loading) {
		requestLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.mall_loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.mall_loading_text)).setText(loading ? R.string.loading : R.string.error_tip);
	}

	void dismissLoading() {
		requestLayout.setVisibility(View.GONE);
	}

	void showDetail(MallDetailShow show) {
		AppApplication.getBitmapUtils().display(findViewById(R.id.mall_image), show.getThumb());
		((TextView) findViewById(R.id.mall_goods_title)).setText(show.getTitle());
		((TextView) findViewById(R.id.mall_goods_price)).setText(getString(R.string.mall_gold_need) + show.getGold());
		((TextView) findViewById(R.id.mall_goods_notice)).setText(show.getNotice());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_back:
			onBackPressed();
			break;
		case R.id.mall_loading:
			if (findViewById(R.id.mall_loading_progress).getVisibility() != View.VISIBLE) {
				loadDetail();
			}
			break;
		default:
			break;
		}
	}
}
