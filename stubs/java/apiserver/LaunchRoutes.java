// Stand-in API server (see ApiServer): the paths the start uses: the launch configuration, the channel list,
// the first-open report and the version report.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

final class LaunchRoutes {

    static void register(ApiServer server) {
        final Store store = server.store;
        server.route("/api/app/app_img_control.php", request -> {
            JSONObject answer = Store.ok();
            answer.putAll(store.object("launch"));
            return answer;
        });
        server.route("/api/app/channel_list.php", request -> {
            JSONObject channels = store.object("channels");
            return Store.ok("control", channels.getBooleanValue("control"),
                    "channelList", channels.getJSONArray("channelList"));
        });
        server.route("/api/app/first_open.php", request -> {
            store.list("firstOpens").add(new JSONObject(new HashMap<String, Object>(request.params)));
            return Store.ok();
        });
        server.route("/api/2.0.3/upgrade.php", request -> {
            store.list("versionReports").add(request.get("versionName"));
            JSONObject answer = Store.ok();
            answer.putAll(store.object("upgrade"));
            return answer;
        });
    }
}
