/*
 * Process-wide state. It holds a static instance for getApp, login state and UserInfo, an SQLite
 * helper, three BitmapUtils caches, the config preferences and three GDT native ad managers.
 * onCreate runs in a set order: analytics channel, crash handler, ImageLoader setup, copying
 * preferences into AppConfig's static fields, a background thread, a one-time version report, then
 * the ad managers. Several getters build their object lazily on first call and return it
 * afterwards.
 */
package com.norrano.news.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norrano.news.R;
import com.norrano.news.ad.AdManager;
import com.norrano.news.ad.gdt.GdtNativeAdManager;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ChannelUtils;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.db.SqlHelper;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.PrefUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;

/**
 * 全局的Application封装类
 *
 */
public class AppApplication extends Application {

    /**
     * Set at the start of onCreate; getApp returns null before that.
     */
    private static AppApplication instance;

    private UserInfo userInfo;

    private SqlHelper sqlHelper;

    /**
     * Only one part of login state; isLogin also needs a non-null userInfo.
     */
    private boolean login = false;

    /**
     * All three share the imageCacheOneDir folder but differ in placeholders and thread pool.
     */
    private static BitmapUtils bitmapUtils;
    private static BitmapUtils imgDownload;
    private static BitmapUtils bitmapBig;

    private SharedPreferences appConfigFile;

    private GdtNativeAdManager gdtNativeAdManagerListBig;
    private GdtNativeAdManager gdtNativeAdManagerListSmall;
    private GdtNativeAdManager gdtNativeAdManagerDetailSmall;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An empty channel falls back to "channel_default", and the same value goes to both
        // analytics services.
        String channel = ChannelUtils.getChannelName(this);
        if (TextUtils.isEmpty(channel)) {
            channel = "channel_default";
        }
        StatService.setAppChannel(this, channel, true);
        AnalyticsConfig.setChannel(channel);

        // Installed before the remaining setup, so an uncaught exception from it reaches
        // CrashHandler.
        initCatchExcep();
        initImageLoader(getApplicationContext());
        // Must run before code reads the AppConfig fields, e.g. isLocked in initBitmapUtils.
        loadAppConfig();
        startBackgroundInit();
        checkVersion();

        AppConfig.isUserImageLoaded = false;
        // On API level 19 or higher isLoggedIn becomes true; below that it is left as it was.
        if (Build.VERSION.SDK_INT >= 19) {
            AppConfig.isLoggedIn = true;
        }


        // Created last. preLoadGdtNativeAd dereferences these managers, so it must not run before
        // onCreate finishes.
        initGdtNativeAds(this);
    }

    public static AppApplication getApp() {
        return instance;
    }


    /**
     * Defaults when a key is absent: text size level 1, isAutoRefresh false, isFirstLaunch false,
     * isImageLoadOn true, isLocked true. pageCount comes from the current network type, not from the file.
     */
    private void loadAppConfig() {
        SharedPreferences settings = getAppConfigFile();
        AppConfig.textSizeLevel = settings.getInt(AppConfig.textSizeKey, 1);
        AppConfig.isAutoRefresh =
                settings.getBoolean(AppConfig.wifiOnlyKey, false);
        AppConfig.isFirstLaunch =
                settings.getBoolean(AppConfig.autoPlayKey, false);
        AppConfig.isImageLoadOn = !settings.getBoolean(AppConfig.summaryModeKey, false);
        AppConfig.pageCount = NetworkUtils.getNetworkType();
        AppConfig.isLocked = settings.getBoolean(AppConfig.readModeKey, true);
    }

    public SqlHelper getSQLHelper() {
        // Built on first call and closed in onTerminate, which Android does not call on real
        // devices.
        if (sqlHelper == null)
            sqlHelper = new SqlHelper(instance);
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        if (sqlHelper != null)
            sqlHelper.close();
        super.onTerminate();
    }

    public static BitmapUtils getBitmapUtils() {
        // resetConfig nulls this field, so the next call rebuilds it with the current isLocked
        // value.
        if (bitmapUtils == null) {
            initBitmapUtils();
        }
        return bitmapUtils;
    }

    public static BitmapUtils getImgDownload() {
        // A fresh instance is built whenever AppConfig.rebuildImgDownload is true, and the flag is
        // cleared afterwards, so one request causes exactly one rebuild.
        if (imgDownload == null || AppConfig.rebuildImgDownload) {

            // The cache folder is created on demand before the BitmapUtils is built.
            File file = new File(AppConfig.imageCacheOneDir);
            if (!file.exists())
                file.mkdirs();

            imgDownload = new BitmapUtils(getApp(), file.getAbsolutePath());
            // xUtils bitmapUtils配置
            imgDownload.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            imgDownload
                    .configDefaultLoadFailedImage(R.drawable.pic_loading);
            imgDownload
                    .configDefaultLoadingImage(R.drawable.pic_loading);
            imgDownload.configDefaultReadTimeout(10000);
            imgDownload.configDefaultCacheExpiry(10l);
            imgDownload.configDefaultConnectTimeout(10000);
            // imgDownload and bitmapUtils use 5 threads; bitmapBig keeps the library default.
            imgDownload.configThreadPoolSize(5);

            AppConfig.rebuildImgDownload = false;
        }
        return imgDownload;
    }

    public static BitmapUtils getBitmapBig() {


        // Unlike getImgDownload, this instance is built once and never rebuilt; it uses
        // pic_default_high as placeholder.
        if (bitmapBig == null) {

            File file = new File(AppConfig.imageCacheOneDir);
            if (!file.exists())
                file.mkdirs();

            bitmapBig = new BitmapUtils(getApp(), file.getAbsolutePath());
            // xUtils bitmapUtils配置
            bitmapBig.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapBig
                    .configDefaultLoadFailedImage(R.drawable.pic_default_high);
            bitmapBig
                    .configDefaultLoadingImage(R.drawable.pic_default_high);
            bitmapBig.configDefaultReadTimeout(10000);
            bitmapBig.configDefaultCacheExpiry(10l);
            bitmapBig.configDefaultConnectTimeout(10000);
        }
        return bitmapBig;
    }

    private static void initBitmapUtils() {

        File file = new File(AppConfig.imageCacheOneDir);
        if (!file.exists())
            file.mkdirs();

        bitmapUtils = new BitmapUtils(getApp(), file.getAbsolutePath());
        // xUtils bitmapUtils配置
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Placeholders are fixed when the instance is built. A later change to isLocked only takes
        // effect after resetConfig.
        if (AppConfig.isLocked) {
            bitmapUtils
                    .configDefaultLoadFailedImage(R.drawable.pic_loading);
            bitmapUtils
                    .configDefaultLoadingImage(R.drawable.pic_loading);
        } else {
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pic_default);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pic_default);
        }

        bitmapUtils.configDefaultReadTimeout(10000);
        bitmapUtils.configDefaultConnectTimeout(10000);
        bitmapUtils.configDefaultCacheExpiry(10l);
        bitmapUtils.configThreadPoolSize(5);

    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader(Context context) {

        // ImageLoader uses its own folder, imageCacheTwoDir, apart from the BitmapUtils caches.
        File cacheDir = new File(AppConfig.imageCacheTwoDir);
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        // NORM_PRIORITY - 2 gives priority 3. With LIFO, the most recently requested images load
        // first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .discCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                        //设置线程优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                        //内存缓存中为一个url图片存多份大小的图片(特别是网络图片很大时)
                        //设置此项可以存储一份
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        //设置先进后出载入方式
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(300)
                        //设置文件缓存目录
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir));

        ImageLoaderConfiguration config = builder.build();

        // Must happen before any displayImage call; CommentAdapter uses this singleton.
        ImageLoader.getInstance().init(config);
    }

    // 上报当前版本号，成功后不再上报
    private void checkVersion() {
        SharedPreferences settings = getAppConfigFile();
        boolean isNeedCheck = settings.getBoolean("versionStatistics", true);
        if (isNeedCheck) {
            // If the package lookup fails, "no" is sent as the version name.
            String versionName = "no";
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(getPackageName(),
                        0);
                versionName = packageInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
                    String.format("http://bbs.forum.example/api/2.0.3/upgrade.php?versionName=%s", versionName),
                    new VersionCheckCallback(this));
        }
    }

    public boolean isLogin() {
        // Both the flag and a user object are needed; getUserInfo may set both.
        return login && userInfo != null;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * 初始化全局异常类
     */
    public void initCatchExcep() {

        // CrashHandler's constructor captures the current default handler before this call
        // replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    private void startBackgroundInit() {
        new BackgroundInitThread(this).start();
    }

    public void resetConfig() {
        // Only bitmapUtils is dropped; imgDownload and bitmapBig keep their instances.
        bitmapUtils = null;
        ImageOptions.reset();
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // "cancel_login" defaults to true, so a saved user is restored only when it is
            // explicitly false. Once loaded, the user is returned without checking preferences
            // again.
            if (!PrefUtils.getSharePf().getBoolean("cancel_login", true)) {
                userInfo = PrefUtils.getUserInfo(PrefUtils.getSharePf());
                login = true;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public SharedPreferences getAppConfigFile() {
        // The same preferences file is used by loadAppConfig, checkVersion and
        // VersionCheckCallback.
        if (appConfigFile == null) {
            appConfigFile = getSharedPreferences(AppConfig.configFileName,
                    Context.MODE_PRIVATE);
        }
        return appConfigFile;
    }

    /**
     * 初始化广点通广告
     */
    private void initGdtNativeAds(Context context) {
        // The list-small and detail-small managers share a placement id but are separate objects.
        gdtNativeAdManagerListSmall = new GdtNativeAdManager(this, "YOUR_GDT_POS_ID_SMALL");
        gdtNativeAdManagerListBig = new GdtNativeAdManager(this, "YOUR_GDT_POS_ID_BIG");
        gdtNativeAdManagerDetailSmall = new GdtNativeAdManager(this, "YOUR_GDT_POS_ID_SMALL");
    }


    /**
     * 预加载广点通原生广告
     */
    public void preLoadGdtNativeAd() {
        // Preloads two ads each for slots "1001" and "1003" only when they are enabled; the
        // list-small manager is not preloaded here.
        if (AdManager.getInstance().getAdOpen("1001")) {
            gdtNativeAdManagerListBig.loadNativeAdList(2);
        }

        if (AdManager.getInstance().getAdOpen("1003")) {
            gdtNativeAdManagerDetailSmall.loadNativeAdList(2);
        }
    }


    public GdtNativeAdManager getGdtNativeAdManagerListSmall() {
        return gdtNativeAdManagerListSmall;
    }

    public GdtNativeAdManager getGdtNativeAdManagerListBig() {
        return gdtNativeAdManagerListBig;
    }

    public GdtNativeAdManager getGdtNativeAdManagerDetailSmall() {
        return gdtNativeAdManagerDetailSmall;
    }
}
