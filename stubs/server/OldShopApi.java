/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's shop
 * (activity/jph, fragment/jph, activity/phone/web store setup) in the shapes it parses: lists and
 * writes as {status:"success"|"error", msg, data}, banners as {status:1, errMsg, data}, the
 * product page as {tips:product} (any product of OldCartApi.product; the pre-order page the bare
 * product), the generic lists' goods as {tips:[…]}, collect and comment as
 * {status:code}. The session is the base param mobile_sid (with mobile_username) of OldApi. Data: the "old_shop_*" lists of
 * stubs/server-data.json (categories, products, stores, orders, couriers, banners, collects,
 * comments) and the "provinces" list for regions. The cart (shop_car / yuding_car) is not here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static server.Store.find;
import static server.Store.num;
import static server.Store.rows;
import static server.Store.str;

final class OldShopApi {

    private static final String NATIONWIDE = "339";

    private OldShopApi() {
    }

    // ---- envelopes

    private static JsonObject ok(JsonElement data) {
        JsonObject o = OldApi.status("status", "success");
        o.addProperty("msg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = OldApi.status("status", "error");
        o.addProperty("msg", msg);
        return o;
    }


    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static JsonArray page(Req q, List<JsonObject> rows, int size) {
        return Store.page(q.params, rows, size).get("rows").getAsJsonArray();
    }

    // ---- banners and categories

    /** Banners of one place (type 1–14): {status:1, data[JPHAD]}; a city's own first, then those for all cities. */
    static JsonObject banner(Req q) {
        JsonArray data = new JsonArray();
        for (JsonObject b : rows("old_shop_banners")) {
            String city = str(b, "cityId");
            if (str(b, "type").equals(q.text("type")) && (city.isEmpty() || city.equals(q.text("cityId")))) {
                JsonObject o = b.deepCopy();
                o.remove("type");
                o.remove("cityId");
                data.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("errMsg", "");
        o.add("data", data);
        return o;
    }

    /** The category tree of a channel: top-level sorts, each with its subItem list. */
    private static JsonArray sorts(String channel, boolean recommendedOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject s : rows("old_shop_sorts")) {
            if (str(s, "channel").equals(channel) && str(s, "parent").equals("0")
                    && (!recommendedOnly || num(s, "recommend") == 1)) {
                JsonObject o = Store.pick(s, "id", "sortName", "picurl");
                JsonArray sub = new JsonArray();
                for (JsonObject c : rows("old_shop_sorts")) {
                    if (str(c, "parent").equals(str(s, "id"))) {
                        sub.add(Store.pick(c, "id", "sortName", "picurl"));
                    }
                }
                o.add("subItem", sub);
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject shoppingAllSorts(Req q) {
        return ok(sorts("shopping", false));
    }

    static JsonObject shopAllSorts(Req q) {
        return ok(sorts("shop", false));
    }

    static JsonObject shoppingRecommendSorts(Req q) {
        return ok(sorts("shopping", true));
    }

    /**
     * The phone's category database (SortUpdateService): a bare array of channels
     * [{sortName, channel, subItem[{id, sortName, subItem[…]}]}], here the shop's two channels.
     */
    static JsonElement topLevelSort(Req q) {
        JsonArray out = new JsonArray();
        String[][] channels = {{"shopping", "商城"}, {"shop", "建材产品"}};
        for (String[] c : channels) {
            JsonObject o = new JsonObject();
            o.addProperty("sortName", c[1]);
            o.addProperty("channel", c[0]);
            o.add("subItem", sorts(c[0], false));
            out.add(o);
        }
        return out;
    }

    // ---- products

    private static List<JsonObject> products(String channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("old_shop_products")) {
            if (str(p, "channel").equals(channel) && str(p, "yz").equals("1")) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing((JsonObject p) -> Long.parseLong(str(p, "posttime"))).reversed());
        return out;
    }

    private static List<JsonObject> simple(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            out.add(Store.pick(p, "id", "fid", "title", "price", "picurl"));
        }
        return out;
    }

    private static List<JsonObject> flagged(String channel, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products(channel)) {
            if (num(p, flag) == 1) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject labelled(String label, List<JsonObject> products) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.add("data", array(simple(products)));
        return o;
    }

    /** The hub's cards: normal[0] picks, [1] specials, [2] building materials; hot sellers per category. */
    static JsonObject homepage(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonArray normal = new JsonArray();
        normal.add(labelled("精选商品", flagged("shopping", "pick")));
        normal.add(labelled("特卖抢购", flagged("shopping", "special")));
        normal.add(labelled("建材产品", products("shop")));
        JsonArray hot = new JsonArray();
        for (JsonElement e : sorts("shopping", false)) {
            JsonObject sort = e.getAsJsonObject();
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject p : products("shopping")) {
                if (inSort(p, sort.get("id").getAsString())) {
                    in.add(p);
                }
            }
            if (!in.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", sort.get("sortName").getAsString());
                o.addProperty("fid", sort.get("id").getAsString());
                o.add("data", array(simple(in)));
                hot.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("normal", normal);
        data.add("category_hot_sell", hot);
        return ok(data);
    }

    /** A channel's home: [0] its picks, [1] its newest (first page of 8). */
    private static JsonObject channelHome(Req q, String channel) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> newest = products(channel);
        JsonArray data = new JsonArray();
        data.add(labelled("精选推荐", flagged(channel, "pick")));
        data.add(labelled("新品上架", newest.subList(0, Math.min(8, newest.size()))));
        return ok(data);
    }

    static JsonObject storeHomepage(Req q) {
        return channelHome(q, "shopping");
    }

    static JsonObject shopHomepage(Req q) {
        return channelHome(q, "shop");
    }

    static JsonObject moreNewsShopping(Req q) {
        return ok(page(q, simple(products("shopping")), 8));
    }

    static JsonObject moreNewsShop(Req q) {
        return ok(page(q, simple(products("shop")), 8));
    }

    static JsonObject shoppingBoutique(Req q) {
        return ok(page(q, simple(flagged("shopping", "pick")), 6));
    }

    static JsonObject shopSpecialOffer(Req q) {
        return ok(page(q, simple(flagged("shop", "special")), 6));
    }

    /** True when the product's category is sort or one of sort's sub-categories. */
    private static boolean inSort(JsonObject p, String sort) {
        if (sort.isEmpty() || str(p, "fid").equals(sort)) {
            return true;
        }
        JsonObject s = find("old_shop_sorts", "id", str(p, "fid"));
        return s != null && str(s, "parent").equals(sort);
    }

    /**
     * The product grid: category fid (with its sub-categories), the city when city_filter is 1
     * (339 = all), keywords in the title, order=price with order_type asc/desc; paged.
     */
    private static JsonObject lists(Req q, String channel) {
        List<JsonObject> out = new ArrayList<>();
        String city = q.text("city_id");
        boolean byCity = "1".equals(q.text("city_filter")) && !city.isEmpty() && !city.equals(NATIONWIDE);
        for (JsonObject p : products(channel)) {
            if (inSort(p, q.text("fid")) && Store.matches(str(p, "title"), q.get("keywords"))
                    && (!byCity || str(p, "city_id").equals(city))) {
                out.add(p);
            }
        }
        if ("price".equals(q.text("order"))) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> Double.parseDouble(str(p, "price")));
            out.sort("desc".equals(q.text("order_type")) ? byPrice.reversed() : byPrice);
        }
        return ok(page(q, simple(out), 10));
    }

    static JsonObject shoppingLists(Req q) {
        return lists(q, "shopping");
    }

    static JsonObject shopLists(Req q) {
        return lists(q, "shop");
    }

    /**
     * The generic lists' goods and products: category fid (with its sub-categories), titles holding
     * key, newest first, {tips[Product]} paged by page/pagesize.
     */
    private static JsonObject tips(Req q, String channel) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products(channel)) {
            if (inSort(p, q.text("fid")) && Store.matches(str(p, "title"), q.get("key"))) {
                JsonObject o = Store.pick(p, "id", "fid", "title", "price", "picurl");
                JsonObject store = find("old_shop_stores", "uid", str(p, "uid"));
                o.addProperty("companyName", store == null ? "" : str(store, "title"));
                o.addProperty("companyname", str(o, "companyName"));
                out.add(o);
            }
        }
        return OldApi.tips(q, out, 20);
    }

    static JsonObject shoppingTips(Req q) {
        return tips(q, "shopping");
    }

    static JsonObject shopTips(Req q) {
        return tips(q, "shop");
    }

    // ---- regions

    /** Provinces as [{id, name}]; the grid's list starts with 全国 (-1). */
    static JsonObject provinces(Req q) {
        JsonArray out = new JsonArray();
        if (q.path.contains("jph_region")) {
            JsonObject all = new JsonObject();
            all.addProperty("id", "-1");
            all.addProperty("name", "全国");
            out.add(all);
        }
        for (JsonElement e : Store.list("provinces")) {
            out.add(Store.pick(e.getAsJsonObject(), "id", "name"));
        }
        return ok(out);
    }

    /** The cities of province_id as [{id, name}]. */
    static JsonObject cities(Req q) {
        JsonObject province = find("provinces", "id", q.text("province_id"));
        if (province == null) {
            return error("no such province");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : province.getAsJsonArray("citys")) {
            out.add(Store.pick(e.getAsJsonObject(), "id", "name"));
        }
        return ok(out);
    }

    private static String provinceName(String id) {
        JsonObject p = find("provinces", "id", id);
        return p == null ? "" : str(p, "name");
    }

    // ---- product page

    /** {tips: product} of productPage(); {tips: null} when unknown. */
    private static JsonObject detail(Req q, String channel) {
        JsonObject o = new JsonObject();
        o.add("tips", productPage(q.text("id"), channel));
        return o;
    }

    /** The product of that kind with its seller (a shop store, else a company) and the seller's first express, or null. */
    private static JsonObject productPage(String id, String channel) {
        JsonObject p = OldCartApi.product(id);
        if (p == null || !str(p, "kind").equals(channel)) {
            return null;
        }
        JsonObject tips = Store.pick(p, "id", "fid", "uid", "title", "price", "market_price", "picurl", "content");
        tips.addProperty("storage", str(p, "stock"));
        tips.addProperty("cityName", Store.cityName(str(p, "city_id")));
        JsonObject store = find("old_shop_stores", "uid", str(p, "uid"));
        JsonObject company = find("old_companies", "uid", str(p, "uid"));
        if (store != null) {
            tips.addProperty("company_name", str(store, "title"));
            tips.addProperty("qy_contact_tel", str(store, "tel"));
            tips.addProperty("company_address", str(store, "address"));
            tips.addProperty("logo", str(store, "logo"));
            tips.addProperty("company_logo", str(store, "logo"));
        } else if (company != null) {
            tips.addProperty("company_name", str(company, "title"));
            tips.addProperty("qy_contact_tel", str(company, "qy_contact_tel"));
            tips.addProperty("company_address", str(company, "qy_address"));
            tips.addProperty("logo", str(company, "picurl"));
            tips.addProperty("company_logo", str(company, "picurl"));
        }
        JsonArray expresses = OldCartApi.expresses(str(p, "uid"), 1);
        tips.add("express_lists", expresses.size() > 0 ? expresses.get(0) : OldCartApi.choice("", "", BigDecimal.ZERO));
        return tips;
    }

    static JsonObject productsDetail(Req q) {
        return detail(q, "shop");
    }

    static JsonObject shoppingDetail(Req q) {
        return detail(q, "shopping");
    }

    /** The pre-order page (product_yuding_detail?fid=&id=): the bare product of productPage(), null when unknown. */
    static JsonElement yudingDetail(Req q) {
        JsonObject p = productPage(q.text("id"), "yuding");
        return p == null ? JsonNull.INSTANCE : p;
    }

    private static String kind(Req q) {
        return q.path.substring(q.path.lastIndexOf('/') + 1).split("_")[0];
    }

    /** {status: "has collected" | "not collected"} for the product id of the query. */
    static JsonObject isCollect(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.status("status", "not login");
        }
        return OldApi.status("status", collect(user, kind(q), q.text("id")) == null ? "not collected" : "has collected");
    }

    private static JsonObject collect(JsonObject user, String kind, String id) {
        for (JsonObject c : rows("old_shop_collects")) {
            if (str(c, "uid").equals(str(user, "id")) && str(c, "kind").equals(kind) && str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Collects the product, or takes it out of the collection when it is in: {status}. */
    static JsonObject doCollect(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.status("status", "not login");
        }
        String kind = kind(q);
        JsonObject c = collect(user, kind, q.text("id"));
        if (c != null) {
            Store.list("old_shop_collects").remove(c);
            return OldApi.status("status", "cancel_collection_success");
        }
        if (OldCartApi.product(q.text("id")) == null) {
            return OldApi.status("status", "Unknown_product");
        }
        c = new JsonObject();
        c.addProperty("uid", str(user, "id"));
        c.addProperty("kind", kind);
        c.addProperty("id", q.text("id"));
        Store.list("old_shop_collects").add(c);
        return OldApi.status("status", "collect_successfully");
    }

    /** A comment (content) on product id: {status: "postcomment_successfully" | reason}. */
    static JsonObject comment(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.status("status", "not login");
        }
        if (q.text("content").trim().isEmpty()) {
            return OldApi.status("status", "content can not be empty");
        }
        if (OldCartApi.product(q.text("id")) == null) {
            return OldApi.status("status", "Unknown_product");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.nextId("old_shop_comments", "id"));
        c.addProperty("uid", str(user, "id"));
        c.addProperty("kind", q.path.substring(q.path.lastIndexOf('_') + 1));
        c.addProperty("pid", q.text("id"));
        c.addProperty("fid", q.text("fid"));
        c.addProperty("content", q.text("content"));
        c.addProperty("posttime", Store.now());
        Store.list("old_shop_comments").add(c);
        return OldApi.status("status", "postcomment_successfully");
    }

    // ---- the seller's store

    private static JsonObject store(JsonObject user) {
        return find("old_shop_stores", "uid", str(user, "id"));
    }

    /** The user's store with its earnings and latest orders, or {status:error, msg:company_null}. */
    static JsonObject myCompany(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject store = store(user);
        if (store == null) {
            return error("company_null");
        }
        JsonObject o = Store.pick(store, "title", "logo", "banner", "content", "linkman", "province_id", "city_id",
                "address", "tel", "mobile", "yz");
        o.addProperty("province_name", provinceName(str(store, "province_id")));
        o.addProperty("city_name", Store.cityName(str(store, "city_id")));
        o.addProperty("has_express", store.has("shipping") ? 1 : 0);
        long now = System.currentTimeMillis() / 1000;
        double today = 0;
        double week = 0;
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : sellerOrders(user, "all")) {
            long age = now - Long.parseLong(str(order, "posttime"));
            if ("1".equals(str(order, "ifpay"))) {
                today += age < 86400 ? Double.parseDouble(str(order, "totalmoney")) : 0;
                week += age < 7 * 86400 ? Double.parseDouble(str(order, "totalmoney")) : 0;
            }
            orders.add(order);
        }
        o.addProperty("today_earning", String.valueOf(today));
        o.addProperty("week_earning", String.valueOf(week));
        o.add("order", array(orders));
        return ok(o);
    }

    /** A code to the store's mobile (the test reads it with StubServer.lastCodeForTest). */
    static JsonObject vcode(Req q) {
        if (OldApi.user(q) == null) {
            return OldApi.notLoggedIn();
        }
        if (!q.text("mobile").matches("1\\d{10}")) {
            return error("mobile_error");
        }
        Store.codes.put(q.text("mobile"), String.format("%06d", Store.RANDOM.nextInt(1000000)));
        return ok(null);
    }

    /** Opens the user's store (name ≥ 5 characters, the code sent to mobile, logo and banner): pending review. */
    static JsonObject applyCompany(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        if (store(user) != null) {
            return error("company_exists");
        }
        JsonObject store = new JsonObject();
        store.addProperty("uid", str(user, "id"));
        store.addProperty("yz", "0");
        JsonObject refused = writeStore(q, store, true);
        if (refused != null) {
            return refused;
        }
        Store.list("old_shop_stores").add(store);
        return ok(null);
    }

    /** Edits the user's store; a new mobile needs its code; logo and banner only when sent. */
    static JsonObject editStore(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject store = store(user);
        if (store == null) {
            return error("company_null");
        }
        JsonObject copy = store.deepCopy();
        JsonObject refused = writeStore(q, copy, !q.text("mobile").equals(str(store, "mobile")));
        if (refused != null) {
            return refused;
        }
        for (String key : copy.keySet()) {
            store.add(key, copy.get(key));
        }
        return ok(null);
    }

    private static JsonObject writeStore(Req q, JsonObject store, boolean checkCode) {
        if (q.text("name").length() < 5) {
            return error("name_length_error");
        }
        if (q.text("linkman").isEmpty()) {
            return error("linkman_null");
        }
        if (checkCode && (q.text("vcode").isEmpty() || !q.text("vcode").equals(Store.codes.get(q.text("mobile"))))) {
            return error("vcode_error");
        }
        if (Store.cityName(q.text("city_id")).isEmpty()) {
            return error("city_error");
        }
        store.addProperty("title", q.text("name"));
        for (String f : new String[]{"content", "linkman", "address", "tel", "mobile", "province_id", "city_id"}) {
            store.addProperty(f, q.text(f));
        }
        for (String f : new String[]{"logo", "banner"}) {
            if (q.files.containsKey(f)) {
                String path = "/uploads/shop/store_" + str(store, "uid") + "_" + f + "_" + Store.randomHex(4) + ".png";
                Store.uploads.put(path, q.files.get(f));
                store.addProperty(f, "http://shop.example" + path);
            } else if (!store.has(f)) {
                return error(f + "_null");
            }
        }
        return null;
    }

    /** The couriers with their defaults and the store's own settings; the store's courier first. */
    static JsonObject expressageLists(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject store = store(user);
        JsonObject shipping = store == null || !store.has("shipping") ? new JsonObject() : store.getAsJsonObject("shipping");
        JsonArray out = new JsonArray();
        for (JsonObject c : rows("old_shop_expressages")) {
            JsonObject o = c.deepCopy();
            JsonObject mine = new JsonObject();
            if (str(c, "shipping_id").equals(str(shipping, "shipping_id"))) {
                mine = Store.pick(shipping, "free_shipping", "fee_compute_mode", "base_fee", "step_fee", "item_fee", "free_money");
            } else {
                mine.addProperty("free_shipping", "0");
                mine.addProperty("fee_compute_mode", "by_weight");
            }
            o.add("user_default_config", mine);
            if (str(c, "shipping_id").equals(str(shipping, "shipping_id"))) {
                JsonArray first = new JsonArray();
                first.add(o);
                first.addAll(out);
                out = first;
            } else {
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Sets the store's courier and fees. */
    static JsonObject setExpressage(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject store = store(user);
        if (store == null) {
            return error("company_null");
        }
        if (find("old_shop_expressages", "shipping_id", q.text("shipping_id")) == null) {
            return error("shipping_error");
        }
        JsonObject shipping = new JsonObject();
        for (String f : new String[]{"shipping_id", "free_shipping", "fee_compute_mode", "item_fee", "base_fee", "step_fee",
                "step_fee1", "pack_fee", "free_money"}) {
            if (q.get(f) != null) {
                shipping.addProperty(f, q.get(f));
            }
        }
        store.add("shipping", shipping);
        return ok(null);
    }

    // ---- the seller's goods (shopping) and products (shop)

    private static JsonObject ownGoods(Req q, String channel) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonArray lists = new JsonArray();
        for (JsonObject p : rows("old_shop_products")) {
            if (str(p, "uid").equals(str(user, "id")) && str(p, "channel").equals(channel)) {
                lists.add(Store.pick(p, "id", "fid", "yz", "title", "price", "picurl", "storage"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("lists", lists);
        o.addProperty("total_rows", String.valueOf(lists.size()));
        return ok(o);
    }

    static JsonObject myShoppingLists(Req q) {
        return ownGoods(q, "shopping");
    }

    static JsonObject myShopLists(Req q) {
        return ownGoods(q, "shop");
    }

    /** Publishes goods (shopping) or a product (shop) of an approved store, with its photos pics[i]. */
    private static JsonObject add(Req q, String channel) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject store = store(user);
        if (store == null || !"1".equals(str(store, "yz"))) {
            return error("company_not_verified");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.nextId("old_shop_products", "id"));
        p.addProperty("channel", channel);
        p.addProperty("uid", str(user, "id"));
        p.addProperty("yz", "1");
        p.addProperty("posttime", Store.now());
        p.add("pics", new JsonArray());
        JsonObject refused = writeGoods(q, p);
        if (refused != null) {
            return refused;
        }
        if (p.getAsJsonArray("pics").size() == 0) {
            return error("pics_null");
        }
        Store.list("old_shop_products").add(p);
        return ok(null);
    }

    static JsonObject addShopping(Req q) {
        return add(q, "shopping");
    }

    static JsonObject addShop(Req q) {
        return add(q, "shop");
    }

    private static JsonObject writeGoods(Req q, JsonObject p) {
        if (q.text("title").isEmpty() || !q.text("price").matches("\\d+(\\.\\d+)?")) {
            return error("title_or_price_error");
        }
        JsonObject sort = find("old_shop_sorts", "id", q.text("fid"));
        if (sort == null || !str(sort, "channel").equals(str(p, "channel"))) {
            return error("fid_error");
        }
        if (Store.cityName(q.text("city_id")).isEmpty()) {
            return error("city_error");
        }
        for (String f : new String[]{"title", "price", "market_price", "brand", "shoptype", "specification", "storage",
                "weight", "content", "fid", "province_id", "city_id"}) {
            if (q.get(f) != null) {
                p.addProperty(f, q.get(f));
            }
        }
        JsonArray pics = p.getAsJsonArray("pics");
        for (int i = 0; i < 9; i++) {
            byte[] file = q.files.get("pics[" + i + "]");
            if (file != null) {
                String pid = nextPid(pics);
                String path = "/uploads/shop/" + str(p, "id") + "_" + pid + ".png";
                Store.uploads.put(path, file);
                JsonObject pic = new JsonObject();
                pic.addProperty("pid", pid);
                pic.addProperty("imgurl", "http://shop.example" + path);
                pics.add(pic);
            }
        }
        if (pics.size() > 0) {
            p.addProperty("picurl", str(pics.get(0).getAsJsonObject(), "imgurl"));
        }
        return null;
    }

    private static String nextPid(JsonArray pics) {
        long max = 0;
        for (JsonElement e : pics) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "pid")));
        }
        return String.valueOf(max + 1);
    }

    /** The session's user's own item of that channel handed to then; signed out or not the user's: the refusal. */
    private static JsonObject withOwn(Req q, String idParam, String channel, Function<JsonObject, JsonObject> then) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject p = find("old_shop_products", "id", q.text(idParam));
        if (p == null || !str(p, "uid").equals(str(user, "id")) || !str(p, "channel").equals(channel)) {
            return error("not_your_product");
        }
        return then.apply(p);
    }

    /** One of the user's own items for the edit form (ShoppingDetail). */
    private static JsonObject getOwn(Req q, String idParam, String channel) {
        return withOwn(q, idParam, channel, p -> {
            JsonObject o = Store.pick(p, "fid", "pics", "title", "price", "market_price", "brand", "shoptype",
                    "specification", "storage", "weight", "province_id", "city_id", "content");
            o.addProperty("province_name", provinceName(str(p, "province_id")));
            o.addProperty("city_name", Store.cityName(str(p, "city_id")));
            return ok(o);
        });
    }

    static JsonObject getShopping(Req q) {
        return getOwn(q, "shopping_id", "shopping");
    }

    static JsonObject getShop(Req q) {
        return getOwn(q, "shop_id", "shop");
    }

    private static JsonObject edit(Req q, String idParam, String channel) {
        return withOwn(q, idParam, channel, p -> {
            JsonObject copy = p.deepCopy();
            JsonObject refused = writeGoods(q, copy);
            if (refused != null) {
                return refused;
            }
            for (String key : copy.keySet()) {
                p.add(key, copy.get(key));
            }
            return ok(null);
        });
    }

    static JsonObject editShopping(Req q) {
        return edit(q, "shopping_id", "shopping");
    }

    static JsonObject editShop(Req q) {
        return edit(q, "shop_id", "shop");
    }

    private static JsonObject delete(Req q, String idParam, String channel) {
        return withOwn(q, idParam, channel, p -> {
            Store.list("old_shop_products").remove(p);
            return ok(null);
        });
    }

    static JsonObject deleteShopping(Req q) {
        return delete(q, "shopping_id", "shopping");
    }

    static JsonObject deleteShop(Req q) {
        return delete(q, "shop_id", "shop");
    }

    /** Takes picture pid off the user's own item; the item's picture is then its first one left. */
    private static JsonObject deletePic(Req q, String idParam, String channel) {
        return withOwn(q, idParam, channel, p -> {
            JsonArray pics = p.getAsJsonArray("pics");
            for (JsonElement e : pics) {
                if (str(e.getAsJsonObject(), "pid").equals(q.text("pid"))) {
                    pics.remove(e);
                    p.addProperty("picurl", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "imgurl") : "");
                    return ok(null);
                }
            }
            return error("pic_not_found");
        });
    }

    static JsonObject deleteShoppingPic(Req q) {
        return deletePic(q, "shopping_id", "shopping");
    }

    static JsonObject deleteShopPic(Req q) {
        return deletePic(q, "shop_id", "shop");
    }

    // ---- orders

    private static boolean ofType(JsonObject o, String type) {
        switch (type) {
            case "wait_pay":
                return "0".equals(str(o, "ifpay"));
            case "wait_send":
                return "1".equals(str(o, "ifpay")) && "0".equals(str(o, "ifsend"));
            case "sended":
                return "1".equals(str(o, "ifsend"));
            default:
                return true;
        }
    }

    /** An order as the order screens read it (JPHProductsContainer), newest first. */
    private static List<JsonObject> orders(String field, String uid, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows("old_shop_orders")) {
            boolean hidden = "seller_uid".equals(field) && "1".equals(str(o, "seller_deleted"));
            if (str(o, field).equals(uid) && !hidden && ofType(o, type)) {
                JsonObject row = Store.pick(o, "id", "ifpay", "ifsend", "nums", "totalmoney", "shipping_name",
                        "shipping_price", "order_username", "order_mobphone", "order_address", "posttime", "express_no",
                        "products_info");
                JsonObject store = find("old_shop_stores", "uid", str(o, "seller_uid"));
                row.addProperty("company_name", store == null ? "" : str(store, "title"));
                JsonObject buyer = find("users", "id", str(o, "buyer_uid"));
                row.addProperty("username", buyer == null ? "" : str(buyer, "username"));
                out.add(row);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(str(o, "posttime"))).reversed());
        return out;
    }

    private static List<JsonObject> sellerOrders(JsonObject user, String type) {
        return orders("seller_uid", str(user, "id"), type);
    }

    /** The orders the user's store sold, of type all / wait_pay / wait_send / sended, paged. */
    static JsonObject sellerOrder(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        return ok(page(q, sellerOrders(user, q.text("type")), 5));
    }

    /** The orders the user bought, of a type, paged. */
    static JsonObject myOrders(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        return ok(page(q, orders("buyer_uid", str(user, "id"), q.text("type")), 5));
    }

    private static JsonObject sold(Req q, JsonObject user) {
        JsonObject o = find("old_shop_orders", "id", q.text("id"));
        return o != null && str(o, "seller_uid").equals(str(user, "id")) && !"1".equals(str(o, "seller_deleted")) ? o : null;
    }

    /** The seller changes the amount of an unpaid order. */
    static JsonObject modifyMoney(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject o = sold(q, user);
        if (o == null) {
            return error("order_not_found");
        }
        if (!"0".equals(str(o, "ifpay"))) {
            return error("order_paid");
        }
        if (!q.text("money").matches("\\d+(\\.\\d+)?")) {
            return error("money_error");
        }
        o.addProperty("totalmoney", q.text("money"));
        return ok(null);
    }

    /** The seller ships a paid order with an express number. */
    static JsonObject send(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject o = sold(q, user);
        if (o == null) {
            return error("order_not_found");
        }
        if (!"1".equals(str(o, "ifpay")) || !"0".equals(str(o, "ifsend"))) {
            return error("order_cannot_send");
        }
        if (q.text("express_no").trim().isEmpty()) {
            return error("express_no_null");
        }
        o.addProperty("ifsend", "1");
        o.addProperty("express_no", q.text("express_no").trim());
        return ok(null);
    }

    /** The seller takes the order out of the store's list (the buyer keeps it). */
    static JsonObject deleteSellerOrder(Req q) {
        JsonObject user = OldApi.user(q);
        if (user == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject o = sold(q, user);
        if (o == null) {
            return error("order_not_found");
        }
        o.addProperty("seller_deleted", "1");
        return ok(null);
    }
}
