/*
 * Drives XiaoMiActivity's loading page from web view events. Each page start shows the loading
 * page, and a received error sets loadFailed. When a page finishes, either the error page or the
 * content is shown.
 */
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
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        xiaoMiActivity.loadingPage.showLoadPage();
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The flag comes from onReceivedError for this or an earlier load, since this client never
        // clears it.
        if (xiaoMiActivity.loadFailed) {// 加载出错
            xiaoMiActivity.loadingPage.showErrorPage();
        } else {
            xiaoMiActivity.loadingPage.showSuccess();
            xiaoMiActivity.contentView.setVisibility(View.VISIBLE);

        }
        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        xiaoMiActivity.loadFailed = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
