/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's company pages
 * (activity/CompanyActivity, CompanyPhotoActivity, SupplyDetailActivity, SuggestionActivity,
 * MyCollectActivity), in the shapes they parse: lists as {tips:[…]}, one object as {tips:{…}} or bare,
 * statuses as {status}. Session as in OldApi (base param mobile_sid). Data: old_companies (uid, rid),
 * old_company_products (kind product | shopping | yuding), old_company_albums (psid, photos),
 * old_company_news, old_company_jobs, old_company_supplies (kind supply | buy), old_company_messages,
 * old_company_supply_comments, old_collects (uid = the user, type, id: a company's rid, else the item id).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.OldApi.badSession;
import static server.OldApi.notLoggedIn;
import static server.OldApi.status;
import static server.OldApi.user;
import static server.Store.find;
import static server.Store.rows;
import static server.Store.str;

final class OldCompanyApi {

    private OldCompanyApi() {
    }

    // ---- the company page

    /** /mobile/company_detail?uid=: the company as the Enterprise bean, {} when unknown. */
    static JsonObject companyDetail(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonObject c = find("old_companies", "uid", q.text("uid"));
        return c == null ? new JsonObject() : enterprise(c);
    }

    /** The company's products (kind product), paged: {tips[id, fid, title, picurl, price]}. */
    static JsonObject companyProducts(Req q) {
        return companyGoods(q, "product");
    }

    /** The company's shop goods (kind shopping), paged. */
    static JsonObject companyShopping(Req q) {
        return companyGoods(q, "shopping");
    }

    private static JsonObject companyGoods(Req q, String kind) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("old_company_products")) {
            if (str(p, "uid").equals(q.text("uid")) && str(p, "kind").equals(kind)) {
                out.add(Store.pick(p, "id", "fid", "title", "picurl", "price"));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** The company's news, newest first: {tips[id, title, content, posttime]}. */
    static JsonObject companyNews(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest("old_company_news")) {
            if (str(n, "uid").equals(q.text("uid"))) {
                out.add(Store.pick(n, "id", "title", "content", "posttime"));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** The company's job offers, newest first: {tips[Job]}. */
    static JsonObject companyJobs(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : newest("old_company_jobs")) {
            if (str(j, "uid").equals(q.text("uid"))) {
                JsonObject o = Store.pick(j, "id", "fid", "title", "workplace", "posttime");
                o.addProperty("companyName", companyTitle(str(j, "uid")));
                out.add(o);
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** What the company offers (kind supply), newest first. */
    static JsonObject companySupply(Req q) {
        return companySupplies(q, "supply");
    }

    /** What the company asks to buy (kind buy), newest first. */
    static JsonObject companyBuy(Req q) {
        return companySupplies(q, "buy");
    }

    private static JsonObject companySupplies(Req q, String kind) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : newest("old_company_supplies")) {
            if (str(s, "uid").equals(q.text("uid")) && str(s, "kind").equals(kind)) {
                out.add(Store.pick(s, "id", "fid", "title", "username", "posttime", "sellprice", "picurl"));
            }
        }
        return OldApi.tips(q, out, 20);
    }

    /** The albums of company id: {tips[psid, name, faceurl]}. */
    static JsonObject companyPhoto(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : rows("old_company_albums")) {
            if (str(a, "uid").equals(q.text("id"))) {
                out.add(Store.pick(a, "psid", "name", "faceurl"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("tips", out);
        return o;
    }

    /** GET ?psid=&company_id=: the photos of one album of that company: {tips[url]}. */
    static JsonObject secondPhoto(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject a : rows("old_company_albums")) {
            if (str(a, "psid").equals(q.text("psid")) && str(a, "uid").equals(q.text("company_id"))) {
                for (JsonElement url : a.getAsJsonArray("photos")) {
                    JsonObject o = new JsonObject();
                    o.add("url", url);
                    out.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("tips", out);
        return o;
    }

    /** Whether the user collected company cid (its rid): "You have a collection" or "no collection". */
    static JsonObject companyIsCollect(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        return status("status", collected(user, "company", q.text("cid")) ? "You have a collection" : "no collection");
    }

    /** Collects company cid, or lets it go when collected already. */
    static JsonObject collectCompany(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        if (find("old_companies", "rid", q.text("cid")) == null) {
            return status("status", "inexistent company");
        }
        return status("status", toggle(user, "company", q.text("cid"))
                ? "collection_company_successfully" : "cancel_collection_successfully");
    }

    /** A message to company cuid: {status: "Success" | "content can not be empty" | …}. */
    static JsonObject leaveMessage(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        if (q.text("content").trim().isEmpty()) {
            return status("status", "content can not be empty");
        }
        if (find("old_companies", "uid", q.text("cuid")) == null) {
            return status("status", "inexistent company");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.nextId("old_company_messages", "id"));
        m.addProperty("cuid", q.text("cuid"));
        m.addProperty("uid", str(user, "id"));
        m.addProperty("content", q.text("content"));
        m.addProperty("posttime", Store.now());
        Store.list("old_company_messages").add(m);
        return status("status", "Success");
    }

    // ---- supply and buy listings

    /** One listing (fid, id): {tips: Product}, {tips: null} when unknown. */
    static JsonObject supplyDetail(Req q) {
        if (badSession(q)) {
            return notLoggedIn();
        }
        JsonObject s = supply(q);
        JsonObject o = new JsonObject();
        o.add("tips", s == null ? null : Store.pick(s, "id", "fid", "title", "picurl", "sellprice", "address", "posttime",
                "username", "linkman", "mobphone", "content", "cname"));
        return o;
    }

    /** Whether the user collected listing id: "has collected" or "not collected". */
    static JsonObject supplyIsCollect(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        return status("status", collected(user, "supply_demand", q.text("id")) ? "has collected" : "not collected");
    }

    /** Collects listing id, or lets it go when collected already. */
    static JsonObject supplyCollect(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        if (find("old_company_supplies", "id", q.text("id")) == null) {
            return status("status", "inexistent supply");
        }
        return status("status", toggle(user, "supply_demand", q.text("id")) ? "collect_successfully" : "cancel_collection_success");
    }

    /** A comment on listing (fid, id): {status: "postcomment_successfully" | reason}. */
    static JsonObject supplyComment(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        if (q.text("content").trim().isEmpty()) {
            return status("status", "content can not be empty");
        }
        if (supply(q) == null) {
            return status("status", "inexistent supply");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.nextId("old_company_supply_comments", "id"));
        c.addProperty("supply_id", q.text("id"));
        c.addProperty("uid", str(user, "id"));
        c.addProperty("content", q.text("content"));
        c.addProperty("posttime", Store.now());
        Store.list("old_company_supply_comments").add(c);
        return status("status", "postcomment_successfully");
    }

    private static JsonObject supply(Req q) {
        JsonObject s = find("old_company_supplies", "id", q.text("id"));
        return s != null && str(s, "fid").equals(q.text("fid")) ? s : null;
    }

    // ---- my favourites

    /**
     * The user's favourites of one kind (operation product | shopping | yuding | supply_demand |
     * company), last collected first: {tips[id, fid, title, picurl]}, companies as Enterprise.
     */
    static JsonObject myCollect(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        String type = q.text("operation");
        JsonArray out = new JsonArray();
        List<JsonObject> collects = rows("old_collects");
        for (int i = collects.size() - 1; i >= 0; i--) {
            JsonObject c = collects.get(i);
            if (!str(c, "uid").equals(str(user, "id")) || !str(c, "type").equals(type)) {
                continue;
            }
            JsonObject item;
            if (type.equals("company")) {
                JsonObject company = find("old_companies", "rid", str(c, "id"));
                item = company == null ? null : enterprise(company);
            } else {
                JsonObject found = find(type.equals("supply_demand") ? "old_company_supplies" : "old_company_products", "id", str(c, "id"));
                item = found == null || (!type.equals("supply_demand") && !str(found, "kind").equals(type))
                        ? null : Store.pick(found, "id", "fid", "title", "picurl");
            }
            if (item != null) {
                out.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("tips", out);
        return o;
    }

    private static boolean collected(JsonObject user, String type, String id) {
        for (JsonObject c : rows("old_collects")) {
            if (str(c, "uid").equals(str(user, "id")) && str(c, "type").equals(type) && str(c, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the favourite or takes it out; true when it is collected afterwards. */
    private static boolean toggle(JsonObject user, String type, String id) {
        JsonArray all = Store.list("old_collects");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (str(c, "uid").equals(str(user, "id")) && str(c, "type").equals(type) && str(c, "id").equals(id)) {
                all.remove(i);
                return false;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("uid", str(user, "id"));
        c.addProperty("type", type);
        c.addProperty("id", id);
        all.add(c);
        return true;
    }

    // ---- shared

    /** A seller's name: its company's, else its shop store's. */
    static String companyTitle(String uid) {
        JsonObject c = find("old_companies", "uid", uid);
        c = c == null ? find("old_shop_stores", "uid", uid) : c;
        return c == null ? "" : str(c, "title");
    }

    private static JsonObject enterprise(JsonObject c) {
        return Store.pick(c, "rid", "uid", "title", "banner", "content_simple", "picurl", "qy_address",
                "qy_contact_mobile", "qy_contact_tel");
    }

    private static List<JsonObject> newest(String list) {
        List<JsonObject> all = rows(list);
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "posttime")), Long.parseLong(str(a, "posttime"))));
        return all;
    }
}
