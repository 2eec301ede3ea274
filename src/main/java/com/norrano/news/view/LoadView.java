package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrano.news.R;

/**
 * 盖在详情内容上的加载层：加载中显示进度，失败显示可点击重试的错误页，成功后隐藏
 */
public class LoadView extends FrameLayout {

	private final ProgressBar loadingView;
	private final TextView errorPage;

	public LoadView(Context context) {
		this(context, null);
	}

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		errorPage = new TextView(context);
		errorPage.setId(R.id.loadview_errorpage);
		errorPage.setGravity(Gravity.CENTER);
		errorPage.setVisibility(View.GONE);
		addView(errorPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 点击错误页时的监听，被点击的控件id为 R.id.loadview_errorpage */
	public void setErrorPageClickListener(View.OnClickListener listener) {
		errorPage.setOnClickListener(listener);
	}

	public void showLoadPage() {
		setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		errorPage.setVisibility(View.GONE);
	}

	public void showErrorPage() {
		showErrorPage(getContext().getString(R.string.load_error));
	}

	public void showErrorPage(String message) {
		setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorPage.setText(message);
		errorPage.setVisibility(View.VISIBLE);
	}

	public void showSuccess() {
		setVisibility(View.GONE);
	}
}
