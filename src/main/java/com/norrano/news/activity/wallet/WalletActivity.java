/*
 * Shows the logged-in user's wallet. After the login check it shows the cached gold and integral
 * at once and then requests the full wallet. Any click other than back posts an exchange request.
 * Both answers go to WalletCallback, which updates the three texts and refills items, the list
 * shared with WalletExchangeAdapter. The list's empty view shows while items is empty.
 */
package com.norrano.news.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.adapter.WalletExchangeAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.WalletExchangeItem;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：金币、积分、零钱和兑换记录，金币可兑换成零钱
 */
public class WalletActivity extends BaseActivity implements OnClickListener {

	TextView goldText;
	TextView integralText;
	TextView moneyText;
	Button exchangeButton;
	/**
	 * Owned by the activity and shared by reference with the adapter; WalletCallback changes it in
	 * place and then notifies the adapter.
	 */
	final List<WalletExchangeItem> items = new ArrayList<WalletExchangeItem>();
	WalletExchangeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!requireLogin()) {
			return;
		}
		setContentView(R.layout.activity_wallet);
		goldText = (TextView) findViewById(R.id.wallet_gold_text);
		integralText = (TextView) findViewById(R.id.wallet_integral_text);
		moneyText = (TextView) findViewById(R.id.wallet_money_text);
		exchangeButton = (Button) findViewById(R.id.wallet_exchange_button);
		ListView listView = (ListView) findViewById(R.id.wallet_list);
		listView.setEmptyView(findViewById(R.id.wallet_empty));
		adapter = new WalletExchangeAdapter(items, this);
		listView.setAdapter(adapter);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		// The cached values are shown right away and replaced when the wallet answer arrives; the
		// money text stays empty until then.
		goldText.setText(AppApplication.getApp().getUserInfo().getGold());
		integralText.setText(AppApplication.getApp().getUserInfo().getIntegral());
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getWallet(AppApplication.getApp().getUserInfo().getId()), new WalletCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tasks_back) {
			finish();
			return;
		}
		// Only the exchange button reaches this point. The request carries just the uid; no amount
		// is chosen on this page.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getWalletExchange(), params,
				new WalletCallback(this));
	}
}
