/*
 * Part of the stand-in of the app's own web API (see StubServer): the messaging endpoints /api/im/*
 * (friends, friend and group applications, blacklist, recommendations and search, groups with their
 * members, admins, mutes, blacklist and settings) and the social feed /api/blog/*.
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
import static server.Store.has;
import static server.Store.ids;
import static server.Store.num;
import static server.Store.str;

final class ImApi {

    private ImApi() {
    }

    static JsonObject getFriends(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : me.getAsJsonArray("friends")) {
            JsonObject link = e.getAsJsonObject();
            JsonObject friend = find("users", "id", str(link, "id"));
            if (friend != null) {
                result.add(friend(friend, link));
            }
        }
        return ok("", result);
    }

    static JsonObject getGroups(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : Store.list("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (group.getAsJsonArray("members").contains(me.get("id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("groupid", str(group, "groupid"));
                item.addProperty("groupname", str(group, "groupname"));
                item.addProperty("face", str(group, "face"));
                item.addProperty("auth", group.get("auth").getAsInt());
                result.add(item);
            }
        }
        return ok("", result);
    }

    /** A user as a contact of the user whose friend list holds link (FriendBean). */
    static JsonObject friend(JsonObject user, JsonObject link) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(user, "id"));
        o.addProperty("nickname", str(user, "nickname"));
        o.addProperty("remark", str(link, "remark"));
        o.addProperty("face", str(user, "face"));
        o.addProperty("letter", str(user, "letter"));
        o.addProperty("desc", str(user, "signature"));
        o.addProperty("tags", str(user, "tags"));
        o.addProperty("sex", str(user, "sex"));
        o.addProperty("city_id", str(user, "city_id"));
        o.addProperty("city_name", str(user, "city"));
        o.addProperty("home_bg", str(user, "home_bg"));
        o.addProperty("zhulian_id", str(user, "zhulian_id"));
        o.addProperty("auth", user.get("auth").getAsInt());
        o.addProperty("iskefu", user.get("iskefu").getAsInt());
        o.addProperty("isfriend", "1");
        o.addProperty("isblack", link.has("isblack") ? link.get("isblack").getAsInt() : 0);
        return o;
    }

    /** A user as me sees them (FriendBean): as a friend with my remark, or as a stranger. */
    static JsonObject asSeenBy(JsonObject user, JsonObject me) {
        JsonObject link = me == null ? null : link(me, str(user, "id"));
        JsonObject o = friend(user, link == null ? new JsonObject() : link);
        o.addProperty("isfriend", link != null ? "1" : "0");
        o.addProperty("isblack", me != null && has(ids(me, "blacks"), str(user, "id")) ? 1 : 0);
        return o;
    }

    private static JsonObject link(JsonObject me, String id) {
        for (JsonElement e : me.getAsJsonArray("friends")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- users and friends

    /** user_id: one user as the caller sees them, with the share pages of the feed and the company. */
    static JsonObject getSingleInfo(Req q) {
        JsonObject user = find("users", "id", q.get("user_id"));
        if (user == null) {
            return fail("用户不存在");
        }
        JsonObject o = asSeenBy(user, q.user());
        o.addProperty("label", str(user, "tags"));
        o.addProperty("h5", "http://app.service.example/h5/blog/" + str(user, "id"));
        o.addProperty("h5_com", find("companies", "user_id", str(user, "id")) != null
                ? PortalApi.COMPANY_PAGE + str(user, "id") : "");
        return ok("", o);
    }

    /**
     * type=1: {users, groups} the caller may add or join (not friends, not member); type=0: the same
     * people and groups as one list.
     */
    static JsonObject getRecommend(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : Store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != me && link(me, str(u, "id")) == null && num(u, "iskefu") == 0) {
                users.add(asSeenBy(u, me));
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : Store.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "ispublic") == 1 && !has(ids(g, "members"), str(me, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(g, "groupid"));
                o.addProperty("nickname", str(g, "groupname"));
                o.addProperty("isgroup", 1);
                o.addProperty("auth", num(g, "auth"));
                o.addProperty("ismember", "0");
                o.addProperty("desc", str(g, "description"));
                o.addProperty("face", str(g, "face"));
                o.addProperty("tags", str(g, "tags"));
                groups.add(o);
            }
        }
        if ("0".equals(q.get("type"))) {
            JsonArray all = new JsonArray();
            for (JsonElement u : users) {
                JsonObject o = Store.pick(u.getAsJsonObject(), "id", "nickname", "auth", "desc", "face", "tags");
                o.addProperty("isgroup", 0);
                o.addProperty("isfriend", 0);
                o.addProperty("ismember", 0);
                all.add(o);
            }
            for (JsonElement g : groups) {
                g.getAsJsonObject().addProperty("ismember", 0);
                g.getAsJsonObject().addProperty("isfriend", 0);
                all.add(g);
            }
            return ok("", all);
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        result.add("groups", groups);
        return ok("", result);
    }

    /** keyword, opt = user / group / mix: users by nickname or username, public groups by name or tags. */
    static JsonObject search(Req q) {
        JsonObject me = q.user();
        String opt = q.text("opt");
        String keyword = q.text("keyword");
        List<JsonObject> rows = new ArrayList<>();
        if (!"group".equals(opt)) {
            for (JsonElement e : Store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!keyword.isEmpty() && (str(u, "nickname").contains(keyword) || str(u, "username").equals(keyword)
                        || str(u, "mobile").equals(keyword))) {
                    JsonObject user = Store.pick(u, "id", "nickname", "auth", "face", "tags");
                    user.addProperty("desc", str(u, "signature"));
                    user.addProperty("isfriend", me != null && link(me, str(u, "id")) != null ? 1 : 0);
                    JsonObject row = new JsonObject();
                    row.addProperty("isgroup", "0");
                    row.addProperty("user_id", str(u, "id"));
                    row.add("user", user);
                    rows.add(row);
                }
            }
        }
        if (!"user".equals(opt)) {
            for (JsonElement e : Store.list("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!keyword.isEmpty() && num(g, "ispublic") == 1
                        && (str(g, "groupname").contains(keyword) || str(g, "tags").contains(keyword))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("isgroup", "1");
                    row.add("group", groupRow(g, me));
                    rows.add(row);
                }
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** friend_id, remark: asks to become friends (an application the other user confirms). */
    static JsonObject addFriend(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject to = find("users", "id", q.get("friend_id"));
        if (to == null || to == me) {
            return fail("用户不存在");
        }
        if (link(me, str(to, "id")) != null) {
            return fail("对方已是您的好友");
        }
        if (has(ids(to, "blacks"), str(me, "id"))) {
            return fail("对方拒绝了您的好友申请");
        }
        for (JsonElement e : Store.list("applies")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "isgroup") == 0 && str(a, "from").equals(str(me, "id")) && str(a, "to").equals(str(to, "id"))
                    && str(a, "status").equals("0")) {
                a.addProperty("remark", q.text("remark"));
                return ok("申请已发送", null);
            }
        }
        apply(me, 0, str(to, "id"), q.text("remark"));
        return ok("申请已发送", null);
    }

    private static void apply(JsonObject me, int isgroup, String to, String remark) {
        JsonObject a = new JsonObject();
        a.addProperty("apply_id", Store.nextId("applies", "apply_id"));
        a.addProperty("isgroup", isgroup);
        a.addProperty("from", str(me, "id"));
        a.addProperty("to", to);
        a.addProperty("remark", remark);
        a.addProperty("status", "0");
        a.addProperty("createtime", Store.now());
        Store.list("applies").add(a);
    }

    /** Applications to the user, and to join the groups the user manages, newest first. */
    static JsonObject getApplys(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("applies")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject group = num(a, "isgroup") == 1 ? find("groups", "groupid", str(a, "to")) : null;
            boolean mine = group != null ? manages(group, str(me, "id")) : str(a, "to").equals(str(me, "id"));
            JsonObject from = find("users", "id", str(a, "from"));
            if (mine && from != null) {
                JsonObject o = Store.pick(a, "apply_id", "isgroup", "remark", "status");
                o.addProperty("groupname", group == null ? "" : str(group, "groupname"));
                o.add("info", Store.pick(from, "id", "face", "nickname", "auth", "sex"));
                rows.add(0, o);
            }
        }
        return ok("", rows);
    }

    /** apply_id, agree 1 / -1: answers a friend application; agreeing makes both friends. */
    static JsonObject comfirmFriend(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject a = find("applies", "apply_id", q.get("apply_id"));
        if (a == null || num(a, "isgroup") != 0 || !str(a, "to").equals(str(me, "id"))) {
            return fail("申请不存在");
        }
        JsonObject from = find("users", "id", str(a, "from"));
        String answer = answer(a, q.get("agree"));
        if (answer != null) {
            return fail(answer);
        }
        if ("1".equals(q.get("agree")) && from != null) {
            befriend(me, from);
            befriend(from, me);
        }
        return ok("操作成功", null);
    }

    /** apply_id, agree 1 / -1: answers an application to join a group the user manages. */
    static JsonObject comfirmGroupApply(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject a = find("applies", "apply_id", q.get("apply_id"));
        JsonObject group = a == null ? null : find("groups", "groupid", str(a, "to"));
        if (group == null || num(a, "isgroup") != 1 || !manages(group, str(me, "id"))) {
            return fail("申请不存在");
        }
        String answer = answer(a, q.get("agree"));
        if (answer != null) {
            return fail(answer);
        }
        if ("1".equals(q.get("agree")) && !has(ids(group, "members"), str(a, "from"))) {
            ids(group, "members").add(str(a, "from"));
        }
        return ok("操作成功", null);
    }

    private static String answer(JsonObject a, String agree) {
        if (!"0".equals(str(a, "status"))) {
            return "该申请已处理";
        }
        if (!"1".equals(agree) && !"-1".equals(agree)) {
            return "参数错误";
        }
        a.addProperty("status", agree);
        return null;
    }

    private static void befriend(JsonObject user, JsonObject other) {
        if (link(user, str(other, "id")) == null) {
            JsonObject l = new JsonObject();
            l.addProperty("id", str(other, "id"));
            l.addProperty("remark", "");
            user.getAsJsonArray("friends").add(l);
        }
    }

    /** friend_id: both stop being friends. */
    static JsonObject delFriend(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject other = find("users", "id", q.get("friend_id"));
        if (other == null || link(me, str(other, "id")) == null) {
            return fail("对方不是您的好友");
        }
        me.getAsJsonArray("friends").remove(link(me, str(other, "id")));
        if (link(other, str(me, "id")) != null) {
            other.getAsJsonArray("friends").remove(link(other, str(me, "id")));
        }
        return ok("已删除", null);
    }

    static JsonObject addBlack(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (find("users", "id", q.get("black_id")) == null) {
            return fail("用户不存在");
        }
        if (!has(ids(me, "blacks"), q.get("black_id"))) {
            ids(me, "blacks").add(q.get("black_id"));
        }
        return ok("已加入黑名单", null);
    }

    static JsonObject delBlack(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (!has(ids(me, "blacks"), q.text("black_id"))) {
            return fail("对方不在黑名单中");
        }
        Store.toggle(ids(me, "blacks"), q.get("black_id"));
        return ok("已移出黑名单", null);
    }

    static JsonObject getBlacks(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonArray result = new JsonArray();
        for (JsonElement id : ids(me, "blacks")) {
            JsonObject u = find("users", "id", id.getAsString());
            if (u != null) {
                result.add(Store.pick(u, "id", "nickname", "auth", "face"));
            }
        }
        return ok("", result);
    }

    // ---- groups

    /** Public groups (by keyword when sent), paged (IMGroupListBean). */
    static JsonObject searchGroup(Req q) {
        JsonObject me = q.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "ispublic") == 1 && Store.matches(str(g, "groupname") + str(g, "tags"), q.get("keyword"))) {
                rows.add(groupRow(g, me));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    private static JsonObject groupRow(JsonObject g, JsonObject me) {
        JsonObject o = Store.pick(g, "groupid", "groupname", "face", "description", "tags");
        o.addProperty("id", str(g, "groupid"));
        o.addProperty("ismember", me != null && has(ids(g, "members"), str(me, "id")) ? "1" : "0");
        return o;
    }

    /** groups: one group id; a list of its one GroupInfoBean as the caller sees it. */
    static JsonObject getImGroupInfo(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject g = find("groups", "groupid", q.get("groups"));
        if (g == null) {
            return fail("群组不存在");
        }
        String uid = str(me, "id");
        JsonObject o = Store.pick(g, "groupid", "groupname", "face", "notice", "description", "tags", "city_id");
        o.addProperty("ispublic", num(g, "ispublic"));
        o.addProperty("allowinvites", num(g, "allowinvites"));
        o.addProperty("maxusers", num(g, "maxusers"));
        o.addProperty("reject", has(ids(g, "rejects"), uid) ? 1 : 0);
        o.addProperty("isAdmin", manages(g, uid) ? 1 : 0);
        o.addProperty("ismember", has(ids(g, "members"), uid) ? 1 : 0);
        o.addProperty("isblack", has(ids(g, "groupblacks"), uid) ? 1 : 0);
        o.addProperty("city_name", Store.cityName(str(g, "city_id")));
        JsonObject owner = find("users", "id", str(g, "owner"));
        o.addProperty("owner_nickname", owner == null ? "" : str(owner, "nickname"));
        JsonArray result = new JsonArray();
        result.add(o);
        return ok("", result);
    }

    /** groupid: its members, then the blacklisted ones, with their roles. */
    static JsonObject getGroupUser(Req q) {
        JsonObject g = find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return fail("群组不存在");
        }
        JsonArray result = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonArray list : new JsonArray[]{ids(g, "members"), ids(g, "groupblacks")}) {
            for (JsonElement id : list) {
                JsonObject u = find("users", "id", id.getAsString());
                if (u == null || seen.contains(id.getAsString())) {
                    continue;
                }
                seen.add(id.getAsString());
                JsonObject o = Store.pick(u, "id", "nickname", "face", "auth", "letter");
                o.addProperty("isowner", str(g, "owner").equals(str(u, "id")) ? 1 : 0);
                o.addProperty("isadmin", has(ids(g, "admins"), str(u, "id")) ? 1 : 0);
                o.addProperty("ismute", has(ids(g, "mutes"), str(u, "id")) ? 1 : 0);
                o.addProperty("isgroupblack", has(ids(g, "groupblacks"), str(u, "id")) ? 1 : 0);
                result.add(o);
            }
        }
        return ok("", result);
    }

    /** groupname, members: a new private group owned by the user; result = its id. */
    static JsonObject createGroup(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (q.text("groupname").trim().isEmpty()) {
            return fail("请输入群名称");
        }
        JsonObject g = new JsonObject();
        String id = Store.nextId("groups", "groupid");
        g.addProperty("groupid", id);
        g.addProperty("groupname", q.get("groupname"));
        g.addProperty("face", "");
        g.addProperty("auth", 0);
        g.addProperty("owner", str(me, "id"));
        g.addProperty("notice", "");
        g.addProperty("description", "");
        g.addProperty("tags", "");
        g.addProperty("ispublic", 0);
        g.addProperty("allowinvites", 0);
        g.addProperty("maxusers", 500);
        g.addProperty("city_id", str(me, "city_id"));
        JsonArray members = ids(g, "members");
        members.add(str(me, "id"));
        for (String m : q.text("members").split(",")) {
            if (find("users", "id", m) != null && !has(members, m)) {
                members.add(m);
            }
        }
        Store.list("groups").add(g);
        return ok("创建成功", id);
    }

    /** groupid, members: adds users (the owner and admins, or any member when invites are allowed). */
    static JsonObject addGroupUser(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (!manages(g, str(me, "id")) && !(num(g, "allowinvites") == 1 && has(ids(g, "members"), str(me, "id")))) {
            return fail("您没有邀请权限");
        }
        for (String m : members(q)) {
            if (!has(ids(g, "members"), m) && ids(g, "members").size() < num(g, "maxusers")) {
                ids(g, "members").add(m);
            }
        }
        return ok("邀请成功", null);
    }

    static JsonObject delGroupUser(Req q) {
        return manage(q, null, "移除成功");
    }

    static JsonObject addGroupAdmin(Req q) {
        return manage(q, "admins+", "设置成功");
    }

    static JsonObject delGroupAdmin(Req q) {
        return manage(q, "admins-", "取消成功");
    }

    static JsonObject addMuteUser(Req q) {
        return manage(q, "mutes+", "禁言成功");
    }

    static JsonObject delMuteUser(Req q) {
        return manage(q, "mutes-", "解除禁言成功");
    }

    static JsonObject addBlackUser(Req q) {
        return manage(q, "groupblacks+", "已加入群黑名单");
    }

    static JsonObject delBlackUser(Req q) {
        return manage(q, "groupblacks-", "已移出群黑名单");
    }

    /**
     * What the owner (and admins, on plain members) do to members: list+ / list- adds them to or
     * takes them out of a list (admins only by the owner, at most 5); null removes them from the group.
     */
    private static JsonObject manage(Req q, String change, String done) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        String uid = str(me, "id");
        boolean owner = str(g, "owner").equals(uid);
        if (!manages(g, uid) || (change != null && change.startsWith("admins") && !owner)) {
            return fail("您没有管理权限");
        }
        List<String> targets = members(q);
        for (String m : targets) {
            if (m.equals(str(g, "owner")) || (!owner && has(ids(g, "admins"), m))) {
                return fail("不能对群主或管理员操作");
            }
        }
        if ("admins+".equals(change)) {
            int count = ids(g, "admins").size();
            for (String m : targets) {
                count += has(ids(g, "admins"), m) ? 0 : 1;
            }
            if (count > 5) {
                return fail("管理员最多5人");
            }
        }
        for (String m : targets) {
            if (change == null) {
                for (String list : new String[]{"members", "admins", "mutes", "rejects"}) {
                    if (has(ids(g, list), m)) {
                        Store.toggle(ids(g, list), m);
                    }
                }
            } else {
                JsonArray list = ids(g, change.substring(0, change.length() - 1));
                if (has(list, m) != change.endsWith("+")) {
                    Store.toggle(list, m);
                }
                if ("groupblacks+".equals(change) && has(ids(g, "members"), m)) {
                    Store.toggle(ids(g, "members"), m);
                }
            }
        }
        return ok(done, null);
    }

    private static List<String> members(Req q) {
        List<String> out = new ArrayList<>();
        for (String m : q.text("members").split(",")) {
            if (find("users", "id", m.trim()) != null) {
                out.add(m.trim());
            }
        }
        return out;
    }

    private static boolean manages(JsonObject g, String uid) {
        return str(g, "owner").equals(uid) || has(ids(g, "admins"), uid);
    }

    /** groupid, opt (ispublic, allowinvites, tags, notice, face), value. */
    static JsonObject setGroup(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (!manages(g, str(me, "id"))) {
            return fail("您没有管理权限");
        }
        String opt = q.text("opt");
        String value = q.text("value");
        if ("ispublic".equals(opt) || "allowinvites".equals(opt)) {
            if (!value.matches("[01]")) {
                return fail("参数错误");
            }
            g.addProperty(opt, Integer.parseInt(value));
        } else if ("tags".equals(opt)) {
            if (value.split(",").length > 3) {
                return fail("标签最多3个");
            }
            g.addProperty("tags", value);
        } else if ("notice".equals(opt) || "face".equals(opt)) {
            g.addProperty(opt, value);
        } else {
            return fail("参数错误");
        }
        return ok("设置成功", null);
    }

    /** groupid with groupname, desc or msg (the group message, kept as the group's last one). */
    static JsonObject editGroup(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (!manages(g, str(me, "id"))) {
            return fail("您没有管理权限");
        }
        if (q.get("groupname") != null) {
            if (q.text("groupname").trim().isEmpty()) {
                return fail("请输入群名称");
            }
            g.addProperty("groupname", q.get("groupname"));
        }
        if (q.get("desc") != null) {
            g.addProperty("description", q.get("desc"));
        }
        if (q.get("msg") != null) {
            if (q.text("msg").trim().isEmpty()) {
                return fail("请输入群消息");
            }
            g.addProperty("msg", q.get("msg"));
        }
        return ok("修改成功", null);
    }

    /** groupid: the user's "reject this group's messages" flag, toggled; result {"reject": 0/1}. */
    static JsonObject userSetGroup(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (!has(ids(g, "members"), str(me, "id"))) {
            return fail("您不是该群成员");
        }
        JsonObject result = new JsonObject();
        result.addProperty("reject", Store.toggle(ids(g, "rejects"), str(me, "id")) ? 1 : 0);
        return ok("设置成功", result);
    }

    /** groupid, owner, newowner: the owner hands the group to a member. */
    static JsonObject transferGroup(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (!str(g, "owner").equals(str(me, "id"))) {
            return fail("只有群主可以转让群");
        }
        if (!has(ids(g, "members"), q.text("newowner")) || q.text("newowner").equals(str(me, "id"))) {
            return fail("新群主必须是群成员");
        }
        g.addProperty("owner", q.get("newowner"));
        if (has(ids(g, "admins"), q.get("newowner"))) {
            Store.toggle(ids(g, "admins"), q.get("newowner"));
        }
        return ok("转让成功", null);
    }

    /** owner, groupid: the owner dissolves the group. */
    static JsonObject delGroup(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (!str(g, "owner").equals(str(me, "id"))) {
            return fail("只有群主可以解散群");
        }
        Store.list("groups").remove(g);
        return ok("群已解散", null);
    }

    /** groupid: the user leaves (the owner must hand over or dissolve). */
    static JsonObject userOutGroup(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        String uid = str(me, "id");
        if (str(g, "owner").equals(uid)) {
            return fail("群主不能退出群，请先转让或解散");
        }
        if (!has(ids(g, "members"), uid)) {
            return fail("您不是该群成员");
        }
        for (String list : new String[]{"members", "admins", "mutes", "rejects"}) {
            if (has(ids(g, list), uid)) {
                Store.toggle(ids(g, list), uid);
            }
        }
        return ok("已退出该群", null);
    }

    /** groupid, remark: asks to join a public group (its owner or admins confirm). */
    static JsonObject addGroupApply(Req q) {
        JsonObject me = q.user();
        JsonObject g = me == null ? null : find("groups", "groupid", q.get("groupid"));
        if (g == null) {
            return me == null ? notLoggedIn() : fail("群组不存在");
        }
        if (has(ids(g, "members"), str(me, "id"))) {
            return fail("您已是该群成员");
        }
        if (has(ids(g, "groupblacks"), str(me, "id"))) {
            return fail("您已被该群拉黑");
        }
        if (num(g, "ispublic") != 1) {
            return fail("该群不允许申请加入");
        }
        apply(me, 1, str(g, "groupid"), q.text("remark"));
        return ok("申请已发送，等待群主审核", null);
    }

    // ---- the social feed (建友圈)

    /** The posts of the user and the user's friends, newest first. */
    static JsonObject getFullList(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("blogs")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "user_id").equals(str(me, "id")) || link(me, str(b, "user_id")) != null) {
                rows.add(blog(b, me));
            }
        }
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        return ok("", Store.page(q.params, rows, 10));
    }

    /** user_id: that user's posts, newest first. */
    static JsonObject getMyList(Req q) {
        JsonObject me = q.user();
        String userId = q.get("user_id") != null && !q.text("user_id").isEmpty() ? q.get("user_id")
                : me == null ? "" : str(me, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("blogs")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "user_id").equals(userId)) {
                rows.add(blog(b, me));
            }
        }
        rows.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        return ok("", Store.page(q.params, rows, 10));
    }

    /** A post as me sees it (IMDongTaiBean). */
    private static JsonObject blog(JsonObject b, JsonObject me) {
        String uid = me == null ? "" : str(me, "id");
        JsonObject author = find("users", "id", str(b, "user_id"));
        JsonObject o = Store.pick(b, "id", "user_id", "createtime", "content", "mode", "images", "share_img",
                "share_title", "share_url");
        o.addProperty("nickname", author == null ? "" : str(author, "nickname"));
        o.addProperty("face", author == null ? "" : str(author, "face"));
        o.addProperty("auth", author == null ? 0 : num(author, "auth"));
        o.addProperty("h5url", "http://app.service.example/h5/blog/detail/" + str(b, "id"));
        o.addProperty("isdel", str(b, "user_id").equals(uid) ? "1" : "0");
        JsonArray thumbs = new JsonArray();
        for (JsonElement id : ids(b, "thumbs")) {
            JsonObject u = find("users", "id", id.getAsString());
            thumbs.add(thumb(id.getAsString(), u));
        }
        o.add("thumbs", thumbs);
        o.addProperty("isthumb", has(ids(b, "thumbs"), uid) ? "1" : "0");
        o.addProperty("thumb_count", String.valueOf(thumbs.size()));
        JsonArray comments = new JsonArray();
        for (JsonElement c : ids(b, "comments")) {
            comments.add(comment(c.getAsJsonObject()));
        }
        o.add("comments", comments);
        return o;
    }

    private static JsonObject thumb(String id, JsonObject u) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", id);
        t.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        return t;
    }

    private static JsonObject comment(JsonObject c) {
        JsonObject u = find("users", "id", str(c, "user_id"));
        JsonObject o = Store.pick(c, "id", "user_id", "reply_nickname", "title");
        o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        return o;
    }

    /** mode 0: content; 1: content, images (comma list); 2: content, url, icon, title (a shared link). */
    static JsonObject addBlog(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        String mode = q.text("mode");
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.nextId("blogs", "id"));
        b.addProperty("user_id", str(me, "id"));
        b.addProperty("createtime", Store.now());
        b.addProperty("content", q.text("content"));
        b.addProperty("mode", mode);
        JsonArray images = new JsonArray();
        for (String url : q.text("images").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        b.add("images", images);
        b.addProperty("share_img", q.text("icon"));
        b.addProperty("share_title", q.text("title"));
        b.addProperty("share_url", q.text("url"));
        if ("0".equals(mode) && q.text("content").trim().isEmpty()
                || "1".equals(mode) && images.size() == 0 || "2".equals(mode) && q.text("url").isEmpty()
                || !mode.matches("[012]")) {
            return fail("请输入内容");
        }
        b.add("thumbs", new JsonArray());
        b.add("comments", new JsonArray());
        Store.list("blogs").add(b);
        return ok("发布成功", null);
    }

    /** blog_id: the user likes the post, or takes the like back; result the like (ThumbsBean). */
    static JsonObject thumbBlog(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject b = find("blogs", "id", q.get("blog_id"));
        if (b == null) {
            return fail("动态不存在");
        }
        boolean on = Store.toggle(ids(b, "thumbs"), str(me, "id"));
        return ok(on ? "点赞成功" : "已取消点赞", thumb(str(me, "id"), me));
    }

    /** blog_id, reply_id, reply_nickname, title: a comment (or answer to reply_id); result the comment. */
    static JsonObject commentBlog(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject b = find("blogs", "id", q.get("blog_id"));
        if (b == null) {
            return fail("动态不存在");
        }
        if (q.text("title").trim().isEmpty()) {
            return fail("请输入评论内容");
        }
        long max = 0;
        for (JsonElement e : Store.list("blogs")) {
            for (JsonElement c : ids(e.getAsJsonObject(), "comments")) {
                max = Math.max(max, Long.parseLong(str(c.getAsJsonObject(), "id")));
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(max + 1));
        c.addProperty("user_id", str(me, "id"));
        c.addProperty("reply_id", q.text("reply_id"));
        c.addProperty("reply_nickname", q.text("reply_id").isEmpty() ? "" : q.text("reply_nickname"));
        c.addProperty("title", q.get("title"));
        ids(b, "comments").add(c);
        return ok("评论成功", comment(c));
    }

    /** comment_id: the author of the comment or of the post takes it away. */
    static JsonObject delComment(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        for (JsonElement e : Store.list("blogs")) {
            JsonObject b = e.getAsJsonObject();
            JsonArray comments = ids(b, "comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (str(c, "id").equals(q.get("comment_id"))) {
                    if (!str(c, "user_id").equals(str(me, "id")) && !str(b, "user_id").equals(str(me, "id"))) {
                        return fail("不能删除他人的评论");
                    }
                    comments.remove(i);
                    return ok("已删除", null);
                }
            }
        }
        return fail("评论不存在");
    }

    static JsonObject delBlog(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject b = find("blogs", "id", q.get("blog_id"));
        if (b == null || !str(b, "user_id").equals(str(me, "id"))) {
            return fail("动态不存在");
        }
        Store.list("blogs").remove(b);
        return ok("已删除", null);
    }
}
