/*
 * Goods detail screen with two ViewPager pages: a WebView for the goods content and a padded
 * TextView for the exchange notice. The mall_tabs RadioGroup moves the pager through
 * onCheckedChanged, and MallDetailPageChangeListener receives page changes. load() fetches the
 * detail by the id extra through MallDetailLoadCallback. bindGoodsShow fills the title, price,
 * stock and notice and loads the content page, and mall_action then opens the exchange screen for
 * the goods type.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ViewPagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：商品介绍网页与兑换说明两页，兑换按钮通往商品类型的兑换页
 */
public class MallDetailActivity extends MallBaseActivity implements OnCheckedChangeListener {

	/**
	 * Stays null until it is assigned elsewhere; the exchange button does nothing until then.
	 */
	MallDetail mallDetail;
	WebView webView;
	ViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	RadioGroup radioGroup;
	Handler handler;
	int viewPagerHeight;
	private String goodsId;
	private TextView noticeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_mall_detail);
		goodsId = getIntent().getStringExtra("id");
		initTitleBar(R.string.mall_detail_title);
		findViewById(R.id.mall_loading).setOnClickListener(this);
		findViewById(R.id.mall_action).setOnClickListener(this);
		// bindGoodsShow never sets mall_image, so the picture comes only from this extra.
		String image = getIntent().getStringExtra("image");
		if (image != null) {
			AppApplication.getBitmapUtils().display(findViewById(R.id.mall_image), image);
		}
		radioGroup = (RadioGroup) findViewById(R.id.mall_tabs);
		radioGroup.setOnCheckedChangeListener(this);
		viewPager = (ViewPager) findViewById(R.id.mall_pager);
		viewPager.setOnPageChangeListener(new MallDetailPageChangeListener(this));

		webView = new WebView(this);
		webView.setWebViewClient(new MallDetailWebViewClient(this));
		LinearLayout noticeLayout = new LinearLayout(this);
		noticeText = new TextView(this);
		int padding = ScreenUtils.Dp2Px(this, 10);
		noticeText.setPadding(padding, padding, padding, padding);
		noticeLayout.addView(noticeText);
		// Page order matters: index 0 is the web page and 1 is the notice, matching the tab order
		// that onCheckedChanged maps by index.
		List<View> pages = new ArrayList<View>();
		pages.add(webView);
		pages.add(noticeLayout);
		handler = new MallDetailLayoutHandler(this, noticeLayout,
				(LinearLayout) findViewById(R.id.mall_content), pages);
		load();
	}

	@Override
	void load() {
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getMallGoodsDetail(goodsId),
				new MallDetailLoadCallback(this));
	}

	void bindGoodsShow(MallDetailShow show) {
		((TextView) findViewById(R.id.mall_goods_title)).setText(show.getTitle());
		((TextView) findViewById(R.id.mall_goods_price)).setText(getString(R.string.duihuan_integral) + show.getIntegral());
		((TextView) findViewById(R.id.mall_goods_stock)).setText(getString(R.string.mall_stock) + show.getStock());
		noticeText.setText(show.getNotice());
		// Each call reloads the content page for goodsId.
		webView.loadUrl(ApiUrls.getMallGoodsContent(goodsId));
	}

	/** 兑换按钮按商品类型打开：现金奖品、好评奖励，其余是积分兑换 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mall_action && mallDetail != null) {
			// Reads the first goods show, so the list must not be empty. Example: "cash" opens
			// MallCashDetailActivity, "praise" opens MallPraiseActivity, and anything else, null
			// included, opens PraiseActivity.
			String type = mallDetail.getGoodsShow().get(0).getType();
			Class<?> exchange = "cash".equals(type) ? MallCashDetailActivity.class
					: "praise".equals(type) ? MallPraiseActivity.class : PraiseActivity.class;
			startActivity(new Intent(this, exchange).putExtra("id", goodsId));
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		// 其他页面恢复右滑返回
		AppConfig.isGestureBackEnabled = true;
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's position among the group's children is the page index; for example,
		// the second tab shows the notice page. This holds only while the group's children are
		// exactly the tabs in page order.
		viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}
}
