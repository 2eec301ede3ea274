// Stand-in API server (see ApiServer): the paths of sign-in, tasks, the WeChat-follow task, invitations,
// the share score and the wallet, and the reply task's reward that forum replies and news comments earn.
// Integral, gold, level, the sign-in days and today's tasks live on the user records of "users" (owned by
// the user paths), so a later user-info read shows them: signDate (days signed, yyyy-MM-dd), keepDays,
// myTask (reply, share, yaoqing, wx: 1 when done on its "day"), inviteCode, money (yuan). Rewards, levels
// and the adjutant's prompts come from tasks.json; the wallet's exchange records are "tasks_wallet"; the
// WeChat codes given out and not yet used are "tasks_weixin" (uid, code).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

final class TaskRoutes {

    private static final Random RANDOM = new Random();

    static void register(ApiServer server) {
        final Store store = server.store;
        final JSONObject config = store.object("tasks");
        server.route("/api/app/sign.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            String today = LocalDate.now().toString();
            JSONArray dates = user.getJSONArray("signDate");
            if (dates == null) {
                dates = new JSONArray();
                user.put("signDate", dates);
            }
            if (dates.contains(today)) {
                return Store.fail("今天已经签过到了");
            }
            boolean keep = dates.contains(LocalDate.now().minusDays(1).toString());
            dates.add(today);
            user.put("keepDays", String.valueOf(keep ? user.getIntValue("keepDays") + 1 : 1));
            int level = user.getIntValue("level");
            award(config, user, "sign");
            return Store.ok("is_upgrade", user.getIntValue("level") > level ? "1" : "0",
                    "level", user.getString("level"), "nowTime", today,
                    "gold_count", user.getString("gold"), "score_count", user.getString("integral"));
        });
        server.route("/api/app/sign_adjutant.php", request -> {
            JSONArray prompts = config.getJSONArray("adjutantPrompts");
            if (prompts == null || prompts.isEmpty()) {
                return Store.fail("没有提示语");
            }
            int count = Math.max(0, request.getInt("textCount", 0));
            JSONObject answer = Store.ok();
            answer.putAll(prompts.getJSONObject(count % prompts.size()));
            return answer;
        });
        server.route("/api/app/my_task.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            return user == null ? Store.fail("用户不存在") : taskAnswer(user);
        });
        server.route("/api/app/score.php", request -> {
            String task = config.getJSONObject("scoreTypes").getString(request.get("type", ""));
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (task == null || user == null) {
                return Store.fail(task == null ? "未知的积分类型" : "用户不存在");
            }
            JSONObject today = todayTask(user);
            if (today.getIntValue(task) == 0) {
                today.put(task, 1);
                award(config, user, task);
            }
            return taskAnswer(user);
        });
        server.route("/api/app/weixin_verify.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            if (todayTask(user).getIntValue("wx") == 1) {
                return Store.fail("今天的任务已经完成了");
            }
            String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            JSONObject pending = store.find("tasks_weixin", "uid", user.getString("id"));
            if (pending == null) {
                pending = new JSONObject(true);
                pending.put("uid", user.getString("id"));
                store.list("tasks_weixin").add(pending);
            }
            pending.put("code", code);
            return Store.ok("verify_code", code);
        });
        server.route("/api/app/weixin_task.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            JSONObject today = todayTask(user);
            if (today.getIntValue("wx") == 1) {
                return Store.fail("今天的任务已经完成了");
            }
            JSONObject pending = store.find("tasks_weixin", "uid", user.getString("id"));
            if (pending == null || !request.get("verify_code", "").equals(pending.getString("code"))) {
                return Store.fail("验证码不正确");
            }
            store.list("tasks_weixin").remove(pending);
            today.put("wx", 1);
            award(config, user, "wx");
            return taskAnswer(user);
        });
        server.route("/api/app/invite_code.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            String code = user.getString("inviteCode");
            while (code == null || code.isEmpty()) {
                String candidate = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
                if (store.find("users", "inviteCode", candidate) == null) {
                    code = candidate;
                    user.put("inviteCode", code);
                }
            }
            return Store.ok("verify_code", code);
        });
        server.route("/api/app/wallet.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            return user == null ? Store.fail("用户不存在") : walletAnswer(store, user);
        });
        server.route("/api/app/wallet_exchange.php", request -> {
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            int rate = config.getIntValue("goldPerYuan");
            int yuan = user.getIntValue("gold") / rate;
            if (yuan < 1) {
                return Store.fail("金币满" + rate + "才能兑换");
            }
            user.put("gold", String.valueOf(user.getIntValue("gold") - yuan * rate));
            user.put("money", user.getIntValue("money") + yuan);
            JSONObject record = new JSONObject(true);
            record.put("uid", user.getString("id"));
            record.put("exchange_title", "金币兑换零钱");
            record.put("exchange_money", String.valueOf(yuan));
            record.put("exchange_timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            record.put("exchange_type", "消耗" + yuan * rate + "金币");
            store.list("tasks_wallet").add(record);
            return walletAnswer(store, user);
        });
    }

    /** Today's task flags of the user; flags of another day start over. */
    static JSONObject todayTask(JSONObject user) {
        String today = LocalDate.now().toString();
        JSONObject task = user.getJSONObject("myTask");
        if (task == null || (task.getString("day") != null && !today.equals(task.getString("day")))) {
            task = new JSONObject(true);
            task.put("reply", 0);
            task.put("share", 0);
            task.put("yaoqing", 0);
            task.put("wx", 0);
            user.put("myTask", task);
        }
        task.put("day", today);
        return task;
    }

    /**
     * The reply task of a forum reply or news comment: a logged-in user's first one of the day earns the
     * "reply" reward. Gives score_status and gold_status (the score and gold earned, 0 for none) and
     * is_upgrade ("1" when the level rose).
     */
    static JSONObject replyReward(Store store, JSONObject user) {
        JSONObject answer = new JSONObject(true);
        answer.put("score_status", 0);
        answer.put("gold_status", 0);
        answer.put("is_upgrade", "0");
        JSONObject today = user == null ? null : todayTask(user);
        if (today != null && today.getIntValue("reply") == 0) {
            today.put("reply", 1);
            int level = user.getIntValue("level");
            JSONObject earned = award(store.object("tasks"), user, "reply");
            answer.put("score_status", earned.getIntValue("score"));
            answer.put("gold_status", earned.getIntValue("gold"));
            answer.put("is_upgrade", user.getIntValue("level") > level ? "1" : "0");
        }
        return answer;
    }

    /** Adds the task's score and gold and gives them; the level follows the score and never drops. */
    private static JSONObject award(JSONObject config, JSONObject user, String task) {
        JSONObject reward = config.getJSONObject("rewards").getJSONObject(task);
        int integral = user.getIntValue("integral") + reward.getIntValue("score");
        int level = 0;
        for (Object start : config.getJSONArray("levels")) {
            if (integral >= ((Number) start).intValue()) {
                level++;
            }
        }
        user.put("integral", String.valueOf(integral));
        user.put("gold", String.valueOf(user.getIntValue("gold") + reward.getIntValue("gold")));
        user.put("level", String.valueOf(Math.max(level, user.getIntValue("level"))));
        return reward;
    }

    /** bean MyTask: level, score, gold and today's task flags. */
    private static JSONObject taskAnswer(JSONObject user) {
        JSONObject today = todayTask(user);
        return Store.ok("level", user.getIntValue("level"), "score", String.valueOf(user.getIntValue("integral")),
                "gold", user.getIntValue("gold"), "reply", today.getIntValue("reply"),
                "share", today.getIntValue("share"), "yaoqing", today.getIntValue("yaoqing"),
                "wx", today.getIntValue("wx"));
    }

    /** Gold, integral, money and the user's exchange records, newest first. */
    private static JSONObject walletAnswer(Store store, JSONObject user) {
        JSONArray records = new JSONArray();
        for (Object item : store.list("tasks_wallet")) {
            if (String.valueOf(((JSONObject) item).get("uid")).equals(user.getString("id"))) {
                records.add(0, item);
            }
        }
        return Store.ok("gold", String.valueOf(user.getIntValue("gold")),
                "integral", String.valueOf(user.getIntValue("integral")),
                "money", String.valueOf(user.getIntValue("money")), "list", records);
    }
}
