package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norrano.news.login.ViewSizeListener;

/**
 * 详情页正文WebView：通知滚动方向、滚到底部和自身大小的变化
 */
public class MyWebView extends WebView {

	/**
	 * 正文前加上的内容安全策略：正文自己的脚本、框架、插件和表单都不能运行或打开页面，
	 * 所以只有应用注入的图片脚本能调到 imagelistner（它会被交给每个框架）
	 */
	public static final String CONTENT_POLICY = "<meta http-equiv=\"Content-Security-Policy\""
			+ " content=\"script-src 'none'; frame-src 'none'; object-src 'none'; form-action 'none'\">";

	private OnScrollDirectionListener scrollListener;
	private OnScrollBottomListener bottomListener;
	private ViewSizeListener sizeListener;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyScrollListener(OnScrollDirectionListener listener) {
		scrollListener = listener;
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		bottomListener = listener;
	}

	public void setOnViewSizeChangedListener(ViewSizeListener listener) {
		sizeListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// The content moving up (reading on) is a scroll up.
			if (t > oldt) {
				scrollListener.onScrollUp();
			} else if (t < oldt) {
				scrollListener.onScrollDown();
			}
		}
		// 向下读到正文底部
		if (bottomListener != null && t > oldt && t + getHeight() >= computeVerticalScrollRange()) {
			bottomListener.onScrollBottom();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if (sizeListener != null) {
			sizeListener.onViewSizeChanged(w, h, ow, oh);
		}
	}
}
