package com.norrano.news.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Sends the QQ share once the cover image load ends. Every outcome except start sends it, with the
 * bundled share icon as the fallback image.
 */
final class ShareImageLoadListener implements ImageLoadingListener {
    final com.tencent.open.t.Weibo qqShare;
    final Activity activity;
    final String shareUrl;
    final String imageUrl;

    ShareImageLoadListener(com.tencent.open.t.Weibo qqShare, Activity activity, String shareUrl, String imageUrl) {
        this.qqShare = qqShare;
        this.activity = activity;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed load still shares, using the local share icon instead of the cover.
        File shareIconFile = ShareUtils.getShareIconFile();
        ShareUtils.sendTencentPicText(qqShare, activity, shareUrl, shareIconFile.getAbsolutePath());
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        //转换成文件
        File imageFile = ShareUtils.convertCacheToJpg(imageUrl);
        // The bitmap argument is not used; the file path is derived from imageUrl and then
        // converted to JPEG. The loader keeps the picture in its own disk cache, not the one
        // convertCacheToJpg copies from, so that file is sent when there is no copy.
        if (imageFile == null) {
            imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        }
        ShareUtils.sendTencentPicText(qqShare, activity, shareUrl, imageFile.getAbsolutePath());
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Cancelling also falls back to the icon, so the share still goes out.
        File shareIconFile = ShareUtils.getShareIconFile();
        ShareUtils.sendTencentPicText(qqShare, activity, shareUrl, shareIconFile.getAbsolutePath());
    }
}
