/*
 * Loads and saves the signed-in user's receiving address. onCreate leaves at once for guests,
 * binds the form fields and starts load(). AddressLoadCallback and AddressSaveCallback report back
 * through dismissLoading, onAddressLoaded and onSaveSuccess.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

/**
 * 收货地址
 */
public class AddressActivity extends MallBaseActivity {

	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user id is needed for both the load and the save requests, so guests get a toast and
		// the page closes before any layout is set.
		if (!AppApplication.getApp().isLogin()) {
			ToastUtils.makeText(getString(R.string.mall_login_first));
			finish();
			return;
		}
		setContentView(R.layout.activity_address);
		initTitleBar(R.string.mall_address_title);
		nameEdit = (EditText) findViewById(R.id.mall_form_name);
		telEdit = (EditText) findViewById(R.id.mall_form_tel);
		addressEdit = (EditText) findViewById(R.id.mall_form_address);
		saveButton = (Button) findViewById(R.id.mall_form_submit);
		saveButton.setOnClickListener(this);
		load();
	}

	@Override
	void load() {
		showProgress(R.string.loading);
		// The request bypasses the HTTP cache, so the form shows the address as the server has it
		// now.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getMallAddress(AppApplication.getApp().getUserInfo().getId()), new AddressLoadCallback(this));
	}

	void dismissLoading() {
		hideProgress();
	}

	void onAddressLoaded() {
		// After an address has loaded, the submit button's text changes from creating an address
		// to updating it.
		saveButton.setText(R.string.mall_address_update);
	}

	void onSaveSuccess() {
		DialogUtils2.closeInputSoft(this, addressEdit);
	}

	private void save() {
		// When receiverParams gives null, the method returns before the progress dialog or any
		// request.
		RequestParams params = receiverParams();
		if (params == null) {
			return;
		}
		showProgress(R.string.mall_submitting);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallAddressSave(), params,
				new AddressSaveCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mall_form_submit) {
			save();
		} else {
			super.onClick(v);
		}
	}
}
