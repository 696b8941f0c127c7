/*
 * Part of the stand-in of the app's own web API (see StubServer): the endpoints of the older
 * version's screens (activity/, fragment/), in the answer shapes they parse — no common envelope:
 * lists as {tips:[…]} or {data:[…]} or a bare array, statuses as {status|message}. Their session is
 * the base param mobile_sid (issued by sso_login, kept with the other log-in tokens); a request that
 * sends an unknown one is refused. Data: the "old_*" lists of stubs/server-data.json and the users.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.Store.find;
import static server.Store.rows;
import static server.Store.str;

final class OldApi {

    /** The city id the older screens use for nationwide (全国). */
    private static final String NATIONWIDE = "339";

    private OldApi() {
    }

    // ---- session

    /** The user of the request's mobile_sid (and mobile_username, when sent), or null. */
    static JsonObject user(Req q) {
        String uid = Store.sessions.get(q.text("mobile_sid"));
        JsonObject user = uid == null ? null : find("users", "id", uid);
        if (user != null && q.get("mobile_username") != null && !q.get("mobile_username").equals(str(user, "username"))) {
            return null;
        }
        return user;
    }

    /** True when the request names a session the server does not know (an empty mobile_sid is no session). */
    static boolean badSession(Req q) {
        return !q.text("mobile_sid").isEmpty() && user(q) == null;
    }

    static JsonObject status(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonObject notLoggedIn() {
        JsonObject o = status("status", "error");
        o.addProperty("message", "not login");
        o.addProperty("msg", "请先登录");
        return o;
    }

    /** Sign-in by name and password: the user (uid, username, sid, im_pass, allow_add…) or {status:error,msg}. */
    static JsonObject ssoLogin(Req q) {
        JsonObject user = find("users", "username", q.text("username"));
        if (user == null || !str(user, "password").equals(q.text("password"))) {
            JsonObject o = status("status", "error");
            o.addProperty("msg", "用户名或密码错误");
            return o;
        }
        String sid = Store.randomHex(16);
        Store.sessions.put(sid, str(user, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(user, "id"));
        o.addProperty("username", str(user, "username"));
        o.addProperty("sid", sid);
        o.addProperty("headPic", str(user, "face"));
        o.addProperty("mobile", str(user, "mobile"));
        o.addProperty("gender", str(user, "sex"));
        o.addProperty("sightml", str(user, "signature"));
        o.addProperty("residecity", str(user, "city"));
        o.addProperty("im_pass", str(user, "im_pass"));
        o.addProperty("allow_add", OldChatApi.findable(user) ? "1" : "0");
        for (String f : new String[]{"is_ztb", "ztb_start_date", "ztb_end_date", "group_id"}) {
            if (user.has(f)) {
                o.addProperty(f, str(user, f));
            }
        }
        return o;
    }

    // ---- home

    /** Banners of the home page ({message, data[picture, fileName, clickUrl]}) of kind "home". */
    static JsonObject indexBanners(Req q) {
        return banners(q, "home");
    }

    /** Banners of the news page. */
    static JsonObject newsBanners(Req q) {
        return banners(q, "news");
    }

    private static JsonObject banners(Req q, String kind) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : Store.list("old_banners")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "kind").equals(kind)) {
                data.add(Store.pick(b, "picture", "fileName", "clickUrl"));
            }
        }
        JsonObject o = status("message", "success");
        o.add("data", data);
        return o;
    }

    /** The headline strip: {status, data[scrollText, clickUrl, imageurl]}, newest first. */
    static JsonObject buildingHead(Req q) {
        JsonArray data = new JsonArray();
        List<JsonObject> heads = rows("old_head_texts");
        heads.sort((a, b) -> Long.compare(Long.parseLong(str(b, "posttime")), Long.parseLong(str(a, "posttime"))));
        for (JsonObject h : heads) {
            data.add(Store.pick(h, "scrollText", "clickUrl", "imageurl"));
        }
        JsonObject o = status("status", data.size() > 0 ? "success" : "empty");
        o.add("data", data);
        return o;
    }

    /** Recommended goods: {data[fid, id, name, picUrl, price]}. */
    static JsonObject recommendProducts(Req q) {
        JsonArray data = new JsonArray();
        for (JsonObject p : rows("old_products")) {
            if (Store.num(p, "recommend") == 1) {
                JsonObject o = Store.pick(p, "price");
                o.addProperty("name", str(p, "title"));
                o.addProperty("picUrl", str(p, "picurl"));
                o.addProperty("id", Store.num(p, "id"));
                o.addProperty("fid", Store.num(p, "fid"));
                data.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Recommended companies: {data[picture, clickUrl]}. */
    static JsonObject recommendEnterprises(Req q) {
        JsonArray data = new JsonArray();
        for (JsonObject c : rows("old_enterprises")) {
            if (Store.num(c, "recommend") == 1) {
                data.add(Store.pick(c, "picture", "clickUrl"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    // ---- news

    /**
     * /mobile/m_getnews_api: with keyword, a search of the titles in one city (city_id; 全国 = all)
     * as {tips[NewsSearch]}; else the news of fid (ids joined by "_") or of levels, newest first, as
     * {tips[News]}; page/pagesize when sent.
     */
    static JsonObject getNews(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        String keyword = q.get("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest()) {
            if (keyword != null) {
                String city = q.text("city_id");
                if (Store.matches(str(n, "title"), keyword)
                        && (city.isEmpty() || city.equals(NATIONWIDE) || city.equals(str(n, "city_id")))) {
                    out.add(Store.pick(n, "id", "fid", "title", "author", "posttime", "picurl"));
                }
            } else if (inFids(n, q.get("fid")) && (q.get("levels") == null || q.get("levels").equals(str(n, "levels")))) {
                out.add(newsRow(n));
            }
        }
        return tips(q, out, 20);
    }

    /** /mobile/m_getnews_api_2: the news of categoryId (or levels), paged: {tips[News]}. */
    static JsonObject getNews2(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest()) {
            if ((q.get("categoryId") == null || q.get("categoryId").equals(str(n, "fid")))
                    && (q.get("levels") == null || q.get("levels").equals(str(n, "levels")))) {
                out.add(newsRow(n));
            }
        }
        return tips(q, out, 20);
    }

    /** /mobile/news_list: categoryId, pageIndex, pageSize → {message, data[NewsContent]} (ids as numbers). */
    static JsonObject newsList(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : newest()) {
            if (q.text("categoryId").equals(str(n, "fid"))) {
                JsonObject o = Store.pick(n, "title", "picurl", "posttime", "copyfrom");
                o.addProperty("id", Store.num(n, "id"));
                o.addProperty("fid", Store.num(n, "fid"));
                rows.add(o);
            }
        }
        java.util.Map<String, String> paging = new java.util.HashMap<>();
        paging.put("page", q.get("pageIndex"));
        paging.put("pagesize", q.get("pageSize"));
        JsonObject o = status("message", "success");
        o.add("data", Store.page(paging, rows, 10).get("rows"));
        return o;
    }

    /** /mobile/get_sort: the news categories as a bare array [{id, sortName}]. */
    static JsonElement getSort(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject s : rows("old_news_sorts")) {
            out.add(Store.pick(s, "id", "sortName"));
        }
        return out;
    }

    /** /mobile/news_push: the news pushed to users, newest first, as a bare array [News]. */
    static JsonElement newsPush(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : newest()) {
            if (Store.num(n, "pushed") == 1) {
                JsonObject o = newsRow(n);
                o.addProperty("content", str(n, "content"));
                o.addProperty("imgUrl", str(n, "picurl"));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject newsRow(JsonObject n) {
        return Store.pick(n, "id", "fid", "fname", "title", "author", "copyfrom", "picurl", "posttime");
    }

    private static boolean inFids(JsonObject n, String fids) {
        return fids == null || fids.isEmpty() || Arrays.asList(fids.split("_")).contains(str(n, "fid"));
    }

    private static List<JsonObject> newest() {
        List<JsonObject> all = rows("old_news");
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "posttime")), Long.parseLong(str(a, "posttime"))));
        return all;
    }

    static JsonObject tips(Req q, List<JsonObject> rows, int size) {
        JsonObject o = new JsonObject();
        o.add("tips", Store.page(q.params, rows, size).get("rows"));
        return o;
    }

    // ---- cities

    /**
     * /mobile/AllCities: {data[City: id, name, letter, pingYin, hasBranch, exists_*]}; pingYin is ""
     * when the data has none (the app keeps a recent city only with one).
     */
    static JsonObject allCities(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : rows("old_cities")) {
            JsonObject o = Store.pick(c, "name", "letter", "pingYin");
            o.addProperty("id", Store.num(c, "id"));
            o.addProperty("hasBranch", Store.num(c, "hasBranch") == 1);
            for (String f : new String[]{"exists_doc", "exists_ztb", "exists_zxm", "exists_sub"}) {
                o.addProperty(f, Store.num(c, f));
            }
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    // ---- site navigation

    /** /mobile/net_address_get_sort: the categories with their links: {data[name, link[title, copyfromurl]]}. */
    static JsonObject netAddresses(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonObject o = new JsonObject();
        o.add("data", Store.list("old_net_addresses").deepCopy());
        return o;
    }

    // ---- 微筑 company accounts

    /** Categories of the accounts: {data[id, name]}. */
    static JsonObject wzCategories(Req q) {
        JsonArray data = new JsonArray();
        for (JsonObject c : rows("old_wz_categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(c, "id"));
            o.addProperty("name", str(c, "name"));
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Accounts the user follows (needs a session), paged by pageIndex/pageSize: {data[WzCompany]}. */
    static JsonObject wzMyFollow(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        JsonArray follows = Store.ids(user, "wz_follows");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_wz_channels")) {
            if (Store.has(follows, str(c, "rid"))) {
                out.add(c);
            }
        }
        return wzPage(q, out, user);
    }

    /** Recommended accounts: {data[WzCompany]}, subscribed for the session's user. */
    static JsonObject wzCommend(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_wz_channels")) {
            if (Store.num(c, "commend") == 1) {
                out.add(c);
            }
        }
        return wzPage(q, out, user(q));
    }

    /** The accounts of category wzfid. */
    static JsonObject wzForCategory(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_wz_channels")) {
            if (str(c, "wzfid").equals(q.text("wzfid"))) {
                out.add(c);
            }
        }
        return wzPage(q, out, user(q));
    }

    /** Accounts whose name or description holds keyword. */
    static JsonObject wzSearch(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_wz_channels")) {
            if (!q.text("keyword").isEmpty()
                    && (str(c, "name").contains(q.text("keyword")) || str(c, "description").contains(q.text("keyword")))) {
                out.add(c);
            }
        }
        return wzPage(q, out, user(q));
    }

    private static JsonObject wzPage(Req q, List<JsonObject> rows, JsonObject user) {
        JsonArray follows = user == null ? new JsonArray() : Store.ids(user, "wz_follows");
        List<JsonObject> shaped = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject o = Store.pick(c, "name", "logo", "url", "description");
            o.addProperty("rid", Store.num(c, "rid"));
            o.addProperty("subscribed", Store.has(follows, str(c, "rid")));
            shaped.add(o);
        }
        java.util.Map<String, String> paging = new java.util.HashMap<>();
        paging.put("page", q.get("pageIndex"));
        paging.put("pagesize", q.get("pageSize"));
        JsonObject o = new JsonObject();
        o.add("data", Store.page(paging, shaped, 10).get("rows"));
        return o;
    }

    /** Follows account companyid: {message: "subscribe success" | reason}. */
    static JsonObject wzSubscribe(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        if (find("old_wz_channels", "rid", q.text("companyid")) == null) {
            return status("message", "no such channel");
        }
        JsonArray follows = Store.ids(user, "wz_follows");
        if (Store.has(follows, q.text("companyid"))) {
            return status("message", "already subscribed");
        }
        follows.add(q.text("companyid"));
        return status("message", "subscribe success");
    }

    /** Stops following account companyid: {message: "cancel subscription success" | reason}. */
    static JsonObject wzCancel(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        JsonArray follows = Store.ids(user, "wz_follows");
        if (!Store.has(follows, q.text("companyid"))) {
            return status("message", "not subscribed");
        }
        Store.toggle(follows, q.text("companyid"));
        return status("message", "cancel subscription success");
    }
}
