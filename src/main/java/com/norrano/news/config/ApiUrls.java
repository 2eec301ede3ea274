/*
 * Builds the server addresses the app requests. Each endpoint is a constant template, most
 * carrying the shared public parameters in the query, and each getter either returns it as is or
 * fills its %s and %d slots with String.format. POST addresses have no per-call values in the
 * query; their fields go in the request body, where addPublicParams can add the shared parameters
 * too. Some getters percent-encode text arguments with Uri.encode and others insert them raw, so
 * raw slots need values that are already safe inside a query. Nothing is cached; every call builds
 * a fresh string.
 */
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

    /**
     * Getters without arguments return the constant unchanged; nothing is appended per call.
     */
    public static String getLunchConfig() {
        return LUNCH_CONFIG;
    }

    public static String getFirstOpen() {
        return FIRST_OPEN;
    }

    public static String getUserInfo(String uid) {
        // The uid goes in unencoded, so it must not contain &, # or spaces; a null uid becomes the
        // text null, as String.format does for %s.
        return String.format(Locale.US, USER_INFO, uid);
    }

    public static String getChannelList() {
        return CHANNEL_LIST;
    }

    public static String getNewsList(int channelId, int page) {
        // Locale.US keeps %d in ASCII digits whatever the device language; for example
        // getNewsList(3, 2) ends the address with &cid=3&page=2.
        return String.format(Locale.US, NEWS_LIST, channelId, page);
    }

    public static String getNewsDetail(int newsId) {
        // newsId fills the id slot; the same article number goes to getNowCommentList and
        // getShareCount as aid.
        return String.format(Locale.US, NEWS_DETAIL, newsId);
    }

    public static String getNowCommentList(int newsId, int page) {
        // newsId and page fill aid and page in that order; page is passed through without
        // adjustment.
        return String.format(Locale.US, NEWS_COMMENT_LIST, newsId, page);
    }

    public static String getUpgrade(String versionName) {
        // Carries no public parameters, only versionName, inserted unencoded, so a name like 1.0
        // passes through unchanged.
        return String.format(Locale.US, UPGRADE, versionName);
    }

    /** POST 请求把公共参数放在请求体里 */
    public static void addPublicParams(RequestParams params) {
        // These three values repeat those in PUBLIC_PARAMS; changing one place without the other
        // makes GET and POST calls identify the app differently.
        params.addBodyParameter("plat", "android");
        params.addBodyParameter("proct", "tiantiantansuo_app");
        params.addBodyParameter("apiCode", "1");
    }
    // ---- news ----
    /** 专题文章：专题 id、页码 */
    private static final String TOPIC_LIST = "http://api.newsapp.example/api/app/topic.php?" + PUBLIC_PARAMS + "&sid=%s&page=%d";
    /** 热门搜索词 */
    private static final String SEARCH_HOT = "http://api.newsapp.example/api/app/search_hot.php?" + PUBLIC_PARAMS;
    /** 搜索新闻：关键词 */
    private static final String SEARCH_NEWS = "http://api.newsapp.example/api/app/search.php?" + PUBLIC_PARAMS + "&keyword=%s";
    /** 软文内容：文章 id */
    private static final String ADVERTORIAL = "http://api.news.example/api/app/advertorial.php?" + PUBLIC_PARAMS + "&id=%d";
    /** 从分享出去的网页打开文章（回流计数）：文章 id */
    private static final String SHARE_COUNT = "http://api.news.example/api/app/share_count.php?" + PUBLIC_PARAMS + "&aid=%d";

    public static String getTopicList(String sid, int page) {
        // sid is percent-encoded so spaces or & in it can't split the query; for example sid "a b"
        // is sent as a%20b.
        return String.format(Locale.US, TOPIC_LIST, android.net.Uri.encode(sid), page);
    }

    public static String getSearchHot() {
        return SEARCH_HOT;
    }

    public static String getSearchNews(String keyword) {
        // The keyword is percent-encoded as UTF-8, so Chinese text and spaces survive; "a b" is
        // sent as a%20b.
        return String.format(Locale.US, SEARCH_NEWS, android.net.Uri.encode(keyword));
    }

    public static String getAdvertorial(int id) {
        return String.format(Locale.US, ADVERTORIAL, id);
    }

    public static String getShareCount(int newsId) {
        // newsId fills aid, the same key name the comment list uses for an article.
        return String.format(Locale.US, SHARE_COUNT, newsId);
    }
    // ---- images ----
    /** 图集详情：图集 id（与 ImagesDetail 请求的地址相同，离线缓存按地址查找） */
    private static final String IMAGE_DETAIL = "http://api.news.example/api/app/pic_arc.php?" + PUBLIC_PARAMS + "&id=%s";

    public static String getImageDetail(String id) {
        // id is a string here and is inserted raw; since cached image sets are looked up by
        // address, the text must match exactly what ImagesDetail requested.
        return String.format(Locale.US, IMAGE_DETAIL, id);
    }
    // ---- forum ----
    /** 板块帖子列表：板块 fid、页码（从 0 开始） */
    private static final String FORUM_THREADS = "http://bbs.forum.example/api/2.0.3/thread_json.php?" + PUBLIC_PARAMS + "&fid=%s&page=%d";
    /** 我的帖子：uid、页码（从 1 开始） */
    private static final String MY_THREADS = "http://bbs.forum.example/api/2.0.3/my_thread.php?" + PUBLIC_PARAMS + "&uid=%s&page=%d";
    /** 发帖（POST multipart：fid、uid、username、subject、message、图片 img0…） */
    private static final String SEND_ARTICLE = "http://bbs.forum.example/api/quanzi/send_article.php";

    public static String getForumThreads(String fid, int page) {
        // fid is inserted raw and page is not adjusted, so the zero-based count must come from the
        // caller.
        return String.format(Locale.US, FORUM_THREADS, fid, page);
    }

    public static String getMyThreads(String uid, int page) {
        // page is not adjusted here either; the one-based count must come from the caller, and uid
        // is inserted raw.
        return String.format(Locale.US, MY_THREADS, uid, page);
    }

    public static String getSendArticle() {
        // Bare address with no query part, so every value the post sends has to be in its
        // multipart body.
        return SEND_ARTICLE;
    }
    // ---- user ----
    /** 账号登录（POST：account、password） */
    private static final String LOGIN = "http://api.example/api/app/login.php?" + PUBLIC_PARAMS;
    /** 第三方登录（POST：type、openid、headimgurl、nickname） */
    private static final String THIRD_LOGIN = "http://api.example/api/app/third_login.php?" + PUBLIC_PARAMS;
    /** 注册（POST：account、password、nickname） */
    private static final String REGISTER = "http://api.example/api/app/register.php?" + PUBLIC_PARAMS;
    /** 发送手机验证码（POST：phone） */
    private static final String PHONE_CODE = "http://api.example/api/app/phone_code.php?" + PUBLIC_PARAMS;
    /** 手机认证（POST：uid、phone、code） */
    private static final String PHONE_ATTESTATION = "http://api.example/api/app/phone_attestation.php?" + PUBLIC_PARAMS;
    /** 修改昵称（POST：uid、nickname） */
    private static final String USER_UPDATE = "http://api.example/api/app/user_update.php?" + PUBLIC_PARAMS;
    /** 上传头像（multipart POST：uid、file） */
    private static final String UPLOAD_AVATAR = "http://api.example/api/app/upload_avatar.php?" + PUBLIC_PARAMS;
    /** 个人主页：用户 id、当前用户 id */
    private static final String USER_HOME = "http://api.example/api/app/user_home.php?" + PUBLIC_PARAMS + "&uid=%s&my_uid=%s";
    /** 关注、取消关注（POST：act、user_id、follow_id） */
    private static final String USER_FOLLOW = "http://api.example/api/app/user_follow.php?" + PUBLIC_PARAMS;
    /** 粉丝（fans）或关注的人（follow）：类型、用户 id、当前用户 id、页码 */
    private static final String FOLLOW_LIST = "http://api.example/api/app/user_follow_list.php?" + PUBLIC_PARAMS + "&type=%s&uid=%s&my_uid=%s&page=%d";
    /** 用户的评论：用户 id、页码 */
    private static final String USER_COMMENTS = "http://api.example/api/app/user_comments.php?" + PUBLIC_PARAMS + "&uid=%s&page=%d";
    /** 回复我的评论：用户 id、页码 */
    private static final String COMMENT_ME = "http://api.example/api/app/comment_me.php?" + PUBLIC_PARAMS + "&uid=%s&page=%d";

    /**
     * The login, registration and profile addresses below carry only the public parameters in
     * their query; account data never goes into the address.
     */
    public static String getLogin() {
        return LOGIN;
    }

    public static String getThirdLogin() {
        return THIRD_LOGIN;
    }

    public static String getRegister() {
        return REGISTER;
    }

    public static String getPhoneCode() {
        return PHONE_CODE;
    }

    public static String getPhoneAttestation() {
        return PHONE_ATTESTATION;
    }

    public static String getUserUpdate() {
        return USER_UPDATE;
    }

    public static String getUploadAvatar() {
        return UPLOAD_AVATAR;
    }

    public static String getUserHome(String uid, String myUid) {
        // Both ids are percent-encoded; uid is the profile owner and myUid the viewer, in that
        // order.
        return String.format(Locale.US, USER_HOME, android.net.Uri.encode(uid), android.net.Uri.encode(myUid));
    }

    public static String getUserFollow() {
        return USER_FOLLOW;
    }

    public static String getFollowList(String type, String uid, String myUid, int page) {
        // type goes in unencoded, the two ids are encoded, and page passes through as given.
        return String.format(Locale.US, FOLLOW_LIST, type, android.net.Uri.encode(uid), android.net.Uri.encode(myUid), page);
    }

    public static String getUserComments(String uid, int page) {
        // uid is encoded and page passes through unchanged; getCommentMe builds its address the
        // same way.
        return String.format(Locale.US, USER_COMMENTS, android.net.Uri.encode(uid), page);
    }

    public static String getCommentMe(String uid, int page) {
        return String.format(Locale.US, COMMENT_ME, android.net.Uri.encode(uid), page);
    }
    // ---- settings ----
    /** 意见反馈（POST：content、versionName、uid） */
    private static final String FEEDBACK = "http://api.example/api/app/app_feedback.php?" + PUBLIC_PARAMS;
    /** 帮助：常见问题列表 */
    private static final String HELP_LIST = "http://api.example/api/app/app_help.php?" + PUBLIC_PARAMS;
    /** 帮助：问题的回答，问题在列表中的序号 */
    private static final String HELP_DETAIL = "http://api.example/api/app/app_help_detail.php?" + PUBLIC_PARAMS + "&index=%d";
    /** 推荐应用列表 */
    private static final String HUTUI_LIST = "http://api.example/api/app/app_hutui.php?" + PUBLIC_PARAMS;
    /** 用户协议页 */
    private static final String PROTOCOL = "http://m.example/api/app/app_protocol.php?" + PUBLIC_PARAMS;
    /** 小觅页：uid */
    private static final String XIAOMI = "http://m.example/api/app/app_xiaomi.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 抽奖页：uid */
    private static final String LOCK_DRAW = "http://m.example/api/app/app_lock_draw.php?" + PUBLIC_PARAMS + "&uid=%s";

    public static String getFeedback() {
        // Feedback text goes in the POST body; the address holds only the public parameters.
        return FEEDBACK;
    }

    public static String getHelpList() {
        return HELP_LIST;
    }

    public static String getHelpDetail(int index) {
        // index is inserted as a decimal number; for example 4 gives &index=4.
        return String.format(Locale.US, HELP_DETAIL, index);
    }

    public static String getHutuiList() {
        return HUTUI_LIST;
    }

    public static String getProtocol() {
        // A page address rather than a data endpoint, on a separate host from the API calls.
        return PROTOCOL;
    }

    public static String getXiaoMi(String uid) {
        // uid is inserted raw into a page address; getLockDraw does the same.
        return String.format(Locale.US, XIAOMI, uid);
    }

    public static String getLockDraw(String uid) {
        return String.format(Locale.US, LOCK_DRAW, uid);
    }
    // ---- tasks ----
    /** 签到：uid */
    private static final String SIGN_IN = "http://api.example/api/app/sign.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 签到页副官的提示语：第几组 */
    private static final String SIGN_ADJUTANT = "http://api.example/api/app/sign_adjutant.php?" + PUBLIC_PARAMS + "&textCount=%d";
    /** 每日任务及积分、金币、等级：uid */
    private static final String MY_TASK = "http://api.example/api/app/my_task.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 关注微信任务的验证码：uid */
    private static final String WEIXIN_VERIFY = "http://api.example/api/app/weixin_verify.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 关注微信任务提交：uid、验证码 */
    private static final String WEIXIN_TASK = "http://api.example/api/app/weixin_task.php?" + PUBLIC_PARAMS + "&uid=%s&verify_code=%s";
    /** 专属邀请码：uid */
    private static final String INVITE_CODE = "http://api.example/api/app/invite_code.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 钱包：金币、积分、零钱和兑换记录：uid */
    private static final String WALLET = "http://api.example/api/app/wallet.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 金币兑换零钱（POST：uid） */
    private static final String WALLET_EXCHANGE = "http://api.example/api/app/wallet_exchange.php?" + PUBLIC_PARAMS;

    public static String getSignIn(String uid) {
        return String.format(Locale.US, SIGN_IN, uid);
    }

    public static String getSignAdjutant(int textCount) {
        // textCount picks the group of tips; for example 2 gives &textCount=2.
        return String.format(Locale.US, SIGN_ADJUTANT, textCount);
    }

    public static String getMyTask(String uid) {
        return String.format(Locale.US, MY_TASK, uid);
    }

    public static String getWeixinVerify(String uid) {
        return String.format(Locale.US, WEIXIN_VERIFY, uid);
    }

    public static String getWeixinTask(String uid, String verifyCode) {
        // Both uid and verifyCode are inserted raw, in that order, so the code must not contain &
        // or spaces.
        return String.format(Locale.US, WEIXIN_TASK, uid, verifyCode);
    }

    public static String getInviteCode(String uid) {
        return String.format(Locale.US, INVITE_CODE, uid);
    }

    public static String getWallet(String uid) {
        return String.format(Locale.US, WALLET, uid);
    }

    public static String getWalletExchange() {
        // The exchange is a POST; uid travels in the body, not in this address.
        return WALLET_EXCHANGE;
    }
    // ---- mall ----
    /** 商品详情（商品、现金奖品、好评奖励）：商品 id */
    private static final String MALL_GOODS_DETAIL = "http://bbs.example/api/2.0.3/app_goods_show.php?" + PUBLIC_PARAMS + "&id=%s";
    /** 商品介绍网页：商品 id */
    private static final String MALL_GOODS_CONTENT = "http://bbs.example/api/2.0.3/app_goods_content.php?" + PUBLIC_PARAMS + "&id=%s";
    /** 兑换下单（POST：uid、id、name、tel、address） */
    private static final String MALL_GOODS_ORDER = "http://bbs.example/api/2.0.3/app_goods_order.php?" + PUBLIC_PARAMS;
    /** 查询或领取好评奖励，加金币（POST：uid、id） */
    private static final String MALL_PRAISE_STATUS = "http://bbs.example/api/2.0.3/app_praise_status.php?" + PUBLIC_PARAMS;
    /** 领奖信息（POST：uid、id、name、tel、address） */
    private static final String MALL_PRAISE_FORM = "http://bbs.example/api/2.0.3/app_praise_form.php?" + PUBLIC_PARAMS;
    /** 收货地址：uid */
    private static final String MALL_ADDRESS = "http://bbs.example/api/2.0.3/app_address.php?" + PUBLIC_PARAMS + "&uid=%s";
    /** 保存收货地址（POST：uid、name、tel、address） */
    private static final String MALL_ADDRESS_SAVE = "http://bbs.example/api/2.0.3/app_address_save.php?" + PUBLIC_PARAMS;

    public static String getMallGoodsDetail(String id) {
        // id fills the goods slot raw; the same id goes to getMallGoodsContent for the description
        // page.
        return String.format(Locale.US, MALL_GOODS_DETAIL, id);
    }

    public static String getMallGoodsContent(String id) {
        return String.format(Locale.US, MALL_GOODS_CONTENT, id);
    }

    public static String getMallGoodsOrder() {
        // Order fields, including name, phone and address, go in the POST body rather than the
        // query.
        return MALL_GOODS_ORDER;
    }

    public static String getMallPraiseStatus() {
        return MALL_PRAISE_STATUS;
    }

    public static String getMallPraiseForm() {
        return MALL_PRAISE_FORM;
    }

    public static String getMallAddress(String uid) {
        // uid is inserted raw; saving an address goes through getMallAddressSave as a POST
        // instead.
        return String.format(Locale.US, MALL_ADDRESS, uid);
    }

    public static String getMallAddressSave() {
        return MALL_ADDRESS_SAVE;
    }
}
