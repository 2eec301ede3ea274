// Stand-in API server (see ApiServer): the paths of goods, orders, praise forms and addresses.
// Goods (mallGoods) of type goods or cash cost the user's integral, taken off the user's record in the users
// collection (a user short of it is refused); one of type praise is a reward that adds its gold once per user.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MallRoutes {

    private static final int PAGE_SIZE = 10;

    static void register(ApiServer server) {
        final Store store = server.store;
        server.route("/api/2.0.3/app_goods_list.php", request -> {
            // pages count from 0
            JSONArray page = new JSONArray();
            for (Object item : Store.page(store.list("mallGoods"), request.getInt("page", 0) + 1, PAGE_SIZE)) {
                page.add(pick((JSONObject) item, "id", "title", "thumb", "integral"));
            }
            return Store.ok("goodsList", page);
        });
        server.route("/api/2.0.3/app_goods_show.php", request -> {
            JSONObject goods = store.find("mallGoods", "id", request.get("id"));
            if (goods == null) {
                return Store.fail("商品不存在");
            }
            JSONArray list = new JSONArray();
            list.add(pick(goods, "title", "thumb", "integral", "gold", "stock", "notice", "type"));
            return Store.ok("goodsShow", list);
        });
        server.route("/api/2.0.3/app_goods_content.php", request -> {
            JSONObject goods = store.find("mallGoods", "id", request.get("id"));
            String body = goods == null ? "<p>商品不存在</p>"
                    : "<h3>" + goods.getString("title") + "</h3>" + goods.getString("content");
            return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        });
        server.route("/api/2.0.3/app_goods_order.php", request -> {
            JSONObject goods = store.find("mallGoods", "id", request.get("id"));
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (goods == null) {
                return orderFail("商品不存在");
            }
            if (user == null) {
                return orderFail("请先登录");
            }
            if (!hasReceiver(request)) {
                return orderFail("请填写完整的收货信息");
            }
            int cost = goods.getIntValue("integral");
            String refusal = take(goods, user, "integral", "商品已兑完", "积分");
            if (refusal != null) {
                return orderFail(refusal);
            }
            int integral = user.getIntValue("integral");
            JSONObject order = receiver(request);
            order.put("id", store.nextId("mallOrders"));
            order.put("uid", request.get("uid"));
            order.put("goodsId", goods.get("id"));
            order.put("integral", cost);
            order.put("time", System.currentTimeMillis() / 1000);
            store.list("mallOrders").add(order);
            JSONObject data = new JSONObject();
            data.put("data", "兑换成功，消耗" + cost + "积分，剩余" + integral + "积分");
            return Store.ok("msg", "兑换成功", "integral", data);
        });
        server.route("/api/2.0.3/app_praise_status.php", request -> {
            JSONObject praise = store.find("mallGoods", "id", request.get("id"));
            JSONObject user = store.find("users", "id", request.get("uid"));
            if (praise == null || !"praise".equals(praise.getString("type"))) {
                return Store.fail("奖励不存在");
            }
            if (user == null) {
                return Store.fail("请先登录");
            }
            // A reward is claimed once; a later check answers succeed false with the gold as it is.
            boolean claimed = claimOf(store, request) != null;
            if (!claimed) {
                putNumber(user, "gold", user.getIntValue("gold") + praise.getIntValue("gold"));
                JSONObject claim = new JSONObject();
                claim.put("uid", request.get("uid"));
                claim.put("praiseId", request.get("id"));
                claim.put("gold", praise.getIntValue("gold"));
                claim.put("time", Store.now());
                store.list("mallPraiseClaims").add(claim);
            }
            return Store.ok("gold_count", String.valueOf(user.getIntValue("gold")), "succeed", String.valueOf(!claimed));
        });
        server.route("/api/2.0.3/app_praise_form.php", request -> {
            if (store.find("users", "id", request.get("uid")) == null) {
                return Store.fail("请先登录");
            }
            if (!hasReceiver(request)) {
                return Store.fail("请填写完整的收货信息");
            }
            JSONObject claim = claimOf(store, request);
            if (claim == null) {
                return Store.fail("请先领取奖励");
            }
            if (claim.containsKey("address")) {
                return Store.fail("领奖信息已提交");
            }
            claim.putAll(receiver(request));
            return Store.ok("msg", "提交成功");
        });
        server.route("/api/2.0.3/app_address.php", request -> {
            if (store.find("users", "id", request.get("uid")) == null) {
                return Store.fail("请先登录");
            }
            JSONObject address = store.find("mallAddresses", "uid", request.get("uid"));
            JSONObject answer = Store.ok("name", "", "tel", "", "address", "");
            if (address != null) {
                answer.putAll(pick(address, "name", "tel", "address"));
            }
            return answer;
        });
        server.route("/api/2.0.3/app_address_save.php", request -> {
            if (store.find("users", "id", request.get("uid")) == null) {
                return Store.fail("请先登录");
            }
            if (!hasReceiver(request)) {
                return Store.fail("请填写完整的收货信息");
            }
            JSONObject address = store.find("mallAddresses", "uid", request.get("uid"));
            if (address == null) {
                address = new JSONObject();
                address.put("uid", request.get("uid"));
                store.list("mallAddresses").add(address);
            }
            address.putAll(receiver(request));
            return Store.ok();
        });
    }

    private static JSONObject pick(JSONObject from, String... fields) {
        JSONObject picked = new JSONObject(true);
        for (String field : fields) {
            picked.put(field, from.get(field));
        }
        return picked;
    }

    /** The request's user's claim (uid) of the reward (id), or null. */
    private static JSONObject claimOf(Store store, Request request) {
        for (Object item : store.list("mallPraiseClaims")) {
            JSONObject claim = (JSONObject) item;
            if (claim.getString("uid").equals(request.get("uid")) && claim.getString("praiseId").equals(request.get("id"))) {
                return claim;
            }
        }
        return null;
    }

    private static boolean hasReceiver(Request request) {
        return !request.get("name", "").trim().isEmpty() && !request.get("tel", "").trim().isEmpty()
                && !request.get("address", "").trim().isEmpty();
    }

    private static JSONObject receiver(Request request) {
        JSONObject receiver = new JSONObject(true);
        receiver.put("name", request.get("name").trim());
        receiver.put("tel", request.get("tel").trim());
        receiver.put("address", request.get("address").trim());
        return receiver;
    }

    /** The order form's answer shows integral.data in every case, so a refusal carries its message there too. */
    private static JSONObject orderFail(String msg) {
        JSONObject answer = Store.fail(msg);
        JSONObject data = new JSONObject();
        data.put("data", msg);
        answer.put("integral", data);
        return answer;
    }

    /**
     * Takes one of the goods for its cost, paid from the user's field of the same name (in the unit); the
     * refusal, or null when taken.
     */
    private static String take(JSONObject item, JSONObject user, String field, String soldOut, String unit) {
        int stock = item.getIntValue("stock");
        int cost = item.getIntValue(field);
        int have = user.getIntValue(field);
        if (stock <= 0) {
            return soldOut;
        }
        if (have < cost) {
            return unit + "不足，还差" + (cost - have) + unit;
        }
        putNumber(user, field, have - cost);
        item.put("stock", stock - 1);
        return null;
    }

    /** Writes a count back in the type the user record keeps it (text or number). */
    private static void putNumber(JSONObject record, String field, int value) {
        record.put(field, record.get(field) instanceof String ? (Object) String.valueOf(value) : value);
    }
}
