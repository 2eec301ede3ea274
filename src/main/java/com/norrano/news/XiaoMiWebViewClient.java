package com.norrano.news;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class XiaoMiWebViewClient extends WebViewClient {
    final XiaoMiActivity xiaoMiActivity;
    XiaoMiWebViewClient(XiaoMiActivity xiaoMiActivity){
        super();
        this.xiaoMiActivity=xiaoMiActivity;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        xiaoMiActivity.loadingPage.showLoadPage();
        super.onPageStarted(webView, s, bitmap);

    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // Reads the flag onReceivedError sets; this class never clears it.
        if (xiaoMiActivity.loadFailed) {// 加载出错
            xiaoMiActivity.loadingPage.showErrorPage();
        } else {
            xiaoMiActivity.loadingPage.showSuccess();
            xiaoMiActivity.contentView.setVisibility(View.VISIBLE);

        }
        super.onPageFinished(webView, s);

    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s2) {
        // The flag only marks the failure. The error page is shown in onPageFinished.
        xiaoMiActivity.loadFailed = true;
        super.onReceivedError(webView, i, s, s2);
    }
}
