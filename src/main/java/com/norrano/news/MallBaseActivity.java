/*
 * Base for the mall screens: each subclass calls initTitleBar, wires mall_loading to this onClick
 * and implements load(), so the loading overlay also acts as its retry button. showForm builds the
 * receiver dialog, whose submit click reaches the subclass's onClick, and receiverParams then
 * reads the three edits that showForm bound. One ProgressDialog is created lazily and reused.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.ToastUtils;

/**
 * 商城各页共用：标题栏、加载层（mall_loading，点击重试）、商品信息、收货信息表单和进度框
 */
abstract class MallBaseActivity extends BaseActivity implements OnClickListener {

	/**
	 * Bound by showForm and null before it, so receiverParams needs showForm to have run first.
	 */
	EditText nameEdit;
	EditText telEdit;
	EditText addressEdit;
	private ProgressDialog progressDialog;

	/** 取本页的数据；加载层显示点击重试时点击它再取 */
	abstract void load();

	void initTitleBar(int titleId) {
		((TextView) findViewById(R.id.mall_title_text)).setText(titleId);
		findViewById(R.id.mall_back).setOnClickListener(this);
	}

	/** loading 为 true 显示加载中，false 显示点击重试 */
	void showLoadingView(boolean loading) {
		// Both states make the overlay visible; only hideLoadingView removes it.
		findViewById(R.id.mall_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.mall_loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.mall_loading_text)).setText(loading ? R.string.loading : R.string.error_tip);
	}

	void hideLoadingView() {
		findViewById(R.id.mall_loading).setVisibility(View.GONE);
	}

	void showGoods(MallDetailShow show, String price) {
		AppApplication.getBitmapUtils().display(findViewById(R.id.mall_image), show.getThumb());
		((TextView) findViewById(R.id.mall_goods_title)).setText(show.getTitle());
		((TextView) findViewById(R.id.mall_goods_price)).setText(price);
		((TextView) findViewById(R.id.mall_goods_notice)).setText(show.getNotice());
	}

	/** 收货信息表单的对话框，提交按钮点到 onClick */
	void showForm() {
		// Each call inflates a fresh form and rebinds the three edits, so text typed into an
		// earlier form is lost.
		View form = getLayoutInflater().inflate(R.layout.mall_form_dialog, null);
		nameEdit = (EditText) form.findViewById(R.id.mall_form_name);
		telEdit = (EditText) form.findViewById(R.id.mall_form_tel);
		addressEdit = (EditText) form.findViewById(R.id.mall_form_address);
		form.findViewById(R.id.mall_form_submit).setOnClickListener(this);
		DialogUtils2.creatEditDialog(this, form);
	}

	/** 用户 uid 和收货信息；没填完整时提示并返回 null */
	RequestParams receiverParams() {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// Values are trimmed first, so input of only whitespace counts as missing.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
			ToastUtils.makeText(getString(R.string.mall_form_incomplete));
			return null;
		}
		RequestParams params = new RequestParams();
		// getUserInfo() is dereferenced here, so a user must be logged in before this is called.
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("name", name);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("address", address);
		return params;
	}

	void showProgress(int message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getString(message));
		progressDialog.show();
	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_back:
			onBackPressed();
			break;
		case R.id.mall_loading:
			// Clicks while the spinner shows are ignored; on the error state a click retries
			// through load(). Subclasses pass their other ids here through super, where they fall
			// to default.
			if (findViewById(R.id.mall_loading_progress).getVisibility() != View.VISIBLE) {
				load();
			}
			break;
		default:
			break;
		}
	}
}
