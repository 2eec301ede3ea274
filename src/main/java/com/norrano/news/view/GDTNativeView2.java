/*
 * Large-picture native ad row for the news list, built in code as title, picture and description.
 * setNativeAd binds the ad's texts, shows and loads the picture only when the ad has an image url,
 * and reports the exposure. loadOneAd fetches a single ad for this row through
 * GDTNativeLoadCallback2, passing the loader along for the picture. Taps on the row go to the
 * bound ad once one is set.
 */
package com.norrano.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.norrano.news.ad.gdt.GdtNativeAdManager;

/**
 * 新闻列表里的大图原生广告行：标题、大图（广告有图片地址时才显示）和描述。点击交给广告。
 */
public class GDTNativeView2 extends LinearLayout implements View.OnClickListener {

	private final TextView titleView;
	private final ImageView imageView;
	private final TextView descView;
	private GDTNativeAdDataRef nativeAd;

	public GDTNativeView2(Context context) {
		this(context, null);
	}

	public GDTNativeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(Color.BLACK);
		addView(titleView);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Hidden from the start so a row without an ad takes no picture space.
		imageView.setVisibility(View.GONE);
		// Fixed height of 160 dp, full width; CENTER_CROP fills it whatever the picture's shape.
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));
		descView = new TextView(context);
		descView.setTextSize(13);
		descView.setTextColor(Color.DKGRAY);
		addView(descView);
		setOnClickListener(this);
	}

	public void setNativeAd(GDTNativeAdDataRef ad, BitmapUtils bitmapUtils) {
		nativeAd = ad;
		titleView.setText(ad.getTitle());
		descView.setText(ad.getDesc());
		// Visibility is set in both branches because a reused row may still show the previous ad's
		// picture.
		if (TextUtils.isEmpty(ad.getImgUrl())) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			// The supplied loader fetches the image into the view.
			bitmapUtils.display(imageView, ad.getImgUrl());
		}
		// Reported after the view is filled, once per bind.
		ad.onExposured(this);
	}

	/** 队列里没有广告时为这一行单独加载一条 */
	public void loadOneAd(String posId, BitmapUtils bitmapUtils) {
		// The loader is handed to the callback so the picture can be shown when the ad arrives.
		new GdtNativeAdManager(getContext(), posId).loadNativeAd(new GDTNativeLoadCallback2(this, bitmapUtils));
	}

	@Override
	public void onClick(View v) {
		// Taps before an ad is bound are ignored.
		if (nativeAd != null) {
			nativeAd.onClicked(v);
		}
	}
}
