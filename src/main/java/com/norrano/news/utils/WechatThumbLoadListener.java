/*
 * Receives the result of loading a thumbnail into an ImageView and passes a bitmap to
 * ShareUtils.shareBitmapToWeChat, together with the message, url and WeChat API stored at
 * construction. Because both outcomes call it, the share goes ahead whether or not the load works.
 */
package com.norrano.news.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

final class WechatThumbLoadListener extends BitmapLoadCallBack<ImageView> {
    final WXMediaMessage message;
    final String url;
    final IWXAPI api;
    WechatThumbLoadListener(WXMediaMessage message, String url, IWXAPI api) {
        this.message = message;
        this.url = url;
        this.api = api;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig configuration, BitmapLoadFrom from) {
        ShareUtils.shareBitmapToWeChat(bitmap,message,url,api);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        //加载图片失败
        Bitmap bitmapCompre = BitmapFactory.decodeResource(AppApplication.getApp().getResources(),
                R.drawable.ico_share);
        // After a failed load, the bundled ico_share drawable is decoded and used as the
        // thumbnail, so the share still goes out with a default picture.
        ShareUtils.shareBitmapToWeChat(bitmapCompre,message,url,api);
    }
}
