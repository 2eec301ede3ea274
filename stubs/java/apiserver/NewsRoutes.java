// Stand-in API server (see ApiServer): the paths of news lists, articles, comments, favourites, topics and search.
// Articles are the collection "news" (a topic is an article with "topic": true, its articles carry its id as
// "topicId"; an article with "bannerImg" shows in its channel's banner), comments are "comments" (aid = the
// article's id, uid = the author's user id from "users"; picture sets use the same paths), advertorials
// "newsAdvertorials", search words and their counts "newsSearchWords".
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class NewsRoutes {

    private static final int NEWS_PAGE_SIZE = 10;
    private static final int COMMENT_PAGE_SIZE = 20;
    /** Comments with at least this many lauds are featured ("hot") on the first page. */
    private static final int HOT_COMMENT_LAUDS = 5;
    private static final int HOT_COMMENT_COUNT = 3;
    private static final int RELATED_COUNT = 3;
    private static final int HOT_WORD_COUNT = 8;

    static void register(ApiServer server) {
        final Store store = server.store;

        // One page of a channel: newest first; load-more passes the last article shown (last_aid), a refresh
        // page 0 gets the channel's banner too.
        server.route("/api/app/news_list.php", request -> {
            String cid = request.get("cid", "");
            List<JSONObject> channel = new ArrayList<JSONObject>();
            for (JSONObject news : newest(store)) {
                if (cid.equals(news.getString("cid")) && news.get("topicId") == null) {
                    channel.add(news);
                }
            }
            // pages count from 0
            int page = request.getInt("page", 0) + 1;
            List<JSONObject> shown = channel;
            String lastAid = request.get("last_aid");
            if (lastAid != null) {
                int from = channel.size();
                for (int i = 0; i < channel.size(); i++) {
                    if (lastAid.equals(channel.get(i).getString("id"))) {
                        from = i + 1;
                    }
                }
                shown = channel.subList(from, channel.size());
                page = 1;
            }
            JSONArray list = new JSONArray();
            for (JSONObject news : Store.page(shown, page, NEWS_PAGE_SIZE)) {
                list.add(entity(store, news));
            }
            JSONObject answer = Store.numberOk();
            answer.put("newsList", list);
            if (lastAid == null && page <= 1) {
                JSONArray pics = new JSONArray();
                for (JSONObject news : channel) {
                    if (news.getString("bannerImg") != null) {
                        JSONObject pic = new JSONObject(true);
                        pic.put("id", news.getString("id"));
                        pic.put("title", news.getString("title"));
                        pic.put("img", news.getString("bannerImg"));
                        pic.put("timeAgo", Store.timeAgo(news.getLongValue("publishTime")));
                        pics.add(pic);
                    }
                }
                answer.put("picsList", pics);
                answer.put("picPubdate", String.valueOf(System.currentTimeMillis() / 1000L));
            }
            return answer;
        });

        // One article: its content, counts and related articles of its channel. Each read adds a click.
        server.route("/api/app/news_arc.php", request -> {
            JSONObject news = store.find("news", "id", request.get("id"));
            if (news == null || news.getBooleanValue("topic")) {
                return Store.numberFail("文章不存在");
            }
            news.put("click", news.getIntValue("click") + 1);
            JSONObject answer = Store.numberOk();
            answer.put("id", news.getIntValue("id"));
            answer.put("title", news.getString("title"));
            answer.put("newsCategoryId", news.getIntValue("newsCategoryId"));
            answer.put("source", news.getString("source"));
            answer.put("publishTime", news.getString("publishTime"));
            answer.put("commentSum", String.valueOf(commentCount(store, news.getString("id"))));
            answer.put("laud", String.valueOf(news.getIntValue("laud")));
            answer.put("stamp", String.valueOf(news.getIntValue("stamp")));
            answer.put("webContent", news.getString("webContent"));
            answer.put("videoUrl", news.getString("videoUrl"));
            answer.put("copyrightUrl", news.getString("copyrightUrl"));
            answer.put("shareAbstract", news.getString("summary"));
            answer.put("shareImg", firstPic(news));
            answer.put("shareUrl", news.getString("shareUrl"));
            answer.put("shareUrl_share", news.getString("shareUrl"));
            answer.put("shareUrl_wx", news.getString("shareUrl"));
            JSONArray related = new JSONArray();
            for (JSONObject other : newest(store)) {
                if (related.size() < RELATED_COUNT && other != news && !other.getBooleanValue("topic")
                        && news.getString("cid").equals(other.getString("cid"))) {
                    related.add(entity(store, other));
                }
            }
            answer.put("aboutNews", related);
            return answer;
        });

        // Laud (default) or stamp (act=stamp) an article.
        server.route("/api/app/laud_stamp.php", request -> {
            JSONObject news = store.find("news", "id", request.get("tid"));
            if (news == null) {
                return Store.fail("文章不存在");
            }
            String field = "stamp".equals(request.get("act")) ? "stamp" : "laud";
            news.put(field, news.getIntValue(field) + 1);
            return Store.ok("laud", news.getIntValue("laud"), "stamp", news.getIntValue("stamp"));
        });

        // The share panel's data: the article's featured comments.
        server.route("/api/app/article_share.php", request -> {
            JSONObject news = store.find("news", "id", request.get("aid"));
            if (news == null) {
                return Store.fail("文章不存在");
            }
            return Store.ok("comment_type", "hot", "hotcommentList", hotComments(store, news.getString("id")),
                    "share_list", new JSONArray());
        });

        // An article opened from a page shared outside the app.
        server.route("/api/app/share_count.php", request -> {
            JSONObject news = store.find("news", "id", request.get("aid"));
            if (news == null) {
                return Store.fail("文章不存在");
            }
            news.put("shareOpens", news.getIntValue("shareOpens") + 1);
            return Store.ok("shareOpens", news.getIntValue("shareOpens"));
        });

        // A favourite kept on the server too.
        server.route("/api/app/collection.php", request -> {
            JSONObject news = store.find("news", "id", request.get("aid"));
            if (news == null) {
                return Store.fail("文章不存在");
            }
            JSONObject favourite = new JSONObject(true);
            favourite.put("aid", news.getString("id"));
            favourite.put("time", Store.now());
            store.list("newsFavourites").add(favourite);
            news.put("collectCount", news.getIntValue("collectCount") + 1);
            return Store.ok("collectCount", news.getIntValue("collectCount"));
        });

        // Comments: act=feedback posts one (fid = the comment replied to); otherwise one page of an article's
        // comments, newest first, the featured ones with the first page.
        server.route("/api/app/feedback.php", request -> {
            if ("feedback".equals(request.get("act"))) {
                return postComment(store, request);
            }
            String aid = request.get("aid", "");
            List<JSONObject> all = comments(store, aid);
            int page = request.getInt("page", 1);
            JSONArray list = new JSONArray();
            for (JSONObject comment : Store.page(all, page, COMMENT_PAGE_SIZE)) {
                list.add(commentAnswer(store, comment));
            }
            return Store.ok("hotcommentList", page <= 1 ? hotComments(store, aid) : new JSONArray(),
                    "commentList", list);
        });

        server.route("/api/app/reply_laud.php", request -> {
            JSONObject comment = store.find("comments", "id", request.get("fid"));
            if (comment == null) {
                return Store.fail("评论不存在");
            }
            comment.put("laud", comment.getIntValue("laud") + 1);
            return Store.ok("laud", comment.getIntValue("laud"));
        });

        // A report of a comment (web=2 for a post's reply).
        server.route("/api/app/tip_off.php", request -> {
            String fid = request.get("fid");
            if (fid == null || fid.isEmpty()) {
                return Store.fail("举报失败");
            }
            JSONObject report = new JSONObject(true);
            report.put("fid", fid);
            report.put("web", request.get("web", "1"));
            report.put("time", Store.now());
            store.list("commentReports").add(report);
            return Store.ok("data", "举报成功，我们会尽快处理");
        });

        // One page of a topic's articles with the topic's title.
        server.route("/api/app/topic.php", request -> {
            JSONObject topic = store.find("news", "id", request.get("sid"));
            JSONObject answer = new JSONObject(true);
            JSONArray articles = new JSONArray();
            if (topic != null && topic.getBooleanValue("topic")) {
                answer.put("title", topic.getString("title"));
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject news : newest(store)) {
                    if (topic.getString("id").equals(news.getString("topicId"))) {
                        all.add(news);
                    }
                }
                for (JSONObject news : Store.page(all, request.getInt("page", 1), NEWS_PAGE_SIZE)) {
                    JSONObject article = new JSONObject(true);
                    article.put("id", news.getIntValue("id"));
                    article.put("title", news.getString("title"));
                    article.put("timeAgo", Store.timeAgo(news.getLongValue("publishTime")));
                    article.put("commentNum", commentCount(store, news.getString("id")));
                    article.put("mark", news.getIntValue("mark"));
                    article.put("newsCategoryId", news.getIntValue("newsCategoryId"));
                    article.put("picOne", firstPic(news));
                    article.put("picList", pics(news));
                    article.put("isLarge", news.getBooleanValue("isLarge"));
                    articles.add(article);
                }
            }
            answer.put("articles", articles);
            return answer;
        });

        // The most searched words.
        server.route("/api/app/search_hot.php", request -> {
            List<JSONObject> words = new ArrayList<JSONObject>();
            for (Object word : store.list("newsSearchWords")) {
                words.add((JSONObject) word);
            }
            words.sort((a, b) -> b.getIntValue("count") - a.getIntValue("count"));
            JSONArray data = new JSONArray();
            for (int i = 0; i < Math.min(HOT_WORD_COUNT, words.size()); i++) {
                data.add(words.get(i).getString("word"));
            }
            return Store.ok("data", data);
        });

        // Articles whose title or summary holds the keyword; the search counts toward the hot words.
        server.route("/api/app/search.php", request -> {
            String keyword = request.get("keyword", "").trim();
            if (keyword.isEmpty()) {
                return Store.numberFail("请输入关键词");
            }
            JSONObject word = store.find("newsSearchWords", "word", keyword);
            if (word == null) {
                word = new JSONObject(true);
                word.put("word", keyword);
                store.list("newsSearchWords").add(word);
            }
            word.put("count", word.getIntValue("count") + 1);
            JSONArray found = new JSONArray();
            for (JSONObject news : newest(store)) {
                if (!news.getBooleanValue("topic") && (contains(news.getString("title"), keyword)
                        || contains(news.getString("summary"), keyword))) {
                    found.add(entity(store, news));
                }
            }
            JSONObject answer = Store.numberOk();
            answer.put("newsList", found);
            return answer;
        });

        server.route("/api/app/advertorial.php", request -> {
            JSONObject advertorial = store.find("newsAdvertorials", "id", request.get("id"));
            if (advertorial == null) {
                return Store.numberFail("内容不存在");
            }
            JSONObject answer = Store.numberOk();
            answer.put("id", advertorial.getIntValue("id"));
            answer.put("title", advertorial.getString("title"));
            answer.put("webContent", advertorial.getString("webContent"));
            return answer;
        });
    }

    private static JSONObject postComment(Store store, Request request) {
        String aid = request.get("aid", "");
        String msg = request.get("msg", "").trim();
        if (aid.isEmpty()) {
            return Store.fail("评论失败");
        }
        if (msg.isEmpty()) {
            return Store.fail("评论内容不能为空");
        }
        String author = request.get("author", "");
        JSONObject user = author.isEmpty() ? null : store.find("users", "nickname", author);
        JSONObject comment = new JSONObject(true);
        comment.put("id", store.nextId("comments"));
        comment.put("aid", aid);
        comment.put("uid", user == null ? "" : user.getString("id"));
        comment.put("author", author);
        comment.put("face", request.get("face", ""));
        comment.put("content", msg);
        comment.put("fid", request.get("fid", ""));
        comment.put("loushu", comments(store, aid).size() + 1);
        comment.put("laud", 0);
        comment.put("time", Store.now());
        store.list("comments").add(comment);
        JSONObject reward = TaskRoutes.replyReward(store, user);
        JSONObject answer = Store.ok("commentId", comment.getIntValue("id"), "loushu", comment.getString("loushu"),
                "level", user == null ? "" : user.getString("level"),
                "militaryRank", user == null ? "" : user.getString("militaryRank"),
                "score_count", user == null ? "" : user.getString("integral"),
                "gold_count", user == null ? "" : user.getString("gold"));
        answer.putAll(reward);
        return answer;
    }

    /** The comments of one article, newest first. */
    private static List<JSONObject> comments(Store store, String aid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object item : store.list("comments")) {
            JSONObject comment = (JSONObject) item;
            if (aid.equals(comment.getString("aid"))) {
                list.add(comment);
            }
        }
        Store.newestFirst(list, "time");
        return list;
    }

    /** The comments on an article or picture set. */
    static int commentCount(Store store, String aid) {
        return comments(store, aid).size();
    }

    /** The most lauded comments, if lauded enough. */
    private static JSONArray hotComments(Store store, String aid) {
        List<JSONObject> list = comments(store, aid);
        list.sort((a, b) -> b.getIntValue("laud") - a.getIntValue("laud"));
        JSONArray hot = new JSONArray();
        for (JSONObject comment : list) {
            if (hot.size() < HOT_COMMENT_COUNT && comment.getIntValue("laud") >= HOT_COMMENT_LAUDS) {
                hot.add(commentAnswer(store, comment));
            }
        }
        return hot;
    }

    /** A comment as the app reads it (bean Comment); the author's name and picture come from "users". */
    private static JSONObject commentAnswer(Store store, JSONObject comment) {
        JSONObject user = userOf(store, comment);
        JSONObject answer = new JSONObject(true);
        answer.put("commentId", comment.getIntValue("id"));
        answer.put("userId", comment.getString("uid"));
        answer.put("userName", Store.authorName(user, comment));
        answer.put("userImg", user == null ? comment.getString("face") : user.getString("userImg"));
        answer.put("level", user == null ? "" : user.getString("level"));
        answer.put("militaryRank", user == null ? "" : user.getString("militaryRank"));
        answer.put("loushu", comment.getString("loushu"));
        answer.put("content", comment.getString("content"));
        answer.put("publishTime", Store.timeAgo(comment.getLongValue("time")));
        answer.put("laud", String.valueOf(comment.getIntValue("laud")));
        answer.put("newsId", comment.getString("aid"));
        String fid = comment.getString("fid");
        JSONObject parent = fid == null || fid.isEmpty() ? null : store.find("comments", "id", fid);
        if (parent != null) {
            JSONObject parentUser = userOf(store, parent);
            JSONObject reply = new JSONObject(true);
            reply.put("userName", Store.authorName(parentUser, parent));
            reply.put("loushu", parent.getString("loushu"));
            reply.put("content", parent.getString("content"));
            JSONArray replys = new JSONArray();
            replys.add(reply);
            answer.put("replys", replys);
        }
        return answer;
    }

    private static JSONObject userOf(Store store, JSONObject comment) {
        String uid = comment.getString("uid");
        return uid == null || uid.isEmpty() ? null : store.find("users", "id", uid);
    }

    /** An article as a list row (bean NewsEntity). */
    private static JSONObject entity(Store store, JSONObject news) {
        JSONObject entity = new JSONObject(true);
        entity.put("id", news.getIntValue("id"));
        entity.put("title", news.getString("title"));
        entity.put("newsCategory", news.getString("newsCategory"));
        entity.put("newsCategoryId", news.getIntValue("newsCategoryId"));
        entity.put("mark", news.getIntValue("mark"));
        entity.put("click", news.getIntValue("click"));
        entity.put("commentNum", commentCount(store, news.getString("id")));
        entity.put("timeAgo", Store.timeAgo(news.getLongValue("publishTime")));
        entity.put("source", news.getString("source"));
        entity.put("summary", news.getString("summary"));
        entity.put("picList", pics(news));
        entity.put("picOne", firstPic(news));
        entity.put("isLarge", news.getBooleanValue("isLarge"));
        entity.put("topic", news.getBooleanValue("topic"));
        return entity;
    }

    /** All articles, newest first. */
    private static List<JSONObject> newest(Store store) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object item : store.list("news")) {
            list.add((JSONObject) item);
        }
        Store.newestFirst(list, "publishTime");
        return list;
    }

    private static JSONArray pics(JSONObject news) {
        JSONArray pics = news.getJSONArray("picList");
        return pics == null ? new JSONArray() : pics;
    }

    private static String firstPic(JSONObject news) {
        JSONArray pics = pics(news);
        return pics.isEmpty() ? null : pics.getString(0);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
