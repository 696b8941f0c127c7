/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's mobile website
 * (手机网, activity/phone/web) in the answer shape those screens parse, {status: "success"|"error", msg,
 * data}. A user whose company has settled in (old_my_companies, yz "1") sets up one site from a template of
 * old_ykb_templates, with some of its columns, a title of 5 to 20 characters and a banner picture; the
 * site then applies for a 微筑 category (old_wz_categories), under review until approved. Sites are in
 * old_ykb_sites (uid, tid, column, title, banner, wz_fid, wz_status: -1 under review, 1 approved).
 * Session: the older base params (mobile_sid, mobile_username), see OldApi.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static server.Store.find;
import static server.Store.str;

public final class OldPhoneApi {

    /** Where a user's site is seen; the app adds the scheme. */
    private static final String SITE_PAGE = "www.site.example/mobile_webview/ykb.php?uid=";

    private OldPhoneApi() {
    }

    private static JsonObject answer(String status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject error(String msg) {
        return answer("error", msg, null);
    }

    private static JsonObject site(JsonObject user) {
        return find("old_ykb_sites", "uid", str(user, "id"));
    }

    /** Why the user may not have a site (company_null, company_checking), or null when the company has settled in. */
    private static String noCompany(JsonObject user) {
        JsonObject company = find("old_my_companies", "user_id", str(user, "id"));
        return company == null ? "company_null" : "1".equals(str(company, "yz")) ? null : "company_checking";
    }

    /** The user's site (url, tid, title, banner), or why there is none (ykb_inexistence, company_…). */
    static JsonObject getMyYkb(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject site = site(user);
        if (site == null) {
            String why = noCompany(user);
            return error(why != null ? why : "ykb_inexistence");
        }
        JsonObject data = Store.pick(site, "tid", "title", "banner");
        data.addProperty("url", SITE_PAGE + str(user, "id"));
        return answer("success", "", data);
    }

    /** The templates with their columns (tid, picture, info[name, channel_name]). */
    static JsonObject getTemplates(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        return answer("success", "", Store.list("old_ykb_templates").deepCopy());
    }

    /** A new site: tid, column (channel names, comma list), title, banner (file). */
    static JsonObject apply(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        if (noCompany(user) != null) {
            return error(noCompany(user));
        }
        if (site(user) != null) {
            return error("ykb_exist");
        }
        if (q.files.get("banner") == null || q.files.get("banner").length == 0) {
            return error("请上传横幅图片");
        }
        JsonObject site = new JsonObject();
        site.addProperty("uid", str(user, "id"));
        String refused = fill(q, site, user);
        if (refused != null) {
            return error(refused);
        }
        Store.list("old_ykb_sites").add(site);
        return answer("success", "", null);
    }

    /** Changes the user's site: tid, column, title, and the banner when one is sent. */
    static JsonObject edit(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject site = site(user);
        if (site == null) {
            return error("ykb_inexistence");
        }
        JsonObject changed = site.deepCopy();
        String refused = fill(q, changed, user);
        if (refused != null) {
            return error(refused);
        }
        for (String f : Arrays.asList("tid", "column", "title", "banner")) {
            site.add(f, changed.get(f));
        }
        return answer("success", "", null);
    }

    /** Sets template, columns, title and a sent banner on the site; why not, or null. */
    private static String fill(Req q, JsonObject site, JsonObject user) {
        JsonObject template = find("old_ykb_templates", "tid", q.get("tid"));
        if (template == null) {
            return "请选择模板";
        }
        List<String> columns = Arrays.asList(q.text("column").split(","));
        int known = 0;
        for (JsonElement c : Store.ids(template, "info")) {
            known += columns.contains(str(c.getAsJsonObject(), "channel_name")) ? 1 : 0;
        }
        if (q.text("column").isEmpty() || known != columns.size()) {
            return "请选择频道";
        }
        int length = q.text("title").trim().length();
        if (length < 5 || length > 20) {
            return "title_length_error";
        }
        site.addProperty("tid", q.get("tid"));
        site.addProperty("column", q.get("column"));
        site.addProperty("title", q.text("title").trim());
        byte[] banner = q.files.get("banner");
        if (banner != null && banner.length > 0) {
            String path = "/uploads/ykb/" + str(user, "id") + "-" + Store.randomHex(6) + ".png";
            Store.uploads.put(path, banner);
            site.addProperty("banner", "http://shop.example" + path);
        }
        return null;
    }

    /** The site's 微筑 state: is_wz 0 not applied, -1 under review, 1 approved. */
    static JsonObject isWz(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject site = site(user);
        if (site == null) {
            return error("ykb_inexistence");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_wz", Store.num(site, "wz_status"));
        return answer("success", "", data);
    }

    /** The 微筑 categories (fid, name). */
    static JsonObject wzSorts(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : Store.list("old_wz_categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("fid", str(e.getAsJsonObject(), "id"));
            o.addProperty("name", str(e.getAsJsonObject(), "name"));
            data.add(o);
        }
        return answer("success", "", data);
    }

    /** fid: the site applies for that 微筑 category, once; it is under review then. */
    static JsonObject applyWz(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject site = site(user);
        if (site == null) {
            return error("ykb_inexistence");
        }
        if (find("old_wz_categories", "id", q.get("fid")) == null) {
            return error("请选择分类");
        }
        if (Store.num(site, "wz_status") != 0) {
            return error("您已提交过微筑申请");
        }
        site.addProperty("wz_fid", q.get("fid"));
        site.addProperty("wz_status", -1);
        return answer("success", "", null);
    }

    // ---- for tests

    /** For tests: gives the user a site as the apply endpoint would, its banner a picture already uploaded. */
    public static void siteForTest(String username, String tid, String column, String title) {
        synchronized (StubServer.class) {
            JsonObject user = find("users", "username", username);
            JsonObject site = new JsonObject();
            site.addProperty("uid", str(user, "id"));
            site.addProperty("tid", tid);
            site.addProperty("column", column);
            site.addProperty("title", title);
            site.addProperty("banner", "http://shop.example/uploads/ykb/" + str(user, "id") + "-banner.png");
            Store.list("old_ykb_sites").add(site);
        }
    }
}
