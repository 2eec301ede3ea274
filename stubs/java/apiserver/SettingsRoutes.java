// Stand-in API server (see ApiServer): the paths of feedback, help, recommended apps and web pages of the settings screens.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

final class SettingsRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
        server.route("/api/app/app_feedback.php", request -> {
            String content = request.get("content", "").trim();
            if (content.isEmpty()) {
                return Store.fail("反馈内容为空");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("id", store.nextId("settings_feedback"));
            feedback.put("uid", request.get("uid", ""));
            feedback.put("content", content);
            feedback.put("versionName", request.get("versionName", ""));
            feedback.put("time", System.currentTimeMillis() / 1000);
            store.list("settings_feedback").add(feedback);
            return Store.ok("erro", "0", "id", feedback.get("id"));
        });
        server.route("/api/app/app_help.php", request -> {
            JSONArray data = new JSONArray();
            for (Object item : store.list("settings_help")) {
                JSONObject question = (JSONObject) item;
                data.add(new JSONObject(true).fluentPut("title", question.get("title"))
                        .fluentPut("answer", question.get("answer")));
            }
            return Store.ok("data", data);
        });
        server.route("/api/app/app_help_detail.php", request -> {
            JSONArray help = store.list("settings_help");
            int index = request.getInt("index", -1);
            if (index < 0 || index >= help.size()) {
                return Store.fail("没有这个问题");
            }
            return Store.ok("content", help.getJSONObject(index).getString("content"));
        });
        server.route("/api/app/app_hutui.php", request -> Store.ok("data", store.list("settings_hutui")));
        server.route("/api/app/app_download.php", request -> {
            String name = new File(request.get("name", "")).getName();
            File apk = new File(new File(store.dataDir, "apk"), name + ".apk");
            if (!apk.isFile()) {
                return null;
            }
            store.list("settings_downloads").add(name);
            return Files.readAllBytes(apk.toPath());
        });
        server.route("/api/app/app_protocol.php", request -> page(store, "protocol", null));
        server.route("/api/app/app_xiaomi.php", request ->
                page(store, "xiaomi", store.find("users", "id", request.get("uid", ""))));
        server.route("/api/app/app_lock_draw.php", request ->
                page(store, "lockdraw", store.find("users", "id", request.get("uid", ""))));
    }

    /** The page NAME of settings_pages as HTML: its title, the signed-in user's line, its paragraphs. */
    private static String page(Store store, String name, JSONObject user) {
        JSONObject page = store.object("settings_pages").getJSONObject(name);
        if (page == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page.getString("title"))).append("</title></head><body><h3>")
                .append(escape(page.getString("title"))).append("</h3>");
        if (user != null) {
            html.append("<p>").append(escape(user.getString("nickname"))).append("，你好！金币：")
                    .append(user.getIntValue("gold")).append("</p>");
        }
        JSONArray paragraphs = page.getJSONArray("paragraphs");
        for (int i = 0; paragraphs != null && i < paragraphs.size(); i++) {
            html.append("<p>").append(escape(paragraphs.getString(i))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
