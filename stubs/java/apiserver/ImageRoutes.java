// Stand-in API server (see ApiServer): the paths of picture sets, their comments and videos.
// Picture sets are the collection "images", videos "images_videos". Comments on a picture set are posted and
// listed through the news comment path (NewsRoutes, collection "comments", aid = the set's id); the pictures
// themselves are the files of data/img, which ApiServer serves.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

final class ImageRoutes {

    /** Picture sets on one page of the picture channel. */
    private static final int PAGE_SIZE = 4;

    static void register(ApiServer server) {
        final Store store = server.store;
        // One page of the picture channel: each set with its first three pictures (the list shows up to three),
        // its picture count and its comment count.
        server.route("/api/app/pic_list.php", request -> {
            JSONArray page = new JSONArray();
            for (Object found : Store.page(store.list("images"), request.getInt("page", 1), PAGE_SIZE)) {
                JSONObject set = (JSONObject) found;
                JSONArray urls = set.getJSONArray("imgurls");
                JSONObject item = new JSONObject(true);
                item.put("id", set.getString("id"));
                item.put("title", set.getString("title"));
                item.put("imageType", set.getString("imageType"));
                item.put("imgSum", String.valueOf(urls.size()));
                item.put("commentNum", String.valueOf(NewsRoutes.commentCount(store, set.getString("id"))));
                item.put("imgurls", new JSONArray(new ArrayList<Object>(urls.subList(0, Math.min(3, urls.size())))));
                page.add(item);
            }
            return Store.ok("imglist", page);
        });
        // One picture set: all its pictures with one description each.
        server.route("/api/app/pic_arc.php", request -> {
            JSONObject set = store.find("images", "id", request.get("id"));
            if (set == null) {
                return Store.fail("图集不存在");
            }
            return Store.ok("imgurls", set.getJSONArray("imgurls"), "desc", set.getJSONArray("desc"),
                    "shareUrl", set.getString("shareUrl"));
        });
        // The web page of a video (news articles of the video category link to it as their videoUrl).
        server.route("/api/app/video.php", request -> {
            JSONObject video = store.find("images_videos", "id", request.get("id"));
            if (video == null) {
                return null;
            }
            String src = video.getString("src");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + video.getString("title")
                    + "</title></head><body style=\"margin:0;background:#000;color:#fff\">"
                    + "<video controls style=\"width:100%\" poster=\"" + video.getString("poster") + "\""
                    + (src == null ? "" : " src=\"" + src + "\"") + "></video>"
                    + "<h3>" + video.getString("title") + "</h3><p>" + video.getString("desc") + "</p></body></html>";
        });
    }
}
