package com.norrano.news;

import android.app.AlertDialog;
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
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.bean.PraiseBean;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

/**
 * 金币领奖：先领取（扣金币），再提交领奖信息（extra id：奖品 id）
 */
public class MallPraiseActivity extends BaseActivity implements OnClickListener {

	MallDetail mallDetail;
	PraiseBean praiseBean;
	TextView goldText;
	Button praiseButton;
	/** 已领取、还没提交领奖信息 */
	boolean hasPraised;
	boolean isRequesting;
	private String praiseId;
	private View loadingLayout;
	private ProgressDialog progressDialog;
	private EditText nameEdit, telEdit, addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		praiseId = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.mall_title_text)).setText(R.string.mall_praise_title);
		findViewById(R.id.mall_back).setOnClickListener(this);
		loadingLayout = findViewById(R.id.mall_loading);
		loadingLayout.setOnClickListener(this);
		goldText = (TextView) findViewById(R.id.mall_goods_info);
		if (AppApplication.getApp().isLogin()) {
			goldText.setText(AppApplication.getApp().getUserInfo().getGold() + getString(R.string.gold_str));
		}
		praiseButton = (Button) findViewById(R.id.mall_action);
		praiseButton.setText(R.string.submit_praise);
		praiseButton.setOnClickListener(this);
		loadDetail();
	}

	private void loadDetail() {
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getMallPraiseDetail(praiseId),
				new MallPraiseDetailCallback(this));
	}

	/** loading 为 true 显示加载中，false 显示点击重试 */
	void showLoadingView(boolean loading) {
		loadingLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.mall_loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.mall_loading_text)).setText(loading ? R.string.loading : R.string.error_tip);
	}

	void hideLoadingView() {
		loadingLayout.setVisibility(View.GONE);
	}

	void bindGoodsShow(MallDetailShow show) {
		AppApplication.getBitmapUtils().display(findViewById(R.id.mall_image), show.getThumb());
		((TextView) findViewById(R.id.mall_goods_title)).setText(show.getTitle());
		((TextView) findViewById(R.id.mall_goods_price)).setText(getString(R.string.mall_gold_need) + show.getGold());
		((TextView) findViewById(R.id.mall_goods_notice)).setText(show.getNotice());
	}

	/** claiming 为 true 是领取，false 是提交领奖信息 */
	void showProgress(boolean claiming) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getString(claiming ? R.string.mall_claiming : R.string.mall_submitting));
		progressDialog.show();
	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void refreshPraiseButton() {
		refreshPraiseButton(hasPraised);
	}

	/** 已领取时按钮用于填写领奖信息，换成蓝色 */
	void refreshPraiseButton(boolean praised) {
		praiseButton.setBackgroundColor(getResources().getColor(praised ? R.color.blue : R.color.red));
	}

	private void claim() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("id", praiseId);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getMallPraiseStatus(), params,
				new MallPraiseStatusCallback(this));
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
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("id", praiseId);
		params.addBodyParameter("name", name);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("address", address);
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
				new AlertDialog.Builder(this).setMessage(R.string.mall_login_first)
						.setPositiveButton(R.string.search_sure, new PraiseDialogNoopListener(this)).show();
			} else if (hasPraised) {
				showForm();
			} else {
				claim();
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
