/*
 * Small native ad row for the news list, built in code as three stacked text lines. setNativeAd
 * binds an ad's title and description and reports the exposure. loadOneAd fetches a single ad for
 * this row when none is queued, via GDTNativeLoadCallback. updateUI fills the info line with the
 * time and comment count of the news item above. Taps on the row go to the bound ad; until one is
 * bound they are ignored.
 */
package com.norrano.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.norrano.news.ad.gdt.GdtNativeAdManager;

/**
 * 新闻列表里的小图原生广告行：标题、描述，以及取自上一条新闻的时间和评论数。点击交给广告。
 */
public class GDTNativeView1 extends LinearLayout implements View.OnClickListener {

	private final TextView titleView;
	private final TextView descView;
	private final TextView infoView;
	private GDTNativeAdDataRef nativeAd;

	public GDTNativeView1(Context context) {
		this(context, null);
	}

	public GDTNativeView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 10 dp of padding; on a density-3 screen that is 30 px per side.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(Color.BLACK);
		addView(titleView);
		descView = new TextView(context);
		descView.setTextSize(13);
		descView.setTextColor(Color.DKGRAY);
		addView(descView);
		infoView = new TextView(context);
		infoView.setTextSize(12);
		infoView.setTextColor(Color.GRAY);
		addView(infoView);
		setOnClickListener(this);
	}

	public void setNativeAd(GDTNativeAdDataRef ad) {
		nativeAd = ad;
		titleView.setText(ad.getTitle());
		descView.setText(ad.getDesc());
		// Exposure is reported on every bind, so rebinding the same ad reports it again.
		ad.onExposured(this);
	}

	/** 队列里没有广告时为这一行单独加载一条 */
	public void loadOneAd(String posId) {
		new GdtNativeAdManager(getContext(), posId).loadNativeAd(new GDTNativeLoadCallback(this));
	}

	public void updateUI(String timeAgo, int commentNum) {
		// Example: an empty timeAgo with 12 comments gives "12评论"; a non-empty timeAgo is followed
		// by two spaces before the count.
		infoView.setText((TextUtils.isEmpty(timeAgo) ? "" : timeAgo + "  ") + commentNum + "评论");
	}

	@Override
	public void onClick(View v) {
		// A tap before setNativeAd has run does nothing.
		if (nativeAd != null) {
			nativeAd.onClicked(v);
		}
	}
}
