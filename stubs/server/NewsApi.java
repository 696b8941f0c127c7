/*
 * Part of the stand-in of the app's own web API (see StubServer): the news endpoints /api/news/*
 * (categories and their order, the feed by city or category, search, the subscription accounts
 * 筑脸号 and their news, the user's own published news).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.fail;
import static server.StubServer.notLoggedIn;
import static server.StubServer.ok;
import static server.Store.find;
import static server.Store.ids;
import static server.Store.num;
import static server.Store.str;

final class NewsApi {

    static final String NEWS_PAGE = "http://app.service.example/h5/news/";
    static final String ZLH_PAGE = "http://app.service.example/h5/zlh/";

    private NewsApi() {
    }

    // ---- categories

    /** The categories in the order the user (or this device) saved, else in the default order. */
    static JsonObject getCategory(Req q) {
        JsonArray order = Store.data.getAsJsonObject("category_orders").getAsJsonArray(orderKey(q));
        JsonArray all = Store.list("news_categories");
        if (order == null) {
            return ok("", all.deepCopy());
        }
        JsonArray result = new JsonArray();
        for (JsonElement id : order) {
            JsonObject c = find("news_categories", "id", id.getAsString());
            if (c != null) {
                result.add(c.deepCopy());
            }
        }
        return ok("", result);
    }

    /** categorys = "id,name|id,name|…|": the new order. */
    static JsonObject saveCategory(Req q) {
        JsonArray order = new JsonArray();
        for (String item : q.text("categorys").split("\\|")) {
            String id = item.split(",")[0];
            if (find("news_categories", "id", id) != null) {
                order.add(id);
            }
        }
        if (order.size() == 0) {
            return fail("请至少保留一个栏目");
        }
        Store.data.getAsJsonObject("category_orders").add(orderKey(q), order);
        return ok("保存成功", null);
    }

    private static String orderKey(Req q) {
        JsonObject user = q.user();
        return user != null ? "u" + str(user, "id") : "d" + q.header("machinecode");
    }

    // ---- the feed

    /** Published news of a city (rec_type=city, city_id; "" = 全国; news of no city fit all) or of a category (category_id). */
    static JsonObject getList(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : published()) {
            boolean fits = "category".equals(q.get("rec_type"))
                    ? str(n, "category_id").equals(q.get("category_id"))
                    : q.text("city_id").isEmpty() || str(n, "city_id").isEmpty() || str(n, "city_id").equals(q.get("city_id"));
            if (fits) {
                rows.add(item(n));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject search(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : published()) {
            if (Store.matches(str(n, "title"), q.get("keyword"))) {
                rows.add(item(n));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** Published news, pinned first, newest first. */
    private static List<JsonObject> published() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("news")) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "stick")).reversed()
                .thenComparing(n -> str(n, "publishtime"), Comparator.reverseOrder()));
        return rows;
    }

    /** A news row (NewsListBean.ItemNews). */
    private static JsonObject item(JsonObject n) {
        JsonObject o = Store.pick(n, "id", "title", "source", "image", "images", "publishtime", "stick");
        o.addProperty("is_ad", num(n, "is_ad"));
        o.addProperty("url", NEWS_PAGE + str(n, "id"));
        return o;
    }

    // ---- 筑脸号 (subscription accounts)

    static JsonObject getZlhs(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("zlhs")) {
            if (Store.matches(str(e.getAsJsonObject(), "title"), q.get("keyword"))) {
                rows.add(zlh(e.getAsJsonObject(), q.user()));
            }
        }
        Comparator<JsonObject> order = "follows".equals(q.get("orderby"))
                ? Comparator.comparingInt(o -> num(o, "follows"))
                : Comparator.comparing(o -> str(o, "createtime"));
        rows.sort("asc".equals(q.get("ordertype")) ? order : order.reversed());
        return ok("", Store.page(q.params, rows, 10));
    }

    /** The accounts the user follows. */
    static JsonObject getMyZlhs(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("zlhs")) {
            if (Store.has(ids(e.getAsJsonObject(), "followers"), str(me, "id"))) {
                rows.add(zlh(e.getAsJsonObject(), me));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject getZlh(Req q) {
        JsonObject z = find("zlhs", "id", q.get("id"));
        return z == null ? fail("该筑脸号不存在") : ok("", zlh(z, q.user()));
    }

    /** zlh_id: follows the account, or stops following it. */
    static JsonObject follow(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject z = find("zlhs", "id", q.get("zlh_id"));
        if (z == null) {
            return fail("该筑脸号不存在");
        }
        boolean on = Store.toggle(ids(z, "followers"), str(me, "id"));
        return ok(on ? "关注成功" : "已取消关注", null);
    }

    /** The published news of the account's user (user_id). */
    static JsonObject getZlhNews(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : published()) {
            if (str(n, "user_id").equals(q.get("user_id"))) {
                JsonObject o = Store.pick(n, "id", "title", "clicks", "image", "publishtime", "stick");
                o.addProperty("url", NEWS_PAGE + str(n, "id"));
                rows.add(o);
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** An account as ZhuLianHaoItem: follows, isfollow and its latest news title computed. */
    static JsonObject zlh(JsonObject z, JsonObject me) {
        JsonObject o = Store.pick(z, "id", "title", "createtime", "face", "user_id");
        JsonArray followers = ids(z, "followers");
        o.addProperty("follows", String.valueOf(followers.size()));
        o.addProperty("isfollow", me != null && Store.has(followers, str(me, "id")) ? "1" : "0");
        o.addProperty("h5", ZLH_PAGE + str(z, "id"));
        String latest = "";
        for (JsonObject n : published()) {
            if (str(n, "user_id").equals(str(z, "user_id"))) {
                latest = str(n, "title");
                break;
            }
        }
        o.addProperty("news_title", latest);
        return o;
    }

    // ---- the user's own news

    /** The user's news of all states, newest first (ZiXUnListBean). */
    static JsonObject getZlNews(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("news")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "user_id").equals(str(me, "id"))) {
                JsonObject o = Store.pick(n, "id", "title", "status", "image", "createtime");
                o.addProperty("url", NEWS_PAGE + str(n, "id"));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        return ok("", Store.page(q.params, rows, 10));
    }

    static JsonObject getSingle(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject n = own(me, q.get("id"));
        if (n == null) {
            return fail("资讯不存在");
        }
        JsonObject o = Store.pick(n, "id", "title", "image", "tags", "content", "category_id", "source");
        JsonObject c = find("news_categories", "id", str(n, "category_id"));
        o.addProperty("category_name", c == null ? "" : str(c, "name"));
        return ok("", o);
    }

    /** A new news of the user, waiting for review (status 0). */
    static JsonObject create(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", Store.nextId("news", "id"));
        n.addProperty("user_id", str(me, "id"));
        n.addProperty("createtime", Store.now());
        n.addProperty("publishtime", Store.now());
        n.addProperty("stick", "0");
        n.addProperty("is_ad", 0);
        n.addProperty("clicks", "0");
        String check = fill(q, n);
        if (check != null) {
            return fail(check);
        }
        Store.list("news").add(n);
        return ok("发布成功，等待审核", null);
    }

    /** Changes the user's news; it goes back to review. */
    static JsonObject edit(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject n = own(me, q.get("id"));
        if (n == null) {
            return fail("资讯不存在");
        }
        String check = fill(q, n.deepCopy());
        if (check != null) {
            return fail(check);
        }
        fill(q, n);
        return ok("修改成功，等待审核", null);
    }

    static JsonObject del(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject n = own(me, q.get("id"));
        if (n == null) {
            return fail("资讯不存在");
        }
        Store.list("news").remove(n);
        return ok("删除成功", null);
    }

    /** Sets the fields sent (title, tags, city, content, image, category, source); why not, or null. */
    private static String fill(Req q, JsonObject n) {
        if (q.text("title").isEmpty() || q.text("content").isEmpty()) {
            return "请填写标题和内容";
        }
        if (find("news_categories", "id", q.get("category")) == null) {
            return "请选择分类";
        }
        n.addProperty("title", q.get("title"));
        n.addProperty("tags", q.text("tags"));
        n.addProperty("city_id", q.text("city"));
        n.addProperty("content", q.get("content"));
        n.addProperty("image", q.text("image"));
        JsonArray images = new JsonArray();
        if (!q.text("image").isEmpty()) {
            images.add(q.get("image"));
        }
        n.add("images", images);
        n.addProperty("category_id", q.get("category"));
        n.addProperty("source", q.get("source") != null ? q.get("source") : "");
        n.addProperty("status", "0");
        return null;
    }

    private static JsonObject own(JsonObject me, String id) {
        JsonObject n = find("news", "id", id);
        return n != null && str(n, "user_id").equals(str(me, "id")) ? n : null;
    }
}
