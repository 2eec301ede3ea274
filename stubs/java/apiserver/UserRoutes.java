// Stand-in API server (see ApiServer): the paths of sign-up, login, user info, follows and messages.
// Users are the collection "users" (the fields of bean UserInfo, plus userName and password of an account of
// the app, or type and openid of a QQ / WeChat / Weibo account); follows "usersFollows" (uid follows followId);
// codes sent to phones "usersPhoneCodes" (phone, code: a run reads the code there); uploaded avatars
// "usersAvatars" (uid -> bytes, served by avatar.php; "usersAvatarVersions" counts each user's uploads). A
// user's comments are those of the news collection "comments" (aid, uid); the replies to a user are forum
// replies ("forumPosts", "forumReplies", pid = the reply quoted) on the user's posts or quoting the user's
// replies, and news comments quoting (fid) the user's comments.
// It also stands in for WeChat's sign-in server (not rebuilt; the app's setting wechat.api points it here):
// a code the WeChat SDK stand-in issued (wx_code_...) is exchanged once for a token ("usersWechatCodes" keeps
// the used ones, "usersWechatTokens" the tokens), and the token gives the stand-in WeChat user below.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class UserRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();
    private static final String WECHAT_OPENID = "wx_stand_in_user";
    private static final String WECHAT_NICKNAME = "微信用户";
    private static final String WECHAT_HEADIMGURL = "http://app.example/api/images/icon.png";

    static void register(ApiServer server) {
        final Store store = server.store;
        server.route("/api/app/login.php", request -> {
            JSONObject user = store.find("users", "userName", request.get("account", ""));
            if (user == null || !request.get("password", "").equals(user.getString("password"))) {
                return Store.fail("账号或密码错误");
            }
            return userAnswer(user);
        });
        server.route("/api/app/third_login.php", request -> {
            String type = request.get("type", "");
            String openid = request.get("openid", "");
            if (type.isEmpty() || openid.isEmpty()) {
                return Store.fail("登录信息不完整");
            }
            for (Object item : store.list("users")) {
                JSONObject user = (JSONObject) item;
                if (type.equals(user.getString("type")) && openid.equals(user.getString("openid"))) {
                    return userAnswer(user);
                }
            }
            JSONObject user = newUser(store, request.get("nickname", "用户" + openid));
            user.put("type", Integer.parseInt(type));
            user.put("openid", openid);
            user.put("userImg", request.get("headimgurl"));
            return userAnswer(user);
        });
        server.route("/api/app/register.php", request -> {
            String account = request.get("account", "").trim();
            String password = request.get("password", "");
            if (account.isEmpty() || password.isEmpty()) {
                return Store.fail("账号和密码不能为空");
            }
            if (store.find("users", "userName", account) != null) {
                return Store.fail("账号已存在");
            }
            JSONObject user = newUser(store, request.get("nickname", account));
            user.put("userName", account);
            user.put("password", password);
            return userAnswer(user);
        });
        server.route("/api/app/phone_code.php", request -> {
            String phone = request.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return Store.fail("手机号不正确");
            }
            JSONObject sent = store.find("usersPhoneCodes", "phone", phone);
            if (sent == null) {
                sent = new JSONObject(true);
                sent.put("phone", phone);
                store.list("usersPhoneCodes").add(sent);
            }
            sent.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sent.put("time", System.currentTimeMillis() / 1000);
            return Store.ok();
        });
        server.route("/api/app/phone_attestation.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid", ""));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            JSONObject sent = store.find("usersPhoneCodes", "phone", request.get("phone", ""));
            if (sent == null || !sent.getString("code").equals(request.get("code", ""))) {
                return Store.fail("验证码错误");
            }
            store.list("usersPhoneCodes").remove(sent);
            user.put("phone", sent.getString("phone"));
            return Store.ok();
        });
        server.route("/api/app/user_info.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid", ""));
            return user == null ? Store.fail("用户不存在") : userAnswer(user);
        });
        server.route("/api/app/user_update.php", request -> {
            String nickname = request.get("nickname", "").trim();
            JSONObject user = store.find("users", "id", request.get("uid", ""));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            if (nickname.isEmpty()) {
                return Store.fail("昵称不能为空");
            }
            user.put("nickname", nickname);
            return Store.ok();
        });
        server.route("/api/app/upload_avatar.php", request -> {
            byte[] image = request.files.get("file");
            JSONObject user = store.find("users", "id", request.get("uid", ""));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            if (image == null || image.length == 0) {
                return Store.fail("没有收到图片");
            }
            JSONObject avatars = store.object("usersAvatars");
            avatars.put(user.getString("id"), image);
            int version = store.object("usersAvatarVersions").getIntValue(user.getString("id")) + 1;
            store.object("usersAvatarVersions").put(user.getString("id"), version);
            String url = "http://" + (request.host == null ? "api.example" : request.host)
                    + "/api/app/avatar.php?uid=" + user.getString("id") + "&v=" + version;
            user.put("userImg", url);
            return Store.ok("img", url);
        });
        server.route("/api/app/avatar.php", request -> {
            return store.object("usersAvatars").get(request.get("uid", ""));
        });
        server.route("/api/app/user_home.php", request -> {
            String myUid = request.get("my_uid", "");
            JSONObject user = store.find("users", "id", request.get("uid", ""));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            String uid = user.getString("id");
            JSONObject answer = Store.ok("user", publicUser(user), "fans", fansOf(store, uid).size(),
                    "followMode", followMode(store, myUid, uid));
            JSONObject me = store.find("users", "id", myUid);
            if (me != null) {
                JSONObject viewer = new JSONObject(true);
                viewer.put("userId", me.getString("id"));
                viewer.put("nickName", me.getString("nickname"));
                viewer.put("avatarUrl", me.getString("userImg"));
                answer.put("viewer", viewer);
            }
            answer.put("comments", Store.page(userComments(store, uid), 1, PAGE_SIZE));
            answer.put("messages", Store.page(commentMe(store, uid), 1, PAGE_SIZE));
            answer.put("fansList", Store.page(followItems(store, fansOf(store, uid), myUid), 1, PAGE_SIZE));
            return answer;
        });
        server.route("/api/app/user_follow.php", request -> {
            String act = request.get("act", "");
            JSONObject user = store.find("users", "id", request.get("user_id", ""));
            JSONObject followed = store.find("users", "id", request.get("follow_id", ""));
            if (user == null || followed == null) {
                return Store.fail("用户不存在");
            }
            String uid = user.getString("id");
            String followId = followed.getString("id");
            if (uid.equals(followId)) {
                return Store.fail("不能关注自己");
            }
            JSONObject follow = findFollow(store, uid, followId);
            if ("follow".equals(act)) {
                if (follow == null) {
                    follow = new JSONObject(true);
                    follow.put("uid", uid);
                    follow.put("followId", followId);
                    follow.put("time", System.currentTimeMillis() / 1000);
                    store.list("usersFollows").add(follow);
                }
            } else if ("cancel".equals(act)) {
                store.list("usersFollows").remove(follow);
            } else {
                return Store.fail("未知操作");
            }
            followed.put("fans", String.valueOf(fansOf(store, followId).size()));
            return Store.ok();
        });
        server.route("/api/app/user_follow_list.php", request -> {
            String uid = request.get("uid", "");
            if (store.find("users", "id", uid) == null) {
                return Store.fail("用户不存在");
            }
            List<String> ids = "follow".equals(request.get("type")) ? followsOf(store, uid) : fansOf(store, uid);
            return Store.ok("list", Store.page(followItems(store, ids, request.get("my_uid", "")),
                    request.getInt("page", 1), PAGE_SIZE));
        });
        server.route("/api/app/user_comments.php", request -> {
            return Store.ok("list", Store.page(userComments(store, request.get("uid", "")),
                    request.getInt("page", 1), PAGE_SIZE));
        });
        server.route("/api/app/comment_me.php", request -> {
            return Store.ok("list", Store.page(commentMe(store, request.get("uid", "")),
                    request.getInt("page", 1), PAGE_SIZE));
        });
        // Unlike WeChat's own access_token service, which also requires appid, secret and
        // grant_type and rejects a wrong app, this stub reads only code, so any appid or secret
        // passes; its answer also has no refresh_token or scope, which WeChat returns.
        server.route("/sns/oauth2/access_token", request -> {
            String code = request.get("code", "");
            if (!code.startsWith("wx_code_") || store.list("usersWechatCodes").contains(code)) {
                return wechatError(40029, "invalid code");
            }
            store.list("usersWechatCodes").add(code);
            JSONObject token = new JSONObject(true);
            token.put("access_token", "wx_token_" + store.list("usersWechatTokens").size());
            // The token is stored without its time and never checked again, so it never expires in
            // this stub, while a WeChat token stops working once expires_in seconds have passed.
            token.put("expires_in", 7200);
            token.put("openid", WECHAT_OPENID);
            store.list("usersWechatTokens").add(token);
            return token;
        });
        server.route("/sns/userinfo", request -> {
            JSONObject token = store.find("usersWechatTokens", "access_token", request.get("access_token", ""));
            if (token == null || !token.getString("openid").equals(request.get("openid"))) {
                return wechatError(40001, "invalid credential");
            }
            // WeChat's userinfo answer also carries fields such as sex, province, city, country
            // and privilege, which this stub leaves out; only openid, nickname and headimgurl are
            // given, and they are the same for every token.
            JSONObject user = new JSONObject(true);
            user.put("openid", WECHAT_OPENID);
            user.put("nickname", WECHAT_NICKNAME);
            user.put("headimgurl", WECHAT_HEADIMGURL);
            return user;
        });
    }

    /** An answer of WeChat's server with an error. */
    private static JSONObject wechatError(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("errcode", code);
        answer.put("errmsg", msg);
        return answer;
    }

    /** A new user of level 1 with nothing earned yet, added to "users". */
    private static JSONObject newUser(Store store, String nickname) {
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(store.nextId("users")));
        user.put("type", 0);
        user.put("nickname", nickname);
        user.put("userImg", "");
        user.put("level", "1");
        user.put("militaryRank", "列兵");
        user.put("military_time", "0");
        user.put("integral", "0");
        user.put("gold", "0");
        user.put("fans", "0");
        user.put("signIn", "false");
        user.put("keepDays", "0");
        user.put("signDate", new JSONArray());
        store.list("users").add(user);
        return user;
    }

    /** The user as login and user info answer it (bean UserInfo). */
    private static JSONObject userAnswer(JSONObject user) {
        TaskRoutes.todayTask(user);
        JSONObject answer = Store.ok();
        answer.putAll(publicUser(user));
        return answer;
    }

    /** The user without what only the server keeps (password, openid, phone). */
    private static JSONObject publicUser(JSONObject user) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(user);
        shown.remove("password");
        shown.remove("openid");
        shown.remove("phone");
        return shown;
    }

    private static JSONObject findFollow(Store store, String uid, String followId) {
        for (Object item : store.list("usersFollows")) {
            JSONObject follow = (JSONObject) item;
            if (uid.equals(follow.getString("uid")) && followId.equals(follow.getString("followId"))) {
                return follow;
            }
        }
        return null;
    }

    /** The ids of the users following uid, newest follow first. */
    private static List<String> fansOf(Store store, String uid) {
        List<String> ids = new ArrayList<String>();
        for (Object item : store.list("usersFollows")) {
            JSONObject follow = (JSONObject) item;
            if (uid.equals(follow.getString("followId"))) {
                ids.add(0, follow.getString("uid"));
            }
        }
        return ids;
    }

    /** The ids of the users uid follows, newest follow first. */
    private static List<String> followsOf(Store store, String uid) {
        List<String> ids = new ArrayList<String>();
        for (Object item : store.list("usersFollows")) {
            JSONObject follow = (JSONObject) item;
            if (uid.equals(follow.getString("uid"))) {
                ids.add(0, follow.getString("followId"));
            }
        }
        return ids;
    }

    /** 0 myUid does not follow uid, 1 follows, 2 only uid follows myUid, 3 both. */
    private static int followMode(Store store, String myUid, String uid) {
        boolean follows = findFollow(store, myUid, uid) != null;
        boolean followed = findFollow(store, uid, myUid) != null;
        return follows ? (followed ? 3 : 1) : (followed ? 2 : 0);
    }

    /** Users as the follow lists show them (adapter FollowItem), seen by myUid (state 4: myUid itself). */
    private static List<JSONObject> followItems(Store store, List<String> ids, String myUid) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (String id : ids) {
            JSONObject user = store.find("users", "id", id);
            if (user == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("userId", id);
            item.put("nickName", user.getString("nickname"));
            item.put("avatarUrl", user.getString("userImg"));
            item.put("followState", id.equals(myUid) ? 4 : followMode(store, myUid, id));
            item.put("followCount", String.valueOf(followsOf(store, id).size()));
            items.add(item);
        }
        return items;
    }

    /** The news comments of uid (view CommentItem), newest first. */
    private static List<JSONObject> userComments(Store store, String uid) {
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (Object item : store.list("comments")) {
            JSONObject comment = (JSONObject) item;
            if (!uid.equals(comment.getString("uid"))) {
                continue;
            }
            JSONObject shown = new JSONObject(true);
            shown.put("commentId", comment.getString("id"));
            shown.put("articleId", comment.getString("aid"));
            shown.put("title", articleTitle(store, comment.getString("aid")));
            shown.put("content", comment.getString("content"));
            shown.put("time", comment.getString("time"));
            comments.add(shown);
        }
        Store.newestFirst(comments, "time");
        return comments;
    }

    private static String articleTitle(Store store, String aid) {
        JSONObject article = store.find("news", "id", aid);
        if (article == null) {
            article = store.find("images", "id", aid);
        }
        return article == null ? "" : article.getString("title");
    }

    /**
     * The replies to uid (bean PushMsg), newest first: forum replies on uid's posts (type 5) or quoting uid's
     * replies (type 6), and news comments quoting uid's comments (type 2); uid's own are left out.
     */
    private static List<JSONObject> commentMe(Store store, String uid) {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        JSONObject me = store.find("users", "id", uid);
        if (me == null) {
            return messages;
        }
        for (Object item : store.list("forumReplies")) {
            JSONObject reply = (JSONObject) item;
            JSONObject post = store.find("forumPosts", "tid", reply.get("tid"));
            if (post == null || uid.equals(reply.getString("uid"))) {
                continue;
            }
            JSONObject quoted = reply.get("pid") == null ? null : store.find("forumReplies", "id", reply.get("pid"));
            if (quoted != null && uid.equals(quoted.getString("uid"))) {
                messages.add(message(store, 6, reply, quoted, me, post.getString("tid"), post.getString("fid"),
                        post.getString("title"), post.getString("uid")));
            } else if (quoted == null && uid.equals(post.getString("uid"))) {
                messages.add(message(store, 5, reply, null, me, post.getString("tid"), post.getString("fid"),
                        post.getString("title"), post.getString("uid")));
            }
        }
        for (Object item : store.list("comments")) {
            JSONObject comment = (JSONObject) item;
            String fid = comment.getString("fid");
            JSONObject quoted = fid == null || fid.isEmpty() ? null : store.find("comments", "id", fid);
            if (quoted != null && uid.equals(quoted.getString("uid")) && !uid.equals(comment.getString("uid"))) {
                messages.add(message(store, 2, comment, quoted, me, comment.getString("aid"), "",
                        articleTitle(store, comment.getString("aid")), null));
            }
        }
        Store.newestFirst(messages, "push_msg_timestamp");
        return messages;
    }

    private static JSONObject message(Store store, int type, JSONObject comment, JSONObject quoted, JSONObject me,
            String tid, String fid, String title, String authorId) {
        JSONObject author = authorId == null ? null : store.find("users", "id", authorId);
        JSONObject writer = store.find("users", "id", comment.getString("uid"));
        JSONObject obj = new JSONObject(true);
        obj.put("article_tid", toInt(tid));
        obj.put("article_fid", fid);
        obj.put("article_title", title);
        obj.put("article_user_id", authorId);
        obj.put("article_user_nick", author == null ? "" : author.getString("nickname"));
        obj.put("article_user_icon", author == null ? "" : author.getString("userImg"));
        obj.put("comment_content_id", toInt(comment.getString("id")));
        obj.put("comment_content", comment.getString("content"));
        obj.put("comment_user_id", comment.getString("uid"));
        obj.put("comment_user_nick_name", Store.authorName(writer, comment));
        obj.put("comment_user_icon", writer == null ? "" : writer.getString("userImg"));
        obj.put("comment_user_rank", writer == null ? 1 : rank(writer));
        obj.put("ori_comment_user_id", me.getString("id"));
        obj.put("ori_comment_content", quoted == null ? "" : quoted.getString("content"));
        obj.put("zan_user_rank", rank(me));
        JSONObject message = new JSONObject(true);
        message.put("push_msg_type", type);
        message.put("push_msg_timestamp", comment.getLongValue("time"));
        message.put("push_msg_obj", obj);
        return message;
    }

    /** The user's level as a rank the app can show (1 to 19). */
    private static int rank(JSONObject user) {
        return Math.min(19, Math.max(1, toInt(user.getString("level"))));
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
