/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's carts, delivery
 * addresses and orders (activity/MyShopCarActivity, SettleAccountsActivity, ModifyAddressActivity,
 * AddressListActivity, MyOrderV4Activity, MyOrderDetailActivity), in the shapes they parse. Session as
 * in OldApi (base param or multipart part mobile_sid). Data: old_carts (cart_id, uid = the user,
 * cart shop | yuding, product_id of old_company_products, old_products or old_shop_products, num),
 * old_cart_addresses (rid, uid, province/city/area ids, is_default), old_cart_regions (provinces → cities → areas),
 * old_cart_expresses (per shop = the product's company uid: first_fee, more_fee) beside a shop store's own
 * shipping setting (old_shop_stores), old_orders.
 * A cart row holding more than the product's stock is under stock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.OldApi.notLoggedIn;
import static server.OldApi.status;
import static server.OldApi.user;
import static server.Store.find;
import static server.Store.rows;
import static server.Store.str;

final class OldCartApi {

    private OldCartApi() {
    }

    // ---- carts

    /** /jph/shop_car: the shop cart's operations. */
    static JsonObject shopCar(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        switch (q.text("operation")) {
            case "express":
                return express(user, cartRows(user, "shop", q.text("cart_ids")), find("old_cart_addresses", "rid", q.text("address_id")));
            case "buy_now":
                return express(user, Arrays.asList(buyNowRow(q)), find("old_cart_addresses", "rid", q.text("address_id")));
            case "order_forms":
                return orderForms(q, user);
            case "post_buy_now":
                return postBuyNow(q, user);
            default:
                return cart(q, user, "shop");
        }
    }

    /** /jph/yuding_car: the pre-order cart's operations; add2cart orders the rows cart_ids. */
    static JsonObject yudingCar(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        if (q.text("operation").equals("add2cart")) {
            return yudingOrder(q, user, cartRows(user, "yuding", q.text("cart_ids")));
        }
        return cart(q, user, "yuding");
    }

    /** /jph/send_yuding_order: pre-orders product cid, shopnum pieces, at once. */
    static JsonObject sendYudingOrder(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject row = new JsonObject();
        row.addProperty("product_id", q.text("cid"));
        row.addProperty("num", q.text("shopnum"));
        return yudingOrder(q, user, Arrays.asList(row));
    }

    /**
     * A product of any list the older screens show, kind as the product page names it (shopping, shop,
     * yuding), or null: the companies' (kind product as shop), the home's recommended goods, or the
     * shop's (its channel as kind, storage as stock).
     */
    static JsonObject product(String id) {
        JsonObject p = find("old_company_products", "id", id);
        p = p == null ? find("old_products", "id", id) : p;
        JsonObject goods = p == null ? find("old_shop_products", "id", id) : null;
        if (goods != null) {
            p = goods.deepCopy();
            p.addProperty("kind", str(goods, "channel"));
            p.addProperty("stock", str(goods, "storage"));
        } else if (p != null && str(p, "kind").equals("product")) {
            p = p.deepCopy();
            p.addProperty("kind", "shop");
        }
        return p;
    }

    /** android_lists ({tips{normal[], understock[]}}), add (product_id, num) and delete (cart_id, ids joined by ","). */
    private static JsonObject cart(Req q, JsonObject user, String cart) {
        String kind = cart.equals("shop") ? "shopping" : "yuding";
        switch (q.text("operation")) {
            case "android_lists": {
                JsonArray normal = new JsonArray();
                JsonArray understock = new JsonArray();
                for (JsonObject c : rows("old_carts")) {
                    JsonObject p = product(str(c, "product_id"));
                    if (!str(c, "uid").equals(str(user, "id")) || !str(c, "cart").equals(cart) || p == null) {
                        continue;
                    }
                    JsonObject o = Store.pick(p, "id", "fid", "title", "price");
                    o.addProperty("imgurl", str(p, "picurl"));
                    o.addProperty("cart_id", str(c, "cart_id"));
                    o.addProperty("num", str(c, "num"));
                    (Store.num(c, "num") > Store.num(p, "stock") ? understock : normal).add(o);
                }
                JsonObject tips = new JsonObject();
                tips.add("normal", normal);
                tips.add("understock", understock);
                JsonObject o = new JsonObject();
                o.add("tips", tips);
                return o;
            }
            case "add": {
                JsonObject p = product(q.text("product_id"));
                if (p == null || !str(p, "kind").equals(kind)) {
                    return status("status", "Unknown_product");
                }
                if (!q.text("num").matches("[1-9]\\d*")) {
                    return status("status", "add_failed");
                }
                JsonObject row = null;
                for (JsonObject c : rows("old_carts")) {
                    if (str(c, "uid").equals(str(user, "id")) && str(c, "cart").equals(cart)
                            && str(c, "product_id").equals(str(p, "id"))) {
                        row = c;
                    }
                }
                int num = Integer.parseInt(q.text("num")) + (row == null ? 0 : Store.num(row, "num"));
                if (num > Store.num(p, "stock")) {
                    return status("status", "understock");
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("cart_id", Store.nextId("old_carts", "cart_id"));
                    row.addProperty("uid", str(user, "id"));
                    row.addProperty("cart", cart);
                    row.addProperty("product_id", str(p, "id"));
                    Store.list("old_carts").add(row);
                }
                row.addProperty("num", String.valueOf(num));
                return status("status", "add_success");
            }
            case "delete": {
                boolean deleted = false;
                for (JsonObject c : cartRows(user, cart, q.text("cart_id"))) {
                    deleted |= Store.remove("old_carts", "cart_id", str(c, "cart_id"));
                }
                return status("status", deleted ? "delete_success" : "delete_failed");
            }
            default:
                return status("status", "unknown operation");
        }
    }

    /** The user's rows of one cart among the ids joined by ",". */
    private static List<JsonObject> cartRows(JsonObject user, String cart, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("old_carts")) {
            if (str(c, "uid").equals(str(user, "id")) && str(c, "cart").equals(cart) && wanted.contains(str(c, "cart_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject buyNowRow(Req q) {
        JsonObject row = new JsonObject();
        row.addProperty("product_id", q.text("product_id"));
        row.addProperty("num", q.text("num"));
        return row;
    }

    /**
     * The shops of the rows with the expresses each offers to the address, the fee for the pieces
     * ordered (first_fee + more_fee for each further piece):
     * {status, tips[uid, title, express_lists[shipping_id, shipping_name, total_shipping]]}.
     */
    private static JsonObject express(JsonObject user, List<JsonObject> cartRows, JsonObject address) {
        Map<String, Integer> pieces = piecesByShop(cartRows);
        if (address == null || !str(address, "uid").equals(str(user, "id")) || pieces == null || pieces.isEmpty()) {
            return status("status", "error");
        }
        JsonArray tips = new JsonArray();
        for (Map.Entry<String, Integer> shop : pieces.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("uid", shop.getKey());
            t.addProperty("title", OldCompanyApi.companyTitle(shop.getKey()));
            t.add("express_lists", expresses(shop.getKey(), shop.getValue()));
            tips.add(t);
        }
        JsonObject o = status("status", "success");
        o.add("tips", tips);
        return o;
    }

    /** Pieces ordered per shop, in the order of the rows; null when a row names no product or no number. */
    private static Map<String, Integer> piecesByShop(List<JsonObject> rows) {
        Map<String, Integer> pieces = new LinkedHashMap<>();
        for (JsonObject c : rows) {
            JsonObject p = product(str(c, "product_id"));
            if (p == null || Store.num(c, "num") <= 0) {
                return null;
            }
            pieces.merge(str(p, "uid"), Store.num(c, "num"), Integer::sum);
        }
        return pieces;
    }

    /**
     * The expresses a shop offers for the pieces ordered, [shipping_id, shipping_name, total_shipping]: a
     * shop store's own courier first, from its shipping setting (free; by number item_fee a piece; by weight
     * base_fee and step_fee for each further piece), then its rows of old_cart_expresses (first_fee and
     * more_fee for each further piece).
     */
    static JsonArray expresses(String shop, int pieces) {
        JsonArray out = new JsonArray();
        JsonObject store = find("old_shop_stores", "uid", shop);
        if (store != null && store.has("shipping")) {
            JsonObject s = store.getAsJsonObject("shipping");
            JsonObject courier = find("old_shop_expressages", "shipping_id", str(s, "shipping_id"));
            BigDecimal fee = "1".equals(str(s, "free_shipping")) ? BigDecimal.ZERO
                    : "by_number".equals(str(s, "fee_compute_mode")) ? fee(s, "item_fee").multiply(BigDecimal.valueOf(pieces))
                    : fee(s, "base_fee").add(fee(s, "step_fee").multiply(BigDecimal.valueOf(pieces - 1)));
            out.add(choice(str(s, "shipping_id"), courier == null ? "" : str(courier, "shipping_name"), fee));
        }
        for (JsonObject e : rows("old_cart_expresses")) {
            if (str(e, "uid").equals(shop)) {
                out.add(choice(str(e, "shipping_id"), str(e, "shipping_name"),
                        fee(e, "first_fee").add(fee(e, "more_fee").multiply(BigDecimal.valueOf(pieces - 1)))));
            }
        }
        return out;
    }

    private static BigDecimal fee(JsonObject o, String field) {
        return str(o, field).isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(o, field));
    }

    static JsonObject choice(String id, String name, BigDecimal total) {
        JsonObject o = new JsonObject();
        o.addProperty("shipping_id", id);
        o.addProperty("shipping_name", name);
        o.addProperty("total_shipping", total.toPlainString());
        return o;
    }

    // ---- orders

    /** Orders the shop cart's rows cart_ids with one express a shop (parts express_ids[shop uid]); the rows leave the cart. */
    private static JsonObject orderForms(Req q, JsonObject user) {
        List<JsonObject> cartRows = cartRows(user, "shop", q.text("cart_ids"));
        JsonObject refused = refusal(q, user, cartRows);
        if (refused != null) {
            return refused;
        }
        Map<String, String> expressIds = new LinkedHashMap<>();
        for (String shop : piecesByShop(cartRows).keySet()) {
            expressIds.put(shop, q.get("express_ids[" + shop + "]"));
        }
        JsonObject order = shopOrder(q, user, cartRows, expressIds);
        if (order == null) {
            return status("status", "empty_express");
        }
        for (JsonObject c : cartRows) {
            Store.remove("old_carts", "cart_id", str(c, "cart_id"));
        }
        return placed(order, "order  success");
    }

    /** Orders num pieces of product_id at once with express_id. */
    private static JsonObject postBuyNow(Req q, JsonObject user) {
        List<JsonObject> rows = Arrays.asList(buyNowRow(q));
        JsonObject refused = refusal(q, user, rows);
        if (refused != null) {
            return refused;
        }
        Map<String, String> expressIds = new LinkedHashMap<>();
        expressIds.put(piecesByShop(rows).keySet().iterator().next(), q.text("express_id"));
        JsonObject order = shopOrder(q, user, rows, expressIds);
        return order == null ? status("status", "empty_express") : placed(order, "success");
    }

    /** Why a shop order can't be placed (no such address of the user, no goods, no send type or time), or null. */
    private static JsonObject refusal(Req q, JsonObject user, List<JsonObject> rows) {
        JsonObject address = find("old_cart_addresses", "rid", q.text("address_id"));
        if (address == null || !str(address, "uid").equals(str(user, "id"))) {
            return status("status", "empty_address");
        }
        Map<String, Integer> pieces = piecesByShop(rows);
        if (pieces == null || pieces.isEmpty()) {
            return status("status", "empty_goods");
        }
        if (q.text("sendtype").isEmpty()) {
            return status("status", "empty_sendtype");
        }
        if (q.text("ordertime").isEmpty()) {
            return status("status", "empty_ordertime");
        }
        return null;
    }

    /** The order of the rows with the express named for each shop, or null when a shop has none of its own. */
    private static JsonObject shopOrder(Req q, JsonObject user, List<JsonObject> rows, Map<String, String> expressIds) {
        Map<String, Integer> pieces = piecesByShop(rows);
        BigDecimal shipping = BigDecimal.ZERO;
        for (Map.Entry<String, String> shop : expressIds.entrySet()) {
            JsonObject e = null;
            for (JsonElement x : expresses(shop.getKey(), pieces.get(shop.getKey()))) {
                e = str(x.getAsJsonObject(), "shipping_id").equals(shop.getValue()) ? x.getAsJsonObject() : e;
            }
            if (e == null) {
                return null;
            }
            shipping = shipping.add(new BigDecimal(str(e, "total_shipping")));
        }
        JsonObject address = find("old_cart_addresses", "rid", q.text("address_id"));
        JsonObject order = newOrder(q, user, "shop", rows);
        order.addProperty("linkMan", str(address, "order_username"));
        order.addProperty("telephone", str(address, "order_phone"));
        order.addProperty("address", regionName(address) + str(address, "order_address"));
        order.addProperty("shipping", shipping.toPlainString());
        order.addProperty("totalmoney", new BigDecimal(str(order, "totalmoney")).add(shipping).toPlainString());
        return order;
    }

    /** A pre-order of the rows to the contact sent (linkMan, telephone, address); ordered cart rows leave the cart. */
    private static JsonObject yudingOrder(Req q, JsonObject user, List<JsonObject> rows) {
        for (String field : new String[]{"linkMan", "address", "sendtype", "ordertime"}) {
            if (q.text(field).trim().isEmpty()) {
                return status("status", "empty_" + field);
            }
        }
        Map<String, Integer> pieces = piecesByShop(rows);
        if (pieces == null || pieces.isEmpty()) {
            return status("status", "empty_goods");
        }
        JsonObject order = newOrder(q, user, "yuding", rows);
        order.addProperty("linkMan", q.text("linkMan"));
        order.addProperty("telephone", q.text("telephone"));
        order.addProperty("address", q.text("address"));
        for (JsonObject c : rows) {
            if (c.has("cart_id")) {
                Store.remove("old_carts", "cart_id", str(c, "cart_id"));
            }
        }
        return placed(order, "order  success");
    }

    /** An unpaid, unsent order of the rows (items with the prices of now), not yet stored. */
    private static JsonObject newOrder(Req q, JsonObject user, String cart, List<JsonObject> rows) {
        BigDecimal total = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        List<String> shops = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject p = product(str(c, "product_id"));
            JsonObject item = Store.pick(p, "title", "price");
            item.addProperty("product_id", str(p, "id"));
            item.addProperty("num", str(c, "num"));
            items.add(item);
            total = total.add(new BigDecimal(str(p, "price")).multiply(BigDecimal.valueOf(Store.num(c, "num"))));
            String shop = OldCompanyApi.companyTitle(str(p, "uid"));
            if (!shops.contains(shop)) {
                shops.add(shop);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderid", Store.nextId("old_orders", "orderid"));
        order.addProperty("uid", str(user, "id"));
        order.addProperty("cart", cart);
        order.addProperty("title", String.join("、", shops));
        order.add("items", items);
        order.addProperty("totalmoney", total.toPlainString());
        order.addProperty("sendtype", q.text("sendtype"));
        order.addProperty("paytype", q.text("paytype"));
        order.addProperty("ordertime", q.text("ordertime"));
        order.addProperty("ifpay", "0");
        order.addProperty("ifsend", "0");
        order.addProperty("receive", "0");
        order.addProperty("posttime", Store.now());
        return order;
    }

    private static JsonObject placed(JsonObject order, String status) {
        Store.list("old_orders").add(order);
        JsonObject o = status("status", status);
        o.addProperty("orderid", str(order, "orderid"));
        o.addProperty("totalmoney", str(order, "totalmoney"));
        return o;
    }

    /** /jph/my_orders: the user's orders of one cart (operation shop | yuding), newest first: {tips[MyOrderList]}. */
    static JsonObject myOrders(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        JsonArray out = new JsonArray();
        List<JsonObject> orders = rows("old_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (str(orders.get(i), "uid").equals(str(user, "id")) && str(orders.get(i), "cart").equals(q.text("operation"))) {
                out.add(orderRow(orders.get(i)));
            }
        }
        JsonObject o = new JsonObject();
        o.add("tips", out);
        return o;
    }

    /** /jph/order_detail: one of the user's shop orders: {tips: MyOrderList}, {tips: null} when not theirs. */
    static JsonObject orderDetail(Req q) {
        return detail(q, "shop");
    }

    /** /jph/yuding_order_detail: one of the user's pre-orders. */
    static JsonObject yudingOrderDetail(Req q) {
        return detail(q, "yuding");
    }

    private static JsonObject detail(Req q, String cart) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject order = find("old_orders", "orderid", q.text("orderid"));
        JsonObject o = new JsonObject();
        o.add("tips", order == null || !str(order, "uid").equals(str(user, "id")) || !str(order, "cart").equals(cart)
                ? JsonNull.INSTANCE : orderRow(order));
        return o;
    }

    private static JsonObject orderRow(JsonObject order) {
        JsonObject o = Store.pick(order, "orderid", "title", "totalmoney", "ifsend", "ifpay", "receive");
        o.addProperty("id", str(order, "orderid"));
        o.addProperty("posttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(str(order, "posttime")) * 1000L)));
        return o;
    }

    // ---- addresses

    /** /jph/modify_get_address: the user's addresses, {status: success, lists: [NAddress] or null when none}. */
    static JsonObject getAddress(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        JsonArray lists = new JsonArray();
        for (JsonObject a : rows("old_cart_addresses")) {
            if (str(a, "uid").equals(str(user, "id"))) {
                JsonObject o = Store.pick(a, "rid", "order_username", "order_phone", "order_address", "is_default");
                o.addProperty("detail", regionName(a));
                o.addProperty("order_address_province", str(a, "province_id"));
                o.addProperty("order_address_city", str(a, "city_id"));
                o.addProperty("order_address_area", str(a, "area_id"));
                lists.add(o);
            }
        }
        JsonObject o = status("status", "success");
        o.add("lists", lists.size() == 0 ? JsonNull.INSTANCE : lists);
        return o;
    }

    /**
     * /jph/modify_edit_address: saves address id of the user, or a new one when id is not sent (the
     * user's first address is the default): needs username, phone, address and a province and city
     * that exist (and an area of that city when sent).
     */
    static JsonObject editAddress(Req q) {
        JsonObject user = user(q);
        if (user == null) {
            return notLoggedIn();
        }
        for (String field : new String[]{"username", "phone", "address"}) {
            if (q.text(field).trim().isEmpty()) {
                return status("status", "empty_" + field);
            }
        }
        JsonObject city = city(q.text("province_id"), q.text("city_id"));
        if (city == null || (q.get("area_id") != null && area(city, q.text("area_id")) == null)) {
            return status("status", "wrong_region");
        }
        JsonObject a;
        if (q.get("id") == null) {
            boolean first = true;
            for (JsonObject other : rows("old_cart_addresses")) {
                first &= !str(other, "uid").equals(str(user, "id"));
            }
            a = new JsonObject();
            a.addProperty("rid", Store.nextId("old_cart_addresses", "rid"));
            a.addProperty("uid", str(user, "id"));
            a.addProperty("is_default", first ? "1" : "0");
            Store.list("old_cart_addresses").add(a);
        } else {
            a = find("old_cart_addresses", "rid", q.text("id"));
            if (a == null || !str(a, "uid").equals(str(user, "id"))) {
                return status("status", "inexistent address");
            }
        }
        a.addProperty("order_username", q.text("username"));
        a.addProperty("order_phone", q.text("phone"));
        a.addProperty("order_address", q.text("address"));
        a.addProperty("province_id", q.text("province_id"));
        a.addProperty("city_id", q.text("city_id"));
        a.addProperty("area_id", q.text("area_id"));
        return status("status", "success");
    }

    /** /jph/get_allprovinces: {status, lists[province, provinceid]}. */
    static JsonObject provinces(Req q) {
        JsonArray lists = new JsonArray();
        for (JsonObject p : rows("old_cart_regions")) {
            lists.add(Store.pick(p, "province", "provinceid"));
        }
        JsonObject o = status("status", "success");
        o.add("lists", lists);
        return o;
    }

    /** /jph/get_allcities (province_id): {status, lists[city, cityid]}. */
    static JsonObject cities(Req q) {
        JsonObject p = find("old_cart_regions", "provinceid", q.text("province_id"));
        if (p == null) {
            return status("status", "error");
        }
        JsonArray lists = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("cities")) {
            lists.add(Store.pick(c.getAsJsonObject(), "city", "cityid"));
        }
        JsonObject o = status("status", "success");
        o.add("lists", lists);
        return o;
    }

    /** /jph/get_allareas (city_id): {status, lists[area, areaid] or null when the city has none}. */
    static JsonObject areas(Req q) {
        for (JsonObject p : rows("old_cart_regions")) {
            JsonObject c = city(str(p, "provinceid"), q.text("city_id"));
            if (c != null) {
                JsonArray lists = new JsonArray();
                for (JsonElement a : Store.ids(c, "areas")) {
                    lists.add(Store.pick(a.getAsJsonObject(), "area", "areaid"));
                }
                JsonObject o = status("status", "success");
                o.add("lists", lists.size() == 0 ? JsonNull.INSTANCE : lists);
                return o;
            }
        }
        return status("status", "error");
    }

    private static JsonObject city(String provinceId, String cityId) {
        JsonObject p = find("old_cart_regions", "provinceid", provinceId);
        if (p != null) {
            for (JsonElement c : p.getAsJsonArray("cities")) {
                if (str(c.getAsJsonObject(), "cityid").equals(cityId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject area(JsonObject city, String areaId) {
        for (JsonElement a : Store.ids(city, "areas")) {
            if (str(a.getAsJsonObject(), "areaid").equals(areaId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Province, city and area names of an address, run together as the screens show them. */
    private static String regionName(JsonObject address) {
        JsonObject p = find("old_cart_regions", "provinceid", str(address, "province_id"));
        JsonObject c = city(str(address, "province_id"), str(address, "city_id"));
        JsonObject a = c == null ? null : area(c, str(address, "area_id"));
        return (p == null ? "" : str(p, "province")) + (c == null ? "" : str(c, "city")) + (a == null ? "" : str(a, "area"));
    }
}
