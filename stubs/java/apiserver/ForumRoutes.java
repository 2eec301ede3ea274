// Stand-in API server (see ApiServer): the paths of boards, posts, replies and the user's own posts.
// Boards (circles) are the collection "forumBoards" (fid, name, img, desc); posts "forumPosts" (tid, fid, uid,
// title, content, time in seconds, laud, stamp, pics); replies "forumReplies" (id, tid, uid, content, time,
// laud, pid = the reply it quotes); shares of a post "forumShares" (tid, uid). Authors are users of the
// collection "users"; a post or reply by an id that isn't there shows the name it was sent with. Pictures sent
// with a post are kept in "forumImages" and served by thread_img.php.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

final class ForumRoutes {

    private static final int THREAD_PAGE = 10;
    private static final int REPLY_PAGE = 10;
    private static final int HOT_REPLIES = 3;
    private static final int RELATED = 3;
    private static final String BASE = "http://bbs.forum.example";

    static void register(ApiServer server) {
        final Store store = server.store;
        // Every board with its post count.
        server.route("/api/quanzi/boardCount.php", request -> {
            JSONArray list = new JSONArray();
            for (Object item : store.list("forumBoards")) {
                JSONObject board = (JSONObject) item;
                JSONObject circle = new JSONObject(true);
                circle.put("fid", board.getString("fid"));
                circle.put("name", board.getString("name"));
                circle.put("img", board.getString("img"));
                circle.put("desc", board.getString("desc"));
                circle.put("cardSum", String.valueOf(posts(store, "fid", board.getString("fid")).size()));
                list.add(circle);
            }
            return Store.ok("list", list);
        });
        // A board's posts, newest first; pages count from 0.
        server.route("/api/2.0.3/thread_json.php", request ->
                threadPage(store, posts(store, "fid", request.get("fid")), request.getInt("page", 0) + 1));
        // The asking user's own posts, newest first; pages count from 1.
        server.route("/api/2.0.3/my_thread.php", request ->
                threadPage(store, posts(store, "uid", request.get("uid")), request.getInt("page", 1)));
        // A post: its body as a web page, its counts and a few other posts of its board.
        server.route("/api/2.0.3/viewthread_json.php", request -> {
            JSONObject post = store.find("forumPosts", "tid", request.get("tid"));
            if (post == null) {
                return Store.numberFail("帖子不存在");
            }
            String tid = post.getString("tid");
            JSONArray notes = new JSONArray();
            for (JSONObject other : posts(store, "fid", post.getString("fid"))) {
                if (notes.size() < RELATED && !other.getString("tid").equals(tid)) {
                    notes.add(entity(store, other));
                }
            }
            JSONObject user = store.find("users", "id", post.getString("uid"));
            List<String> pics = pics(post);
            String pageUrl = BASE + "/api/2.0.3/thread_page.php?tid=" + tid;
            JSONObject answer = Store.numberOk();
            answer.put("fid", post.getString("fid"));
            answer.put("title", post.getString("title"));
            answer.put("author", Store.authorName(user, post));
            answer.put("userImg", user == null ? null : user.getString("userImg"));
            answer.put("publishTime", post.getString("time"));
            answer.put("commentSum", String.valueOf(replies(store, tid).size()));
            answer.put("laud", post.getString("laud"));
            answer.put("stamp", post.getString("stamp"));
            answer.put("webContent", page(post));
            answer.put("notes", notes);
            answer.put("shareAbstract", summary(post));
            answer.put("shareImg", pics.isEmpty() ? answer.getString("userImg") : pics.get(0));
            answer.put("shareUrl", pageUrl);
            answer.put("shareUrl_share", pageUrl);
            answer.put("shareUrl_wx", pageUrl);
            return answer;
        });
        // The web page a shared post links to.
        server.route("/api/2.0.3/thread_page.php", request -> {
            JSONObject post = store.find("forumPosts", "tid", request.get("tid"));
            return post == null ? null : page(post);
        });
        // Lauds a post, or with stamp=true stamps it.
        server.route("/api/2.0.3/thread_laud_stamp.php", request -> {
            JSONObject post = store.find("forumPosts", "tid", request.get("tid"));
            if (post == null) {
                return Store.fail("帖子不存在");
            }
            String field = "true".equals(request.get("stamp")) ? "stamp" : "laud";
            post.put(field, String.valueOf(post.getIntValue(field) + 1));
            return Store.ok();
        });
        // Who shared a post (their pictures) and its hot replies, shown under the post.
        server.route("/api/2.0.3/article_share.php", request -> {
            String tid = request.get("aid");
            JSONArray shares = new JSONArray();
            for (Object item : store.list("forumShares")) {
                JSONObject share = (JSONObject) item;
                JSONObject user = store.find("users", "id", share.getString("uid"));
                if (share.getString("tid").equals(tid) && user != null) {
                    JSONObject sharer = new JSONObject();
                    sharer.put("img", user.getString("userImg"));
                    shares.add(sharer);
                }
            }
            return Store.ok("comment_type", "热门跟帖", "hotcommentList", hotReplies(store, tid),
                    "share_list", shares);
        });
        // A post's replies, newest first, pages counting from 1; the first page also has the hot ones.
        server.route("/api/2.0.3/feedback.php", request -> {
            String tid = request.get("tid");
            int page = request.getInt("page", 1);
            List<JSONObject> all = replies(store, tid);
            List<JSONObject> newest = new ArrayList<JSONObject>(all);
            Collections.reverse(newest);
            JSONArray list = new JSONArray();
            for (JSONObject reply : Store.page(newest, page, REPLY_PAGE)) {
                list.add(comment(store, reply, all));
            }
            return Store.ok("hotcommentList", page <= 1 ? hotReplies(store, tid) : new JSONArray(),
                    "commentList", list);
        });
        // A reply to a post; mid (or pid on the circle path) names the reply it quotes.
        ApiServer.Route reply = request -> {
            JSONObject post = store.find("forumPosts", "tid", request.get("tid"));
            String message = request.get("message", "").trim();
            if (post == null) {
                return Store.fail("帖子不存在");
            }
            if (message.isEmpty() || request.get("uid", "").isEmpty()) {
                return Store.fail("评论失败");
            }
            JSONObject created = new JSONObject(true);
            created.put("id", store.nextId("forumReplies"));
            created.put("tid", post.getIntValue("tid"));
            created.put("uid", request.get("uid"));
            created.put("author", request.get("username"));
            created.put("content", message);
            created.put("time", System.currentTimeMillis() / 1000);
            created.put("laud", "0");
            String quoted = request.get("pid", request.get("mid", ""));
            if (store.find("forumReplies", "id", quoted) != null) {
                created.put("pid", Integer.parseInt(quoted));
            }
            store.list("forumReplies").add(created);
            JSONObject user = store.find("users", "id", request.get("uid"));
            JSONObject reward = TaskRoutes.replyReward(store, user);
            JSONObject shown = comment(store, created, replies(store, post.getString("tid")));
            JSONObject answer = Store.ok("commentId", created.getIntValue("id"), "loushu", shown.getString("loushu"),
                    "level", shown.getString("level"), "militaryRank", shown.getString("militaryRank"),
                    "score_count", user == null ? "0" : user.getString("integral"),
                    "gold_count", user == null ? "0" : user.getString("gold"));
            answer.putAll(reward);
            return answer;
        };
        server.route("/api/2.0.3/post_reply.php", reply);
        server.route("/api/quanzi/post_reply.php", reply);
        // Lauds a reply: commentId, or fid on the 2.0.3 path.
        ApiServer.Route laudReply = request -> {
            JSONObject found = store.find("forumReplies", "id", request.get("commentId", request.get("fid")));
            if (found == null) {
                return Store.fail("评论不存在");
            }
            found.put("laud", String.valueOf(found.getIntValue("laud") + 1));
            return Store.ok();
        };
        server.route("/api/2.0.3/reply_laud.php", laudReply);
        server.route("/api/quanzi/reply_laud.php", laudReply);
        // Reports a reply; reports are kept in "forumReports".
        server.route("/api/quanzi/reportComment.php", request -> {
            if (store.find("forumReplies", "id", request.get("commentId")) == null) {
                return Store.fail("评论不存在");
            }
            JSONObject report = new JSONObject();
            report.put("commentId", request.get("commentId"));
            store.list("forumReports").add(report);
            return Store.ok("msg", "举报成功");
        });
        // A new post in a board, with its pictures (img0, img1, ...); the answer carries it as lists show it.
        server.route("/api/quanzi/send_article.php", request -> {
            String title = request.get("subject", "").trim();
            String content = request.get("message", "").trim();
            if (request.get("uid", "").isEmpty()) {
                return Store.fail("请先登录");
            }
            if (store.find("forumBoards", "fid", request.get("fid")) == null) {
                return Store.fail("请选择圈子");
            }
            if (title.isEmpty() || content.isEmpty()) {
                return Store.fail("标题和内容不能为空");
            }
            JSONArray pics = new JSONArray();
            for (byte[] bytes : new TreeMap<String, byte[]>(request.files).values()) {
                JSONObject image = new JSONObject();
                image.put("id", store.nextId("forumImages"));
                image.put("data", Base64.getEncoder().encodeToString(bytes));
                store.list("forumImages").add(image);
                pics.add(BASE + "/api/quanzi/thread_img.php?id=" + image.getIntValue("id"));
            }
            int tid = 0;
            for (Object item : store.list("forumPosts")) {
                tid = Math.max(tid, ((JSONObject) item).getIntValue("tid"));
            }
            JSONObject post = new JSONObject(true);
            post.put("tid", tid + 1);
            post.put("fid", request.get("fid"));
            post.put("uid", request.get("uid"));
            post.put("author", request.get("username"));
            post.put("title", title);
            post.put("content", content);
            post.put("time", System.currentTimeMillis() / 1000);
            post.put("laud", "0");
            post.put("stamp", "0");
            post.put("pics", pics);
            store.list("forumPosts").add(post);
            return Store.ok("msg", "发帖成功", "thread", entity(store, post));
        });
        // A picture sent with a post.
        server.route("/api/quanzi/thread_img.php", request -> {
            JSONObject image = store.find("forumImages", "id", request.get("id"));
            return image == null ? null : Base64.getDecoder().decode(image.getString("data"));
        });
        // Deletes one of the asking user's posts with its replies.
        server.route("/api/2.0.3/delete_thread.php", request -> {
            JSONObject post = store.find("forumPosts", "tid", request.get("tid"));
            if (post == null) {
                return Store.fail("帖子不存在");
            }
            if (!post.getString("uid").equals(request.get("uid"))) {
                return Store.fail("只能删除自己的帖子");
            }
            store.list("forumPosts").remove(post);
            store.list("forumReplies").removeAll(replies(store, post.getString("tid")));
            return Store.ok();
        });
    }

    /** Posts whose field equals value, newest first. */
    private static List<JSONObject> posts(Store store, String field, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object item : store.list("forumPosts")) {
            JSONObject post = (JSONObject) item;
            if (String.valueOf(post.get(field)).equals(value)) {
                found.add(post);
            }
        }
        found.sort((a, b) -> a.getLongValue("time") != b.getLongValue("time")
                ? Long.compare(b.getLongValue("time"), a.getLongValue("time"))
                : Integer.compare(b.getIntValue("tid"), a.getIntValue("tid")));
        return found;
    }

    /** Page page (from 1) of the posts as the lists show them. */
    private static JSONObject threadPage(Store store, List<JSONObject> posts, int page) {
        JSONArray list = new JSONArray();
        for (JSONObject post : Store.page(posts, page, THREAD_PAGE)) {
            list.add(entity(store, post));
        }
        return Store.ok("newsList", list);
    }

    /** A post as the lists show it (bean ForumEntity). */
    private static JSONObject entity(Store store, JSONObject post) {
        JSONObject user = store.find("users", "id", post.getString("uid"));
        JSONObject board = store.find("forumBoards", "fid", post.getString("fid"));
        JSONObject entity = new JSONObject(true);
        entity.put("tid", post.getIntValue("tid"));
        entity.put("fid", post.getString("fid"));
        entity.put("title", post.getString("title"));
        entity.put("newsAbstract", summary(post));
        entity.put("author", Store.authorName(user, post));
        entity.put("authorHead", user == null ? null : user.getString("userImg"));
        entity.put("level", level(user));
        entity.put("circleName", board == null ? null : board.getString("name"));
        entity.put("timeAgo", Store.timeAgo(post.getLongValue("time")));
        entity.put("replies", String.valueOf(replies(store, post.getString("tid")).size()));
        entity.put("picList", pics(post));
        return entity;
    }

    /** A post's replies, oldest first: the n-th is floor n. */
    private static List<JSONObject> replies(Store store, String tid) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object item : store.list("forumReplies")) {
            JSONObject reply = (JSONObject) item;
            if (reply.getString("tid").equals(tid)) {
                found.add(reply);
            }
        }
        found.sort((a, b) -> Integer.compare(a.getIntValue("id"), b.getIntValue("id")));
        return found;
    }

    /** The most lauded replies of a post that have any laud. */
    private static JSONArray hotReplies(Store store, String tid) {
        List<JSONObject> all = replies(store, tid);
        List<JSONObject> lauded = new ArrayList<JSONObject>();
        for (JSONObject reply : all) {
            if (reply.getIntValue("laud") > 0) {
                lauded.add(reply);
            }
        }
        lauded.sort((a, b) -> Integer.compare(b.getIntValue("laud"), a.getIntValue("laud")));
        JSONArray hot = new JSONArray();
        for (int i = 0; i < lauded.size() && i < HOT_REPLIES; i++) {
            hot.add(comment(store, lauded.get(i), all));
        }
        return hot;
    }

    /** A reply as the reply lists show it (bean Comment); all are its post's replies, oldest first. */
    private static JSONObject comment(Store store, JSONObject reply, List<JSONObject> all) {
        JSONObject user = store.find("users", "id", reply.getString("uid"));
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", reply.getIntValue("id"));
        comment.put("userId", reply.getString("uid"));
        comment.put("userName", Store.authorName(user, reply));
        comment.put("userImg", user == null ? null : user.getString("userImg"));
        comment.put("level", String.valueOf(level(user)));
        comment.put("militaryRank", user == null ? "" : user.getString("militaryRank"));
        comment.put("loushu", String.valueOf(all.indexOf(reply) + 1));
        comment.put("content", reply.getString("content"));
        comment.put("publishTime", Store.timeAgo(reply.getLongValue("time")));
        comment.put("laud", reply.getString("laud"));
        comment.put("newsId", reply.getString("tid"));
        JSONObject quoted = store.find("forumReplies", "id", reply.get("pid"));
        if (quoted != null) {
            JSONObject shown = new JSONObject(true);
            shown.put("userName", Store.authorName(store.find("users", "id", quoted.getString("uid")), quoted));
            shown.put("content", quoted.getString("content"));
            JSONArray replys = new JSONArray();
            replys.add(shown);
            comment.put("replys", replys);
        }
        return comment;
    }

    private static int level(JSONObject user) {
        try {
            return Math.max(1, Integer.parseInt(user.getString("level").trim()));
        } catch (Exception e) {
            return 1;
        }
    }

    private static List<String> pics(JSONObject post) {
        JSONArray pics = post.getJSONArray("pics");
        return pics == null ? new ArrayList<String>() : pics.toJavaList(String.class);
    }

    private static String summary(JSONObject post) {
        String text = post.getString("content").replace('\n', ' ');
        return text.length() > 60 ? text.substring(0, 60) + "…" : text;
    }

    /** The post's body as a web page: its paragraphs, then its pictures. */
    private static String page(JSONObject post) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(post.getString("title"))).append("</title></head><body>");
        for (String paragraph : post.getString("content").split("\n")) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        for (String pic : pics(post)) {
            html.append("<p><img src=\"").append(escape(pic)).append("\" style=\"max-width:100%\"/></p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
