/*
 * Part of the stand-in of the app's own web API (see StubServer): the endpoints of the older
 * version's tenders and projects (activity/ZTBActivity, ZTBCityManageAdd, ZTBSubsiteActicity,
 * GCXMActivity, GenericListView's tender channels, fragment/cards/ZTBPostsCard,
 * activity/MyPublish/MyPublishActivity, PublishGCXMActivity and PublishZYFBActivity), in the answer
 * shapes they parse.
 * Session as in OldApi (base param mobile_sid). Data: the "old_ztb_*", "old_project_*",
 * "old_gcxm_*", "old_zyfb_items", "old_cbkz_items" and "old_my_companies" lists of stubs/server-data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static server.Store.find;
import static server.Store.rows;
import static server.Store.str;

final class OldTenderApi {

    /** The city id of 全国: no city filter. */
    private static final String NATIONWIDE = "339";

    private OldTenderApi() {
    }

    // ---- tenders

    /**
     * /mobile/ztb_main_news: the sets of category categoryId (of all categories when not sent), each
     * with its news (of city_id when sent, of the site uid when sent), newest first:
     * {data[{id, name, newsSet[News]}]}.
     */
    static JsonObject mainNews(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonObject set : rows("old_ztb_sets")) {
            if (q.get("categoryId") == null || str(set, "category").equals(q.get("categoryId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(set, "id"));
                o.addProperty("name", str(set, "name"));
                o.add("newsSet", news(str(set, "id"), q.get("city_id"), q.get("uid")));
                data.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** /mobile/ztb_construction, _procurement, _mineral, _transaction: {status:1, data[News]} of that kind's set. */
    static JsonObject kindNews(Req q) {
        String kind = q.path.substring(q.path.lastIndexOf("ztb_") + 4);
        JsonArray data = new JsonArray();
        for (JsonObject set : rows("old_ztb_sets")) {
            if (str(set, "kind").equals(kind)) {
                data.addAll(news(str(set, "id"), q.get("city_id"), null));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", data);
        return o;
    }

    /**
     * /mobile/ztb_main_news_list: the news of the set categoryId, as ztb_main_news filters them,
     * paged: {data[News]}.
     */
    static JsonObject newsList(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        return paged(q, news(q.text("categoryId"), q.get("city_id"), q.get("uid")));
    }

    /**
     * /mobile/ztb_news_search: the news of category categoryId (of city_id when sent) whose title
     * holds keyword, paged: {data[News]}.
     */
    static JsonObject newsSearch(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonArray found = new JsonArray();
        for (JsonObject set : rows("old_ztb_sets")) {
            if (str(set, "category").equals(q.text("categoryId"))) {
                for (JsonElement n : news(str(set, "id"), q.get("city_id"), null)) {
                    if (Store.matches(str(n.getAsJsonObject(), "title"), q.text("keyword"))) {
                        found.add(n);
                    }
                }
            }
        }
        return paged(q, found);
    }

    private static JsonObject paged(Req q, JsonArray news) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement n : news) {
            rows.add(n.getAsJsonObject());
        }
        JsonObject o = new JsonObject();
        o.add("data", Store.page(q.params, rows, 20).get("rows"));
        return o;
    }

    private static JsonArray news(String fid, String cityId, String uid) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : rows("old_ztb_news")) {
            if (str(n, "fid").equals(fid) && (isNationwide(cityId) || cityId.equals(str(n, "city_id")))
                    && (uid == null || uid.isEmpty() || uid.equals(str(n, "uid")))) {
                all.add(n);
            }
        }
        all.sort((a, b) -> Integer.compare(Store.num(a, "days_ago"), Store.num(b, "days_ago")));
        long now = System.currentTimeMillis() / 1000;
        JsonArray out = new JsonArray();
        for (JsonObject n : all) {
            JsonObject o = Store.pick(n, "id", "fid", "title", "author", "picurl");
            o.addProperty("posttime", String.valueOf(now - Store.num(n, "days_ago") * 86400L));
            out.add(o);
        }
        return out;
    }

    private static boolean isNationwide(String cityId) {
        return cityId == null || cityId.isEmpty() || cityId.equals("null") || cityId.equals(NATIONWIDE);
    }

    /** /mobile/ztb_top_news: the banners of city_id (全国 when not sent): {message, data[picture, fileName, clickUrl]}. */
    static JsonObject topNews(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        String city = isNationwide(q.get("city_id")) ? NATIONWIDE : q.get("city_id");
        JsonArray data = new JsonArray();
        for (JsonObject b : rows("old_ztb_banners")) {
            if (str(b, "city_id").equals(city)) {
                data.add(Store.pick(b, "picture", "fileName", "clickUrl"));
            }
        }
        JsonObject o = OldApi.status("message", data.size() > 0 ? "success" : "empty");
        o.add("data", data);
        return o;
    }

    /** /bf/ztb_support_cities: the cities with tenders, as a bare array [{fid, name}]. */
    static JsonElement supportCities(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject c : rows("old_ztb_cities")) {
            JsonObject o = new JsonObject();
            o.addProperty("fid", Store.num(c, "fid"));
            o.addProperty("name", str(c, "name"));
            out.add(o);
        }
        return out;
    }

    /**
     * /bf/ztb_ztbInfo: the sub-sites of the tender city fid, the sites (uid, and author as title)
     * that published its news, paged, as a bare array [{uid, title}].
     */
    static JsonElement subsites(Req q) {
        List<JsonObject> sites = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject n : rows("old_ztb_news")) {
            if (str(n, "city_id").equals(q.text("fid")) && !str(n, "uid").isEmpty() && seen.add(str(n, "uid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", str(n, "uid"));
                o.addProperty("title", str(n, "author"));
                sites.add(o);
            }
        }
        return Store.page(q.params, sites, 20).get("rows");
    }

    /** /bf/gcxm_cities, fbxm_cities, cbkz_cities: the cities of that section: {status, lists[id, name]}. */
    static JsonObject sectionCities(Req q) {
        String section = q.path.substring(q.path.lastIndexOf('/') + 1, q.path.indexOf("_cities"));
        JsonArray lists = new JsonArray();
        for (JsonObject c : rows("old_project_cities")) {
            if (Store.has(c.getAsJsonArray("sections"), section)) {
                lists.add(Store.pick(c, "id", "name"));
            }
        }
        JsonObject o = OldApi.status("status", "success");
        o.add("lists", lists);
        return o;
    }

    /**
     * /bf/gcxm_card, fbxm_card, cbkz_card: the published projects, sub-contracts or cost-control
     * files in the city named city (all for 全国), newest first: {status, lists[GcxmData: id, title,
     * companyname, updatetime, price, file]}.
     */
    static JsonObject projectCard(Req q) {
        String list = q.path.endsWith("gcxm_card") ? "old_gcxm_items"
                : q.path.endsWith("fbxm_card") ? "old_zyfb_items" : "old_cbkz_items";
        String city = q.text("city");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : rows(list)) {
            if (city.isEmpty() || city.equals("全国") || city.equals(cityName(str(item, "district_id")))) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(Long.parseLong(str(b, "updatetime")), Long.parseLong(str(a, "updatetime"))));
        JsonArray lists = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = Store.pick(item, "id", "title", "updatetime", "price", "file");
            o.addProperty("companyname", str(item, "company_name"));
            lists.add(o);
        }
        JsonObject o = OldApi.status("status", "success");
        o.add("lists", lists);
        return o;
    }

    /**
     * /bf/gcxm_isbuy, fbxm_isbuy: whether the session's user (none when signed out) bought record id,
     * and the page of the record: {status, url, exists}.
     */
    static JsonObject isBuy(Req q) {
        boolean gcxm = q.path.endsWith("gcxm_isbuy");
        JsonObject item = find(gcxm ? "old_gcxm_items" : "old_zyfb_items", "id", q.text("id"));
        if (item == null || OldApi.badSession(q)) {
            return missing();
        }
        JsonObject user = OldApi.user(q);
        boolean bought = false;
        for (JsonObject p : rows("old_project_purchases")) {
            bought |= user != null && str(p, "user_id").equals(str(user, "id")) && str(p, "id").equals(str(item, "id"))
                    && str(p, "kind").equals(gcxm ? "gcxm" : "fbxm");
        }
        JsonObject o = OldApi.status("status", "success");
        o.addProperty("url", "http://www.site.example/mobile_webview/" + (gcxm ? "gcxm" : "fbxm") + "_detail.php?id=" + str(item, "id"));
        o.addProperty("exists", bought);
        return o;
    }

    private static String cityName(String id) {
        for (JsonObject p : rows("old_project_provinces")) {
            for (JsonElement c : p.getAsJsonArray("cities")) {
                if (str(c.getAsJsonObject(), "id").equals(id)) {
                    return str(c.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    // ---- publishing projects and sub-contracts

    /** /jph/get_my_company_v2: the user's company {status, data{title, yz, sorts…}}, or {status:error, msg:company_null}. */
    static JsonObject myCompany(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject company = find("old_my_companies", "user_id", str(user, "id"));
        if (company == null) {
            JsonObject o = OldApi.status("status", "error");
            o.addProperty("msg", "company_null");
            return o;
        }
        JsonObject data = company.deepCopy();
        if (!data.has("sorts")) {
            data.add("sorts", new JsonArray());
        }
        JsonObject o = OldApi.status("status", "success");
        o.add("data", data);
        return o;
    }

    /** /mobile/gcxm_allsorts: {status, lists[id, name, code]}. */
    static JsonObject sorts(Req q) {
        return sortList(rows("old_gcxm_sorts"));
    }

    /** /mobile/project_section. */
    static JsonObject sections(Req q) {
        return sortList(rows("old_project_sections"));
    }

    /** /mobile/project_province. */
    static JsonObject provinces(Req q) {
        return sortList(rows("old_project_provinces"));
    }

    /** /mobile/project_city: the cities of the province whose code is sent. */
    static JsonObject cities(Req q) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject province = find("old_project_provinces", "code", q.text("code"));
        if (province != null) {
            for (JsonElement c : province.getAsJsonArray("cities")) {
                out.add(c.getAsJsonObject());
            }
        }
        return sortList(out);
    }

    private static JsonObject sortList(List<JsonObject> rows) {
        JsonArray lists = new JsonArray();
        for (JsonObject r : rows) {
            lists.add(Store.pick(r, "id", "name", "code"));
        }
        JsonObject o = OldApi.status("status", "success");
        o.add("lists", lists);
        return o;
    }

    /** /mobile/get_province_by_cityid: {status, info{province_id}} of city id. */
    static JsonObject provinceOfCity(Req q) {
        for (JsonObject p : rows("old_project_provinces")) {
            for (JsonElement c : p.getAsJsonArray("cities")) {
                if (str(c.getAsJsonObject(), "id").equals(q.text("id"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("province_id", str(p, "id"));
                    JsonObject o = OldApi.status("status", "success");
                    o.add("info", info);
                    return o;
                }
            }
        }
        JsonObject o = OldApi.status("status", "error");
        o.addProperty("msg", "no such city");
        return o;
    }

    private static final String[] GCXM_FIELDS = {"title", "district_id", "sort", "step", "area", "cost_price",
        "start_time", "end_time", "item_address", "introduction", "company_name", "linkman", "tel", "mobile", "address"};
    private static final String[] ZYFB_FIELDS = {"title", "district_id", "area", "cost_price", "start_time",
        "end_time", "item_address", "introduction", "company_name", "linkman", "tel", "mobile", "address", "remark"};

    /** /mobile/publish_gcxm: a new project of the user's verified company: {status, msg}. */
    static JsonObject publishGcxm(Req q) {
        return save(q, "old_gcxm_items", GCXM_FIELDS, false);
    }

    /** /mobile/edit_gcxm: the user's project item_id changed: {status, msg}. */
    static JsonObject editGcxm(Req q) {
        return save(q, "old_gcxm_items", GCXM_FIELDS, true);
    }

    static JsonObject publishZyfb(Req q) {
        return save(q, "old_zyfb_items", ZYFB_FIELDS, false);
    }

    static JsonObject editZyfb(Req q) {
        return save(q, "old_zyfb_items", ZYFB_FIELDS, true);
    }

    /** /mobile/my_gcxm: the user's projects, last saved first: MyPublishContainer {status, lists[ID, title, status, createTime]}. */
    static JsonObject myGcxmList(Req q) {
        return mine(q, "old_gcxm_items");
    }

    /** /mobile/my_zyfb: the user's sub-contracts. */
    static JsonObject myZyfbList(Req q) {
        return mine(q, "old_zyfb_items");
    }

    private static JsonObject mine(Req q, String list) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : rows(list)) {
            if (str(item, "user_id").equals(str(user, "id"))) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(Long.parseLong(str(b, "updatetime")), Long.parseLong(str(a, "updatetime"))));
        JsonArray lists = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = Store.pick(item, "title", "status");
            o.addProperty("ID", str(item, "id"));
            o.addProperty("createTime", str(item, "updatetime"));
            lists.add(o);
        }
        JsonObject o = OldApi.status("status", "success");
        o.add("lists", lists);
        return o;
    }

    private static JsonObject save(Req q, String list, String[] fields, boolean edit) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject company = find("old_my_companies", "user_id", str(user, "id"));
        if (company == null || !"1".equals(str(company, "yz"))) {
            JsonObject o = OldApi.status("status", "error");
            o.addProperty("msg", "请先完成企业入驻");
            return o;
        }
        JsonObject item;
        if (edit) {
            item = find(list, "id", q.text("item_id"));
            if (item == null || !str(item, "user_id").equals(str(user, "id"))) {
                JsonObject o = OldApi.status("status", "error");
                o.addProperty("msg", "没有这条信息");
                return o;
            }
        } else {
            item = new JsonObject();
            item.addProperty("id", Store.nextId(list, "id"));
            item.addProperty("user_id", str(user, "id"));
            item.addProperty("status", "1");
            item.addProperty("price", "0.00");
            item.addProperty("file", "");
            Store.list(list).add(item);
        }
        for (String f : fields) {
            item.addProperty(f, q.text(f));
        }
        item.addProperty("updatetime", Store.now());
        JsonObject o = OldApi.status("status", "success");
        o.addProperty("msg", "success");
        return o;
    }

    /** /mobile/myitem_gczx: the user's project item_id as GCXMContainer {status, item{…}}. */
    static JsonObject myGcxm(Req q) {
        JsonObject item = own(q, "old_gcxm_items", q.text("item_id"));
        if (item == null) {
            return missing();
        }
        JsonObject out = shaped(item);
        out.addProperty("sortID", str(item, "sort"));
        out.addProperty("step", str(item, "step"));
        JsonObject o = OldApi.status("status", "success");
        o.add("item", out);
        return o;
    }

    /** /mobile/mysubpackage: the user's sub-contract subpackage_id as ZYFBContainer {status, subpackage{…}}. */
    static JsonObject myZyfb(Req q) {
        JsonObject item = own(q, "old_zyfb_items", q.text("subpackage_id"));
        if (item == null) {
            return missing();
        }
        JsonObject out = shaped(item);
        out.addProperty("remarks", str(item, "remark"));
        JsonObject o = OldApi.status("status", "success");
        o.add("subpackage", out);
        return o;
    }

    private static JsonObject own(Req q, String list, String id) {
        JsonObject user = OldApi.user(q);
        JsonObject item = find(list, "id", id);
        return user == null || item == null || !str(item, "user_id").equals(str(user, "id")) ? null : item;
    }

    private static JsonObject missing() {
        JsonObject o = OldApi.status("status", "error");
        o.addProperty("msg", "没有这条信息");
        return o;
    }

    private static JsonObject shaped(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(item, "title"));
        o.addProperty("buildingArea", str(item, "area"));
        o.addProperty("costPrice", str(item, "cost_price"));
        o.addProperty("itemAddress", str(item, "item_address"));
        o.addProperty("companyName", str(item, "company_name"));
        o.addProperty("introduction", str(item, "introduction"));
        o.addProperty("linkman", str(item, "linkman"));
        o.addProperty("tel", str(item, "tel"));
        o.addProperty("mobile", str(item, "mobile"));
        o.addProperty("address", str(item, "address"));
        o.addProperty("itemStartDate", str(item, "start_time"));
        o.addProperty("itemEndDate", str(item, "end_time"));
        o.addProperty("districtID", str(item, "district_id"));
        return o;
    }
}
