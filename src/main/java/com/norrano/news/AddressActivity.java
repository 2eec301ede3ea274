package com.norrano.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

/**
 * 收货地址
 */
public class AddressActivity extends BaseActivity implements OnClickListener {

	EditText nameEdit;
	EditText telEdit;
	EditText addressEdit;
	private Button saveButton;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppApplication.getApp().isLogin()) {
			ToastUtils.makeText(getString(R.string.mall_login_first));
			finish();
			return;
		}
		setContentView(R.layout.activity_address);
		((TextView) findViewById(R.id.mall_title_text)).setText(R.string.mall_address_title);
		findViewById(R.id.mall_back).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.mall_form_name);
		telEdit = (EditText) findViewById(R.id.mall_form_tel);
		addressEdit = (EditText) findViewById(R.id.mall_form_address);
		saveButton = (Button) findViewById(R.id.mall_form_submit);
		saveButton.setOnClickListener(this);
		showProgress(R.string.loading);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getMallAddress(AppApplication.getApp().getUserInfo().getId()), new AddressLoadCallback(this));
	}

	private void showProgress(int message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getString(message));
		progressDialog.show();
	}

	void dismissLoading() {
		hideProgress();
	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void onAddressLoaded() {
		saveButton.setText(R.string.mall_address_update);
	}

	void onSaveSuccess() {
		DialogUtils2.closeInputSoft(this, addressEdit);
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
			ToastUtils.makeText(getString(R.string.mall_form_incomplete));
			return;
		}
		showProgress(R.string.mall_submitting);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("name", name);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("address", address);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallAddressSave(), params,
				new AddressSaveCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_back:
			onBackPressed();
			break;
		case R.id.mall_form_submit:
			save();
			break;
		default:
			break;
		}
	}
}
