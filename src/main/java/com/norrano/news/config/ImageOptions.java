/*
 * Supplies Universal Image Loader display settings, built lazily and kept in static fields so
 * every caller shares the same instances. All of them come from one builder: a single placeholder
 * for loading, empty and failed images, memory and disk caching, and RGB_565 bitmaps. Only the
 * list placeholder depends on AppConfig.isLocked, read at build time, which is why reset() exists.
 */
package com.norrano.news.config;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norrano.news.R;

/**
 * ImageLoader 的显示参数。列表图片的占位图随阅读模式（AppConfig.isLocked）变化，reset() 后按当前模式重建
 */
public class ImageOptions {

    private static DisplayImageOptions listOptions;
    private static DisplayImageOptions bigImageOptions;
    private static DisplayImageOptions avatarOptions;

    public static DisplayImageOptions getNewsListOptions() {
        if (listOptions == null) {
            // isLocked is read only when the options are built; changing it has no effect until
            // reset() clears this field.
            listOptions = build(AppConfig.isLocked ? R.drawable.pic_loading : R.drawable.pic_default);
        }
        return listOptions;
    }

    public static DisplayImageOptions getImageListOptions() {
        // Returns the same instance as news lists, so reset() changes both.
        return getNewsListOptions();
    }

    /** 大图（轮播图等） */
    public static DisplayImageOptions getBigImageOptions() {
        if (bigImageOptions == null) {
            bigImageOptions = build(R.drawable.pic_default_high);
        }
        return bigImageOptions;
    }

    /** 评论等列表里的头像 */
    public static DisplayImageOptions getListOptionsComment() {
        if (avatarOptions == null) {
            avatarOptions = build(R.drawable.widget_dface_loading_empty);
        }
        return avatarOptions;
    }

    /** 圆形头像（圆形由视图自己裁剪） */
    public static DisplayImageOptions getCirCleOptions() {
        return getListOptionsComment();
    }

    /** 标题栏头像 */
    public static DisplayImageOptions getHeadOptions() {
        return getListOptionsComment();
    }

    /** 阅读模式改变后调用 */
    public static void reset() {
        // Big-image and avatar options don't depend on the mode and are left as built.
        listOptions = null;
    }

    private static DisplayImageOptions build(int placeholder) {
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
