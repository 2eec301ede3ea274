/*
 * Global mutable settings for the app, all static fields: runtime flags, small numeric and string
 * codes, lookup-name strings, storage paths, a level-icon table and city arrays. Values are read
 * and overwritten directly by other classes, so a field holds whatever was assigned last,
 * app-wide. Several fields run code when the class first loads: internalFilesDir, cityNames and
 * cityCodes call AppApplication.getApp(), so the first touch of this class must come after that
 * call can return the running application.
 */
package com.norrano.news.config;

import android.os.Environment;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

import java.io.File;

public class AppConfig {
    /**
     * Starts true; every other boolean flag without an initializer starts false.
     */
    public static boolean isAutoRefresh = true;

    public static boolean isLocked;
    /**
     * Two view-mode codes, 1 and 2; appDownloadState starts at -1, outside both.
     */
    public static int viewModeOne = 1;
    public static int viewModeTwo = 2;
    public static int appDownloadState = -1;

    public static boolean isLoggedIn;
    public static boolean isFirstLaunch;
    public static boolean isNetworkAvailable;
    public static boolean isImageLoadOn;
    public static boolean isPushEnabled;
    public static boolean isUserImageLoaded;
    public static boolean isVibrateOn;
    public static boolean rebuildImgDownload;
    /**
     * Starts true and is read by SwipeBackListener.onScroll, so setting it false turns off the
     * swipe-right-to-go-back gesture.
     */
    public static boolean isGestureBackEnabled = true;
    public static boolean isAnimationOn;
    public static boolean isNightModeOn;
    public static boolean isDownloadOnlyWifi = false;

    public static int textSizeLevel;
    public static int pageCount;
    public static String currentChannel;
    public static String shareArticleId = "";
    public static String shareArticleType = "";
    public static String playingVideoUrl;
    /**
     * The share codes are strings, and they overlap across groups: weChatTimeline and sharePlatQQ
     * are both "4". A value alone cannot tell them apart, so a comparison must know which group it
     * came from.
     */
    public static String sortTypeRecent = "2";
    public static String weChatSession = "3";
    public static String weChatTimeline = "4";

    /**
     * Starts equal to weChatSession ("3") until something records another scene.
     */
    public static String lastWeChatScene = "3";
    public static String sharePlatQQ = "4";
    public static String sharePlatQzone = "5";
    public static String sharePlatTencentWeibo = "6";

    public static boolean isTestServer = false;
    public static String lastErrorMessage = "";

    /**
     * Names used as lookup keys. They are not final, so reassigning one changes every later read
     * or write that goes through it.
     */
    public static String configFileName = "config_file";
    public static String textSizeKey = "textSize";
    public static String pullRefreshKey="isPull";
    public static String wifiOnlyKey="isWifi";
    public static String summaryModeKey="isSummary";
    public static String versionKey = "isVersion";
    public static String readModeKey = "readModle";
    public static String startImageKey = "app_start_img";
    public static String startBottomControlKey = "app_start_bottom_control";
    public static String signHeadImageKey = "sign_head_img";
    public static String signAdjutantImageKey = "sign_adjutant_img";
    public static String signFirstKey = "sign_isFirst";//第一次进入签到
    public static String saveFirstKey = "save_isFirst";//第一次收藏内容
    public static String picUpdateDateKey = "pic_update_date";
    public static String sendArticleTitleKey = "sendArticle_title";
    public static String sendArticleContentKey = "sendArticle_content";
    public static String weixinIdKey = "weixinhao";
    public static String forumSortKey = "forumSort";
    public static String firstAppTimeKey = "firstAppTime";
    public static String firstOpenKey = "isFristOpenApp";
    public static String toMarketKey = "isToMarket";
    public static String pushRecommendKey = "ishutui";
    public static String showMoreKey = "isShowMore";
    public static String channelEditedKey = "isChannelEdited_";
    public static String autoPlayKey = "isAutoPlay";
    public static String notifyKey = "isNotify";

    /**
     * File.separator, which is "/" on Android; all the paths below are joined with it.
     */
    public static final String pathSeparator = File.separator;
    /**
     * Built once at class load from the external storage root plus Android/data/<package>/files.
     * Later changes to storage are not picked up.
     */
    public static final String externalDataDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + pathSeparator + "Android" + pathSeparator + "data" + pathSeparator + "com.unsheathe.app" + pathSeparator + "files";
    /**
     * Needs the application object at class load; a null there fails the whole class
     * initialization.
     */
    public static final String internalFilesDir = AppApplication.getApp().getFilesDir().getAbsolutePath();
    /**
     * All the app directories below share this subtree under externalDataDir; the image cache is
     * further split into "one" and "two".
     */
    public static final String imageCacheDir = externalDataDir + pathSeparator + "swordmilitary" + pathSeparator + "imgCache"; // 缓存图片地址
    public static final String imageCacheOneDir = imageCacheDir + pathSeparator + "one";
    public static final String imageCacheTwoDir = imageCacheDir + pathSeparator + "two";
    public static final String offlineDir = externalDataDir + pathSeparator + "swordmilitary" + pathSeparator + "offLine"; //离线浏览数据存储路径
    public static final String debugDir = externalDataDir + pathSeparator + "swordmilitary" + pathSeparator + "debug";
    public static final String imageDir = externalDataDir + pathSeparator + "swordmilitary" + pathSeparator + "img";
    public static final String apkDir = externalDataDir + pathSeparator + "swordmilitary" + pathSeparator + "apk";

    /**
     * Nineteen icons in level order: index 0 is level 1, so level n maps to index n - 1. Any level
     * above 19 or below 1 is outside the array.
     */
    public static int[] levelIconIds = {
            R.drawable.ic_level_1,
            R.drawable.ic_level_2,
            R.drawable.ic_level_3,
            R.drawable.ic_level_4,
            R.drawable.ic_level_5,
            R.drawable.ic_level_6,
            R.drawable.ic_level_7,
            R.drawable.ic_level_8,
            R.drawable.ic_level_9,

            R.drawable.ic_level_10,
            R.drawable.ic_level_11,
            R.drawable.ic_level_12,
            R.drawable.ic_level_13,
            R.drawable.ic_level_14,
            R.drawable.ic_level_15,
            R.drawable.ic_level_16,
            R.drawable.ic_level_17,
            R.drawable.ic_level_18,
            R.drawable.ic_level_19
    };

    /**
     * Both arrays are read once from resources at class load. Nothing here checks that they have
     * the same length, so pairing a name with a code by index relies on the resource files.
     */
    public static String[] cityNames = AppApplication.getApp().getResources().getStringArray(R.array.city_names);
    public static String[] cityCodes = AppApplication.getApp().getResources().getStringArray(R.array.city_codes);
}
