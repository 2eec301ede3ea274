/*
 * Reads the first line of the assets file "channel" and caches it in a static field, falling back
 * to "channel_default" when nothing usable is read. Only a real channel name short-circuits later
 * calls. The default is cached but ignored on the next call, so every call retries reading the
 * asset until a real name is found.
 */
package com.norrano.news.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * @description 应用渠道工具类（从 assets 获取渠道）
 */
public class ChannelUtils {

    // 缓存的渠道名称
    private static String cachedChannel;

    /**
     * 读取 assets 目录下 channel 文件的第一行作为渠道名称
     *
     * @param context 上下文 Context
     * @return 读取成功返回文件内容，读取失败或为空时返回 channel_default，
     * context 为空时返回 null
     */
    public static String getChannelName(Context context) {
        // Returns early only for a cached real name; after a fallback, each call opens the asset
        // again.
        if (!TextUtils.isEmpty(cachedChannel) && !"channel_default".equals(cachedChannel)) {
            return cachedChannel;
        }

        if (context == null) {
            return null;
        }

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return null;
        }

        AssetManager assetManager = appContext.getAssets();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open("channel")));
            // readLine returns null for an empty file, and any error is swallowed; both leave the
            // cache empty and lead to the default below.
            cachedChannel = bufferedReader.readLine();
        } catch (Throwable ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
        // An empty first line also ends up here and is replaced by the default.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = "channel_default";
        }

        return cachedChannel;
    }

}
