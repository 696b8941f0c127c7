/*
 * Part of the stand-in of the app's own web API (see StubServer): the membership area 筑脸 /api/zl/* —
 * member cards (recommended, by city or category, search), one's own card, the resource library,
 * following cards into one's own groups or the default group 0 (人脉圈), the membership goods, orders and the free trial.
 * Orders stay unpaid here: only StubServer.setMembershipForTest gives a membership.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.fail;
import static server.StubServer.notLoggedIn;
import static server.StubServer.ok;
import static server.Store.find;
import static server.Store.ids;
import static server.Store.num;
import static server.Store.optionName;
import static server.Store.str;

/**
 * Each handler takes a parsed request, checks the caller through q.user() and, for calls on one's
 * own card, an unended membership through myCard, then reads or changes the shared Store lists
 * (zls, resources, zl_follows, orders and each user's zl_groups) in place and wraps the answer
 * with ok or fail; a card is added to zls the first time a member's own card is asked for.
 */
final class ZhuLianApi {

    private ZhuLianApi() {
    }

    /** True when the user's membership has not ended. */
    static boolean isMember(JsonObject user) {
        String end = str(user, "zhulian_endtime");
        return !str(user, "zhulian_id").isEmpty() && end.matches("\\d+")
                && Long.parseLong(end) > System.currentTimeMillis() / 1000;
    }

    // ---- member cards

    /** rec_type home (recommended), city (city_id), category (category_id); or keyword. */
    static JsonObject getZls(Req q) {
        String rec = q.text("rec_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("zls")) {
            JsonObject z = e.getAsJsonObject();
            boolean fits = q.get("keyword") != null ? card(z).toString().contains(q.get("keyword"))
                    : "city".equals(rec) ? str(z, "city_id").equals(q.get("city_id"))
                    : "category".equals(rec) ? str(z, "category_id").equals(q.get("category_id"))
                    : num(z, "recommend") == 1;
            if (fits && !str(z, "nickname").isEmpty()) {
                rows.add(card(z));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** A card as a list row (ZhuLianRecommandBean.RowsBean). */
    private static JsonObject card(JsonObject z) {
        JsonObject user = find("users", "id", str(z, "user_id"));
        JsonObject o = Store.pick(z, "id", "user_id", "nickname", "truename", "companyname", "cover", "signature");
        o.addProperty("face", user == null ? "" : str(user, "face"));
        o.addProperty("user_auth", user != null && num(user, "userstatus") == 2 ? "1" : "0");
        o.addProperty("com_auth", user != null && num(user, "companystatus") == 2 ? "1" : "0");
        return o;
    }

    /** id: one card with its resources, as the caller sees it (isfollow). */
    static JsonObject getZlInfo(Req q) {
        JsonObject z = find("zls", "id", q.get("id"));
        if (z == null) {
            return fail("该筑脸不存在");
        }
        JsonObject me = q.user();
        JsonObject user = find("users", "id", str(z, "user_id"));
        JsonObject o = card(z);
        o.remove("face");
        o.addProperty("jobname", str(z, "jobname"));
        o.addProperty("tags", str(z, "tags"));
        o.addProperty("cityname", Store.cityName(str(z, "city_id")));
        StringBuilder certificates = new StringBuilder();
        for (JsonElement c : ids(z, "certificates")) {
            certificates.append(certificates.length() == 0 ? "" : ",").append(c.getAsString());
        }
        o.addProperty("certificates", certificates.toString());
        o.addProperty("h5_com", find("companies", "user_id", str(z, "user_id")) != null
                ? PortalApi.COMPANY_PAGE + str(z, "user_id") : "");
        o.addProperty("mobile", user == null ? "" : str(user, "mobile"));
        o.addProperty("isfollow", me != null && follow(me, str(z, "id")) != null ? "1" : "0");
        o.add("resources", resources(str(z, "id"), "", null));
        return ok("", o);
    }

    /** The user's own card (ZhuLianUserInfoBean); a member without one gets an empty one. */
    static JsonObject getZhuLian(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject z = myCard(me);
        if (z == null) {
            return fail("请先开通筑脸会员");
        }
        JsonObject o = Store.pick(z, "cover", "nickname", "companyname", "jobname", "tags", "signature", "truename",
                "certificates");
        String name = str(z, "category_id").isEmpty() ? "" : optionName("zhulian", str(z, "category_id"));
        // no category chosen yet: null, as the area's profile check reads it
        JsonObject category = new JsonObject();
        category.addProperty("value", str(z, "category_id"));
        category.addProperty("text", name);
        o.add("category", str(z, "category_id").isEmpty() ? com.google.gson.JsonNull.INSTANCE : category);
        o.addProperty("categoryid", str(z, "category_id"));
        o.addProperty("categoryname", name);
        return ok("", o);
    }

    /** id, cover, companyname, jobname, nickname, categoryid, tags, signature, certificates (comma list). */
    static JsonObject saveZhuLian(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject z = myCard(me);
        if (z == null) {
            return fail("请先开通筑脸会员");
        }
        if (q.text("nickname").trim().isEmpty()) {
            return fail("请填写名称");
        }
        for (String f : new String[]{"cover", "companyname", "jobname", "nickname", "tags", "signature"}) {
            z.addProperty(f, q.text(f));
        }
        z.addProperty("category_id", q.text("categoryid"));
        JsonArray certificates = new JsonArray();
        for (String c : q.text("certificates").split(",")) {
            if (!c.isEmpty()) {
                certificates.add(c);
            }
        }
        z.add("certificates", certificates);
        return ok("保存成功", null);
    }

    /** The card of a member (made on first use), or null when the membership is missing or over. */
    private static JsonObject myCard(JsonObject me) {
        if (!isMember(me)) {
            return null;
        }
        JsonObject z = find("zls", "id", str(me, "zhulian_id"));
        if (z == null) {
            z = new JsonObject();
            z.addProperty("id", str(me, "zhulian_id"));
            z.addProperty("user_id", str(me, "id"));
            z.addProperty("nickname", "");
            z.addProperty("truename", me.has("authuserinfo") ? str(me.getAsJsonObject("authuserinfo"), "truename") : "");
            z.addProperty("city_id", str(me, "city_id"));
            z.addProperty("recommend", 0);
            z.add("certificates", new JsonArray());
            Store.list("zls").add(z);
        }
        return z;
    }

    // ---- resources

    /** Resources of a card (zhulian_id) and category (categoryid), or by keyword; newest first. */
    static JsonObject getResources(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : resources(q.text("zhulian_id"), q.text("categoryid"), q.get("keyword"))) {
            rows.add(e.getAsJsonObject());
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    private static JsonArray resources(String zhulianId, String categoryId, String keyword) {
        JsonArray out = new JsonArray();
        JsonArray all = Store.list("resources");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if ((zhulianId.isEmpty() || str(r, "zhulian_id").equals(zhulianId))
                    && (categoryId.isEmpty() || categoryId.equals("0") || str(r, "category_id").equals(categoryId))
                    && Store.matches(str(r, "title") + str(r, "content"), keyword)) {
                JsonObject o = Store.pick(r, "id", "title", "content");
                o.addProperty("categoryname", optionName("zhulian_res", str(r, "category_id")));
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject getResource(Req q) {
        JsonObject r = find("resources", "id", q.get("id"));
        if (r == null) {
            return fail("资源不存在");
        }
        JsonObject o = Store.pick(r, "id", "zhulian_id", "title", "createtime", "content", "category_id");
        JsonObject z = find("zls", "id", str(r, "zhulian_id"));
        o.addProperty("nickname", z == null ? "" : str(z, "nickname"));
        o.addProperty("categoryname", optionName("zhulian_res", str(r, "category_id")));
        return ok("", o);
    }

    /** title, content, categoryid: a new resource on the member's card. */
    static JsonObject addResource(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject z = myCard(me);
        if (z == null) {
            return fail("请先开通筑脸会员");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.nextId("resources", "id"));
        r.addProperty("zhulian_id", str(z, "id"));
        r.addProperty("createtime", Store.now());
        String check = fillResource(q, r);
        if (check != null) {
            return fail(check);
        }
        Store.list("resources").add(r);
        return ok("发布成功", null);
    }

    static JsonObject saveResource(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject r = ownResource(me, q.get("id"));
        if (r == null) {
            return fail("资源不存在");
        }
        String check = fillResource(q, r.deepCopy());
        if (check != null) {
            return fail(check);
        }
        fillResource(q, r);
        return ok("保存成功", null);
    }

    static JsonObject delResource(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject r = ownResource(me, q.get("id"));
        if (r == null) {
            return fail("资源不存在");
        }
        Store.list("resources").remove(r);
        return ok("删除成功", null);
    }

    private static String fillResource(Req q, JsonObject r) {
        if (q.text("title").trim().isEmpty() || q.text("content").trim().isEmpty()) {
            return "请填写标题和内容";
        }
        if (optionName("zhulian_res", q.text("categoryid")).equals(q.text("categoryid"))) {
            return "请选择资源分类";
        }
        r.addProperty("title", q.get("title"));
        r.addProperty("content", q.get("content"));
        r.addProperty("category_id", q.get("categoryid"));
        return null;
    }

    private static JsonObject ownResource(JsonObject me, String id) {
        JsonObject r = find("resources", "id", id);
        return r != null && str(r, "zhulian_id").equals(str(me, "zhulian_id")) ? r : null;
    }

    /** keyword: cards, public groups and resources that hold it. */
    static JsonObject search(Req q) {
        String keyword = q.text("keyword");
        if (keyword.trim().isEmpty()) {
            return fail("请输入关键字");
        }
        JsonObject me = q.user();
        JsonArray users = new JsonArray();
        for (JsonElement e : Store.list("zls")) {
            JsonObject row = card(e.getAsJsonObject());
            if (!str(row, "nickname").isEmpty() && row.toString().contains(keyword)) {
                users.add(row);
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : Store.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "ispublic") == 1 && (str(g, "groupname") + str(g, "tags")).contains(keyword)) {
                JsonObject o = Store.pick(g, "groupid", "groupname", "face", "auth");
                o.addProperty("ismember", me != null && Store.has(ids(g, "members"), str(me, "id")) ? "1" : "0");
                groups.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        result.add("groups", groups);
        result.add("resources", resources("", "", keyword));
        return ok("", result);
    }

    // ---- following cards into groups (人脉圈)

    /** id (a card), groupid: follows the card into that group of the user (or moves it); no groupid: stops. */
    static JsonObject follow(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject z = find("zls", "id", q.get("id"));
        if (z == null) {
            return fail("该筑脸不存在");
        }
        JsonObject f = follow(me, str(z, "id"));
        if (q.text("groupid").isEmpty()) {
            if (f == null) {
                return fail("您还没有关注TA");
            }
            Store.list("zl_follows").remove(f);
            return ok("取消关注成功", null);
        }
        if (!"0".equals(q.get("groupid")) && group(me, q.get("groupid")) == null) {
            return fail("请选择分组");
        }
        if (str(z, "user_id").equals(str(me, "id"))) {
            return fail("不能关注自己");
        }
        if (f == null) {
            f = new JsonObject();
            f.addProperty("user_id", str(me, "id"));
            f.addProperty("zl_id", str(z, "id"));
            Store.list("zl_follows").add(f);
        }
        f.addProperty("group_id", q.get("groupid"));
        return ok("关注成功", null);
    }

    /** id (a followed card), groupid: moves it to that group. */
    static JsonObject saveGroup(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject f = follow(me, q.text("id"));
        if (f == null) {
            return fail("您还没有关注TA");
        }
        if (!"0".equals(q.get("groupid")) && group(me, q.get("groupid")) == null) {
            return fail("分组不存在");
        }
        f.addProperty("group_id", q.get("groupid"));
        return ok("移动成功", null);
    }

    /** The default group (id 0) and the user's groups in order, each with the cards followed into it. */
    static JsonObject getFollows(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray result = new JsonArray();
        JsonArray groups = new JsonArray();
        JsonObject standard = new JsonObject();
        standard.addProperty("id", "0");
        standard.addProperty("name", "默认分组");
        groups.add(standard);
        groups.addAll(ids(me, "zl_groups"));
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            JsonArray users = new JsonArray();
            for (JsonObject f : follows(me, str(g, "id"))) {
                JsonObject z = find("zls", "id", str(f, "zl_id"));
                if (z != null) {
                    JsonObject row = card(z);
                    users.add(Store.pick(row, "id", "truename", "face", "signature"));
                }
            }
            JsonObject o = Store.pick(g, "id", "name");
            o.add("users", users);
            result.add(o);
        }
        return ok("", result);
    }

    /** The user's own groups (not the default one) with how many cards each holds. */
    static JsonObject getGroups(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : ids(me, "zl_groups")) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "name");
            o.addProperty("total", follows(me, str(o, "id")).size());
            result.add(o);
        }
        return ok("", result);
    }

    static JsonObject addGroup(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        String name = q.text("name").trim();
        if (name.isEmpty()) {
            return fail("请输入分组名称");
        }
        long max = 0;
        for (JsonElement e : Store.list("users")) {
            for (JsonElement g : ids(e.getAsJsonObject(), "zl_groups")) {
                max = Math.max(max, Long.parseLong(str(g.getAsJsonObject(), "id")));
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", String.valueOf(max + 1));
        g.addProperty("name", name);
        ids(me, "zl_groups").add(g);
        return ok("添加成功", null);
    }

    static JsonObject editGroup(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject g = group(me, q.get("id"));
        if (g == null) {
            return fail("分组不存在");
        }
        if (q.text("name").trim().isEmpty()) {
            return fail("请输入分组名称");
        }
        g.addProperty("name", q.text("name").trim());
        return ok("修改成功", null);
    }

    /** id: removes the group; the cards in it move to the default group (0). */
    static JsonObject delGroup(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject g = group(me, q.get("id"));
        if (g == null) {
            return fail("分组不存在");
        }
        ids(me, "zl_groups").remove(g);
        for (JsonObject f : follows(me, str(g, "id"))) {
            f.addProperty("group_id", "0");
        }
        return ok("删除成功", null);
    }

    /** ids: the user's group ids in the new order (comma list). */
    static JsonObject sortGroups(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray sorted = new JsonArray();
        for (String id : q.text("ids").split(",")) {
            JsonObject g = group(me, id);
            if (g != null && !sorted.contains(g)) {
                sorted.add(g);
            }
        }
        for (JsonElement g : ids(me, "zl_groups")) {
            if (!sorted.contains(g)) {
                sorted.add(g);
            }
        }
        me.add("zl_groups", sorted);
        return ok("排序成功", null);
    }

    private static JsonObject group(JsonObject me, String id) {
        for (JsonElement e : ids(me, "zl_groups")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject follow(JsonObject me, String zlId) {
        for (JsonElement e : Store.list("zl_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "user_id").equals(str(me, "id")) && str(f, "zl_id").equals(zlId)) {
                return f;
            }
        }
        return null;
    }

    private static List<JsonObject> follows(JsonObject me, String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.list("zl_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "user_id").equals(str(me, "id")) && str(f, "group_id").equals(groupId)) {
                out.add(f);
            }
        }
        return out;
    }

    // ---- membership goods and orders

    static JsonObject getGoods(Req q) {
        return ok("", Store.data.getAsJsonObject("zl_goods").deepCopy());
    }

    /** The free trial: not offered by this stand-in (only setMembershipForTest gives a membership). */
    static JsonObject saveFree(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        return fail(isMember(me) ? "您已是筑脸会员" : "免费体验名额已领完");
    }

    /** A new unpaid Alipay order for the membership goods; the answer is its order string (XML-escaped). */
    static JsonObject pay(Req q) {
        JsonObject order = order(q, "0");
        if (order == null) {
            return notLoggedIn();
        }
        JsonObject goods = Store.data.getAsJsonObject("zl_goods");
        // The order string has a fixed app_id and no sign, sign_type, timestamp or version fields,
        // so the Alipay SDK cannot complete a payment with it, unlike a real Alipay app order
        // string, which the merchant server signs.
        String text = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
                + str(order, "order_no") + "\",\"total_amount\":\"" + str(goods, "price") + "\",\"subject\":\""
                + str(goods, "goodstitle") + "\"}";
        return ok("", text.replace("&", "&amp;").replace("\"", "&quot;"));
    }

    /** A new unpaid WeChat order; the answer holds the fields the WeChat SDK request is built from. */
    static JsonObject wxPay(Req q) {
        JsonObject order = order(q, "1");
        if (order == null) {
            return notLoggedIn();
        }
        JsonObject result = new JsonObject();
        result.addProperty("appid", "wx-stand-in");
        result.addProperty("partnerid", "stand-in");
        result.addProperty("prepayid", "wx" + str(order, "order_no"));
        result.addProperty("noncestr", Store.randomHex(8));
        result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        result.addProperty("package", "Sign=WXPay");
        // Both paySign and noncestr are random hex, and prepayid is built from the order number
        // rather than got from WeChat Pay's unified order, so the WeChat SDK request cannot
        // succeed; a real paySign is a signature over appid, partnerid, prepayid, noncestr,
        // timestamp and package.
        result.addProperty("paySign", Store.randomHex(16));
        return ok("", result);
    }

    private static JsonObject order(Req q, String model) {
        JsonObject me = q.user();
        if (me == null) {
            return null;
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_no", String.valueOf(System.currentTimeMillis()) + Store.RANDOM.nextInt(1000));
        order.addProperty("user_id", str(me, "id"));
        order.addProperty("model", model);
        order.addProperty("status", "unpaid");
        order.addProperty("createtime", Store.now());
        Store.list("orders").add(order);
        return order;
    }
}
