/*
 * Small static helpers: copying text to the clipboard, reading this package's version name and
 * code with the result cached in statics, checking for another package's data directory, and
 * asking whether this app's process is in the background. The version helpers use
 * AppApplication.getApp(), so they need the application object to exist.
 */
package com.norrano.news.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.norrano.news.app.AppApplication;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class AppUtils {
    /**
     * Empty until the first getVersionName call. After a failed lookup it holds "error", which is
     * non-empty and so is returned from then on.
     */
    private static String cachedVersionName;
    /**
     * Zero means "not loaded yet". A failed lookup stores 0 again, so the next call retries.
     */
    private static int cachedVersionCode;

    public static void copy(String content, Context context) {
        // Does nothing for null, empty or "" content or a null context; otherwise the trimmed text
        // is placed on the clipboard.
        if (!TextUtils.isEmpty(content) && context != null) {
            ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
        }
    }

    public static String getVersionName() {
        // Only the first successful call queries PackageManager; later calls return the cached
        // name.
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                PackageInfo packageInfo = AppApplication.getApp().getPackageManager().getPackageInfo(AppApplication.getApp().getPackageName(), 0);
                cachedVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionName = "error";
            }
        }
        return cachedVersionName;
    }

    public static int getVersionCode() {
        // A real version code of 0 would be looked up again on every call, since 0 doubles as the
        // "not cached" marker.
        if (cachedVersionCode == 0) {
            try {
                PackageInfo packageInfo = AppApplication.getApp().getPackageManager().getPackageInfo(AppApplication.getApp().getPackageName(), 0);
                cachedVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = 0;
            }
        }
        return cachedVersionCode;
    }

    /**
     * 根据 /data/data 下是否存在该包名目录判断应用是否已安装
     * @param packagename
     * @return
     */
    public static boolean isInstallByread(String packagename) {
        // Only checks whether "/data/data/" + packagename exists; a null name gives the path
        // "/data/data/null".
        return new File("/data/data/" + packagename).exists();
    }

    // 返回值: true(进程处于后台或未找到该进程), false(其他状态)
    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator(); iterator
                .hasNext(); ) {
            ActivityManager.RunningAppProcessInfo runningTaskInfo = iterator.next();

            // Only the first process whose name equals this package name decides the result; other
            // processes of the app are never examined.
            if (runningTaskInfo.processName.equals(context.getPackageName())) {
                return runningTaskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return true;
    }
}
