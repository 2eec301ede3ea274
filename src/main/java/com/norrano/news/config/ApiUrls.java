package com.norrano.news.config;

import com.lidroid.xutils.http.RequestParams;

import java.util.Locale;

/**
 * 接口地址
 */
public class ApiUrls {

    /** 每个接口都带的公共参数 */
    private static final String PUBLIC_PARAMS = "plat=android&proct=tiantiantansuo_app&apiCode=1";

    /** 启动页配置（启动图、广告位） */
    private static final String LUNCH_CONFIG = "http://api.example/api/app/app_img_control.php?" + PUBLIC_PARAMS;
    /** 首次打开上报 */
    private static final String FIRST_OPEN = "http://api.example/api/app/first_open.php?" + PUBLIC_PARAMS;
    /** 用户信息：uid */
    private static final String USER_INFO = "http://api.example/api/app/user_info.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 新闻频道 */
    private static final String CHANNEL_LIST = "http://api.newsapp.example/api/app/channel_list.php?" + PUBLIC_PARAMS;
    /** 新闻列表：频道 id、页码 */
    private static final String NEWS_LIST = "http://api.newsapp.example/api/app/news_list.php?" + PUBLIC_PARAMS + "&cid=%d&page=%d";
    /** 新闻详情：文章 id */
    private static final String NEWS_DETAIL = "http://api.news.example/api/app/news_arc.php?" + PUBLIC_PARAMS + "&id=%d";
    /** 新闻评论列表：文章 id、页码 */
    private static final String NEWS_COMMENT_LIST = "http://news-service.example/api/app/feedback.php?" + PUBLIC_PARAMS + "&aid=%d&page=%d";
    /** 版本检查：当前版本名 */
    private static final String UPGRADE = "http://bbs.forum.example/api/2.0.3/upgrade.php?versionName=%s";

    public static String getLunchConfig() {
        return LUNCH_CONFIG;
    }

    public static String getFirstOpen() {
        return FIRST_OPEN;
    }

    public static String getUserInfo(String uid) {
        return String.format(Locale.US, USER_INFO, uid);
    }

    public static String getChannelList() {
        return CHANNEL_LIST;
    }

    public static String getNewsList(int channelId, int page) {
        return String.format(Locale.US, NEWS_LIST, channelId, page);
    }

    public static String getNewsDetail(int newsId) {
        return String.format(Locale.US, NEWS_DETAIL, newsId);
    }

    public static String getNowCommentList(int newsId, int page) {
        return String.format(Locale.US, NEWS_COMMENT_LIST, newsId, page);
    }

    public static String getUpgrade(String versionName) {
        return String.format(Locale.US, UPGRADE, versionName);
    }

    /** POST 请求把公共参数放在请求体里 */
    public static void addPublicParams(RequestParams params) {
        params.addBodyParameter("plat", "android");
        params.addBodyParameter("proct", "tiantiantansuo_app");
        params.addBodyParameter("apiCode", "1");
    }
    // ---- news ----
    // ---- images ----
    // ---- forum ----
    // ---- user ----
    // ---- settings ----
    // ---- tasks ----
    // ---- mall ----
}
