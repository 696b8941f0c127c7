/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's chat endpoints
 * (activity/jianxin, Easemob 2 era) under /api.php/mobile/jianxin_* and the friend-names service
 * /m_getFriendNames_api, plus following a user (concern_user, cancel_concern_both). Their envelopes
 * are the older ones: {status:1, message, data:[…]} for people, {status:1, msg, data:[…]} for groups,
 * {"status":"success"} for the session calls.
 * People are the log-in users ("users") and the chat service's other members ("oldchat_people");
 * groups are "groups" (open to all) and "oldchat_groups" (Easemob shape). Data of its own: who
 * refuses strangers' search ("oldchat_search_power"), remarks ("oldchat_remarks") and who follows
 * whom ("oldchat_concerns"). Pages hold 10 rows, as the app assumes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.find;
import static server.Store.str;

public final class OldChatApi {

    private static final int PAGE_SIZE = 10;

    private OldChatApi() {
    }

    // ---- people

    /** pageNo, searchKey: people strangers may find, one page. */
    static JsonObject searchFriends(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : people()) {
            if (findable(p) && matches(p, q.text("searchKey"))) {
                rows.add(friendsDate(p));
            }
        }
        return friendsResult(1, "", page(rows, q.get("pageNo")));
    }

    /** searchKey: people strangers may find whose name, nickname or mobile holds the key. */
    static JsonObject searchFriendsInfor(Req q) {
        String key = q.text("searchKey").trim();
        if (key.isEmpty()) {
            return friendsResult(0, "请输入关键字", new JsonArray());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : people()) {
            if (findable(p) && matches(p, key)) {
                rows.add(friendsDate(p));
            }
        }
        return friendsResult(1, rows.size() == 0 ? "没有找到该用户" : "", rows);
    }

    /** uids (comma list): those people, in the order asked; unknown ids are left out. */
    static JsonObject getFriendsInfor(Req q) {
        JsonArray rows = new JsonArray();
        for (String uid : q.text("uids").split(",")) {
            JsonObject p = person(uid.trim());
            if (p != null) {
                rows.add(friendsDate(p));
            }
        }
        return friendsResult(1, "", rows);
    }

    /** uid, friendUID, newRemark: uid's remark for friendUID. */
    static JsonObject setFriendsRemark(Req q) {
        if (person(q.get("uid")) == null || person(q.get("friendUID")) == null) {
            return friendsResult(0, "用户不存在", null);
        }
        JsonArray remarks = Store.list("oldchat_remarks");
        for (int i = remarks.size() - 1; i >= 0; i--) {
            JsonObject r = remarks.get(i).getAsJsonObject();
            if (str(r, "uid").equals(q.get("uid")) && str(r, "friend").equals(q.get("friendUID"))) {
                remarks.remove(i);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", q.get("uid"));
        r.addProperty("friend", q.get("friendUID"));
        r.addProperty("remark", q.text("newRemark"));
        remarks.add(r);
        return friendsResult(1, "修改成功", null);
    }

    /** Session (mobile_sid, mobile_username), type=0, allowadd 1/0: may strangers find the user. */
    static JsonObject setSearchPower(Req q) {
        JsonObject me = sessionUser(q);
        if (me == null) {
            return status("not_login");
        }
        String allow = q.text("allowadd");
        if (!"0".equals(q.text("type")) || !(allow.equals("0") || allow.equals("1"))) {
            return status("fail");
        }
        Store.remove("oldchat_search_power", "uid", str(me, "id"));
        JsonObject power = new JsonObject();
        power.addProperty("uid", str(me, "id"));
        power.addProperty("allowadd", allow);
        Store.list("oldchat_search_power").add(power);
        return status("success");
    }

    /** Session; query uid: follow that person. */
    static JsonObject concernUser(Req q) {
        JsonObject me = sessionUser(q);
        if (me == null) {
            return status("not_login");
        }
        String uid = q.text("uid");
        if (person(uid) == null || uid.equals(str(me, "id"))) {
            return status("fail");
        }
        if (concern(str(me, "id"), uid) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("uid", str(me, "id"));
            c.addProperty("fuid", uid);
            Store.list("oldchat_concerns").add(c);
        }
        return status("success");
    }

    /** Session; query uid: neither follows the other any more. */
    static JsonObject cancelConcernBoth(Req q) {
        JsonObject me = sessionUser(q);
        if (me == null) {
            return status("not_login");
        }
        String uid = q.text("uid");
        JsonArray all = Store.list("oldchat_concerns");
        all.remove(concern(str(me, "id"), uid));
        all.remove(concern(uid, str(me, "id")));
        return status("success");
    }

    // ---- groups

    /** pageNo, groupName: groups whose name holds the key, one page. */
    static JsonObject searchGroups(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : groups()) {
            if (Store.matches(str(g, "groupname"), q.text("groupName"))) {
                rows.add(g);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        o.add("data", page(rows, q.get("pageNo")));
        return o;
    }

    // ---- for tests

    /** For tests: one of this class's lists as JSON text (oldchat_remarks, oldchat_concerns, oldchat_search_power). */
    public static String listForTest(String name) {
        synchronized (StubServer.class) {
            return Store.list(name).toString();
        }
    }

    // ---- helpers

    /** The user of the older session params (mobile_sid issued at log-in, mobile_username), or null. */
    private static JsonObject sessionUser(Req q) {
        String uid = Store.sessions.get(q.text("mobile_sid"));
        JsonObject user = uid == null ? null : find("users", "id", uid);
        return user != null && str(user, "username").equals(q.text("mobile_username")) ? user : null;
    }

    private static List<JsonObject> people() {
        List<JsonObject> all = new ArrayList<>();
        for (String list : new String[]{"users", "oldchat_people"}) {
            for (JsonElement e : Store.list(list)) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    private static JsonObject person(String uid) {
        JsonObject p = find("users", "id", uid);
        return p != null ? p : find("oldchat_people", "id", uid);
    }

    static boolean findable(JsonObject p) {
        JsonObject power = find("oldchat_search_power", "uid", str(p, "id"));
        return power == null || !"0".equals(str(power, "allowadd"));
    }

    private static boolean matches(JsonObject p, String key) {
        return Store.matches(str(p, "username"), key) || Store.matches(str(p, "nickname"), key)
                || (!key.isEmpty() && key.equals(str(p, "mobile")));
    }

    /** A person as FriendsDate: uid, friendName, companyID, if_homepage, resident, sightml. */
    private static JsonObject friendsDate(JsonObject p) {
        String uid = str(p, "id");
        JsonObject company = find("companies", "user_id", uid);
        String companyId = company != null ? uid : str(p, "company_id");
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("friendName", str(p, "username"));
        o.addProperty("companyID", companyId.matches("\\d+") ? Integer.parseInt(companyId) : 0);
        o.addProperty("if_homepage", company != null || "1".equals(str(p, "if_homepage")));
        o.addProperty("resident", str(p, "city"));
        o.addProperty("sightml", str(p, "signature"));
        return o;
    }

    /** Both kinds of groups in the Easemob shape of GroupData.DataEntity. */
    private static List<JsonObject> groups() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Store.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            all.add(group(str(g, "groupid"), str(g, "groupname"), str(g, "owner"), str(g, "description"),
                    Store.num(g, "maxusers"), false, g.getAsJsonArray("members")));
        }
        for (JsonElement e : Store.list("oldchat_groups")) {
            JsonObject g = e.getAsJsonObject();
            all.add(group(str(g, "groupid"), str(g, "groupname"), str(g, "owner"), str(g, "description"),
                    Store.num(g, "maxusers"), g.get("membersonly").getAsBoolean(), g.getAsJsonArray("members")));
        }
        return all;
    }

    private static JsonObject group(String id, String name, String owner, String description, int maxusers,
                                    boolean membersOnly, JsonArray members) {
        JsonObject o = new JsonObject();
        o.addProperty("groupid", id);
        o.addProperty("groupname", name);
        o.addProperty("groupowner", owner);
        o.addProperty("descscription", description);
        o.addProperty("maxusers", maxusers);
        o.addProperty("affiliations_count", members.size());
        o.addProperty("membersonly", membersOnly);
        JsonArray affiliations = new JsonArray();
        for (JsonElement m : members) {
            JsonObject a = new JsonObject();
            a.addProperty("memberName", m.getAsString());
            affiliations.add(a);
        }
        o.add("affiliations", affiliations);
        return o;
    }

    private static JsonObject concern(String uid, String fuid) {
        for (JsonElement e : Store.list("oldchat_concerns")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "uid").equals(uid) && str(c, "fuid").equals(fuid)) {
                return c;
            }
        }
        return null;
    }

    /** Page pageNo (from 1) of PAGE_SIZE rows. */
    private static JsonArray page(List<JsonObject> rows, String pageNo) {
        int page = pageNo != null && pageNo.matches("\\d+") && !pageNo.equals("0") ? Integer.parseInt(pageNo) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static JsonObject friendsResult(int status, String message, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }
}
