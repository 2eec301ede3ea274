package com.norrano.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

/**
 * 积分兑换商品：填写收货信息后下单（extra id：商品 id）
 */
public class PraiseActivity extends BaseActivity implements OnClickListener {

	MallDetail mallDetail;
	/** 本页的兑换还没有得到服务器答复 */
	boolean pendingSubmit = true;
	boolean requestSucceeded;
	private String goodsId;
	private View loadingLayout;
	private ProgressDialog progressDialog;
	private EditText nameEdit, telEdit, addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		goodsId = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.mall_title_text)).setText(R.string.mall_order_title);
		((TextView) findViewById(R.id.mall_action)).setText(R.string.mall_exchange_now);
		findViewById(R.id.mall_back).setOnClickListener(this);
		findViewById(R.id.mall_action).setOnClickListener(this);
		loadingLayout = findViewById(R.id.mall_loading);
		loadingLayout.setOnClickListener(this);
		loadDetail();
	}

	private void loadDetail() {
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getMallGoodsDetail(goodsId),
				new MallDetailCallback2(this));
	}

	/** loading 为 true 显示加载中，false 显示点击重试 */
	void showLoading(boolean loading) {
		loadingLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.mall_loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.mall_loading_text)).setText(loading ? R.string.loading : R.string.error_tip);
	}

	void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	void showMallDetail(MallDetailShow show) {
		AppApplication.getBitmapUtils().display(findViewById(R.id.mall_image), show.getThumb());
		((TextView) findViewById(R.id.mall_goods_title)).setText(show.getTitle());
		((TextView) findViewById(R.id.mall_goods_price)).setText(getString(R.string.duihuan_integral) + show.getIntegral());
		((TextView) findViewById(R.id.mall_goods_info)).setText(getString(R.string.mall_stock) + show.getStock());
		((TextView) findViewById(R.id.mall_goods_notice)).setText(show.getNotice());
	}

	void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.mall_submitting));
		}
		progressDialog.show();
	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showForm() {
		View form = getLayoutInflater().inflate(R.layout.mall_form_dialog, null);
		nameEdit = (EditText) form.findViewById(R.id.mall_form_name);
		telEdit = (EditText) form.findViewById(R.id.mall_form_tel);
		addressEdit = (EditText) form.findViewById(R.id.mall_form_address);
		form.findViewById(R.id.mall_form_submit).setOnClickListener(this);
		DialogUtils2.creatEditDialog(this, form);
	}

	private void submitForm() {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
			ToastUtils.makeText(getString(R.string.mall_form_incomplete));
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("id", goodsId);
		params.addBodyParameter("name", name);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("address", address);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallGoodsOrder(), params,
				new FormSubmitCallback(this));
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
		case R.id.mall_action:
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
			break;
		}
	}
}
