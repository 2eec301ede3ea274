// Stand-in API server (see ApiServer): its state. Every NAME.json file of the data folder is loaded as the
// collection NAME (a JSON array or object); routes read and change the collections, so a later read shows
// every write. Files under data/img are served as images. Tests read it while the server's threads change it,
// so its readers hold its lock as the routes do.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    public final File dataDir;
    private final Map<String, Object> collections = new HashMap<String, Object>();

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("no data folder " + dataDir);
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".json")) {
                collections.put(name.substring(0, name.length() - 5),
                        JSON.parse(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
            }
        }
    }

    /** The array NAME, made empty when the data folder has none. */
    public synchronized JSONArray list(String name) {
        Object value = collections.get(name);
        if (value == null) {
            value = new JSONArray();
            collections.put(name, value);
        }
        return (JSONArray) value;
    }

    /** The object NAME, made empty when the data folder has none. */
    public synchronized JSONObject object(String name) {
        Object value = collections.get(name);
        if (value == null) {
            value = new JSONObject();
            collections.put(name, value);
        }
        return (JSONObject) value;
    }

    /** The first element of array NAME whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String name, String field, Object value) {
        for (Object item : list(name)) {
            JSONObject object = (JSONObject) item;
            if (String.valueOf(object.get(field)).equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** One more than the largest numeric field "id" in array NAME. */
    public synchronized int nextId(String name) {
        int max = 0;
        for (Object item : list(name)) {
            max = Math.max(max, ((JSONObject) item).getIntValue("id"));
        }
        return max + 1;
    }

    /** The bytes of data/img/NAME, or null. */
    public byte[] image(String name) throws IOException {
        File file = new File(new File(dataDir, "img"), name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** An answer with error "0" and the given fields (name, value pairs). */
    public static JSONObject ok(Object... fields) {
        JSONObject answer = new JSONObject(true);
        answer.put("error", "0");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            answer.put((String) fields[i], fields[i + 1]);
        }
        return answer;
    }

    /** An answer with a non-zero error and a message. */
    public static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("error", "1");
        answer.put("msg", msg);
        return answer;
    }

    /** Like ok(), with the error as a number, for the beans that read it as one. */
    public static JSONObject numberOk() {
        JSONObject answer = new JSONObject(true);
        answer.put("error", 0);
        return answer;
    }

    /** Like fail(msg), with the error as a number. */
    public static JSONObject numberFail(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("error", 1);
        answer.put("msg", msg);
        return answer;
    }

    /** Page page (counting from 1; a lower number is the first) of size items; past the end none. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min((Math.max(page, 1) - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** Sorts records newest first by a time field in seconds. */
    public static void newestFirst(List<JSONObject> list, String field) {
        list.sort((a, b) -> Long.compare(b.getLongValue(field), a.getLongValue(field)));
    }

    /** The name shown for a post or comment: its author's nickname, else the name it was sent with. */
    public static String authorName(JSONObject user, JSONObject written) {
        return user != null ? user.getString("nickname") : written.getString("author");
    }

    /** Now, in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Like the app's TimeUtils.getSection: 刚刚, N分钟前, N小时前, else MM-dd HH:mm. */
    public static String timeAgo(long seconds) {
        long ago = now() - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 24 * 3600) {
            return ago / 3600 + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
