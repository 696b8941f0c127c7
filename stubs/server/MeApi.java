/*
 * Part of the stand-in of the app's own web API (see StubServer): the "me" area — points (/api/point/*:
 * balance, history, reading and sharing rewards, transfer, invite codes), invited users, membership
 * purchase history, personal and company verification, feedback, saved jobs and followed companies,
 * and the picture upload /api/upload/image.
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
import static server.StubServer.reply;
import static server.Store.find;
import static server.Store.ids;
import static server.Store.num;
import static server.Store.str;

final class MeApi {

    private MeApi() {
    }

    // ---- points

    static JsonObject getAccount(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject result = new JsonObject();
        result.addProperty("point", String.valueOf(num(me, "point")));
        return ok("", result);
    }

    /** The user's point history, newest first, with the balance. */
    static JsonObject getAll(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("point_logs")) {
            if (str(e.getAsJsonObject(), "user_id").equals(str(me, "id"))) {
                rows.add(0, Store.pick(e.getAsJsonObject(), "remark", "createtime", "points"));
            }
        }
        JsonObject result = Store.page(q.params, rows, 10);
        result.addProperty("account", String.valueOf(num(me, "point")));
        return ok("", result);
    }

    /** Gives points of the sender (username, the logged-in user) to tousername. */
    static JsonObject trade(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (!str(me, "username").equals(q.get("username"))) {
            return fail("转赠人信息错误");
        }
        JsonObject to = find("users", "username", q.get("tousername"));
        if (to == null) {
            return fail("接收人不存在");
        }
        if (to == me) {
            return fail("不能转赠给自己");
        }
        String text = q.text("points");
        if (!text.matches("\\d{1,9}") || Integer.parseInt(text) <= 0) {
            return fail("请输入正确的积分数");
        }
        int points = Integer.parseInt(text);
        if (points > num(me, "point")) {
            return fail("积分不足");
        }
        addPoints(me, -points, "转赠给" + str(to, "nickname"));
        addPoints(to, points, str(me, "nickname") + "转赠");
        return ok("转赠成功", null);
    }

    /** source_id: +1 for reading a news, once a news. */
    static JsonObject read(Req q) {
        return reward(q, "read", q.text("source_id"), 1, "阅读资讯");
    }

    /** news_id: +5 for sharing a news, once a news (code EXIST after). */
    static JsonObject shareNews(Req q) {
        return reward(q, "sharenews", q.text("news_id"), 5, "分享资讯");
    }

    /** opt (what was shared), source_id: +2 once a thing; result {point}. */
    static JsonObject share(Req q) {
        JsonObject answer = reward(q, q.text("opt"), q.text("source_id"), 2, "分享");
        if ("SUCCESS".equals(str(answer, "code"))) {
            JsonObject result = new JsonObject();
            result.addProperty("point", "2");
            answer.add("result", result);
        }
        return answer;
    }

    private static JsonObject reward(Req q, String kind, String source, int points, String remark) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (source.isEmpty()) {
            return fail("参数错误");
        }
        JsonArray done = ids(me, "rewarded");
        if (Store.has(done, kind + ":" + source)) {
            return reply("EXIST", "已获得过该积分", null);
        }
        done.add(kind + ":" + source);
        addPoints(me, points, remark);
        return ok("积分+" + points, null);
    }

    static void addPoints(JsonObject user, int points, String remark) {
        user.addProperty("point", num(user, "point") + points);
        JsonObject log = new JsonObject();
        log.addProperty("user_id", str(user, "id"));
        log.addProperty("remark", remark);
        log.addProperty("points", points);
        log.addProperty("createtime", Store.now());
        Store.list("point_logs").add(log);
    }

    // ---- invitations

    /** invitecode: the code of the user who invited this one; both get 10 points. */
    static JsonObject invite(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (!str(me, "inviter").isEmpty()) {
            return fail("您已填写过邀请码");
        }
        JsonObject inviter = find("users", "invitecode", q.text("invitecode").trim());
        if (inviter == null) {
            return fail("邀请码不存在");
        }
        if (inviter == me) {
            return fail("不能填写自己的邀请码");
        }
        me.addProperty("inviter", str(inviter, "id"));
        addPoints(me, 10, "填写邀请码");
        addPoints(inviter, 10, "邀请好友" + str(me, "nickname"));
        return ok("填写成功", null);
    }

    static JsonObject getInviteUser(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject inviter = find("users", "id", str(me, "inviter"));
        if (inviter == null) {
            return fail("您还没有填写邀请码");
        }
        return ok("", ImApi.friend(inviter, new JsonObject()));
    }

    static JsonObject getInvitedUsers(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "inviter").equals(str(me, "id"))) {
                rows.add(ImApi.asSeenBy(u, me));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    // ---- membership purchases

    /** The user's membership purchases, newest first. */
    static JsonObject getPays(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("pays")) {
            if (str(e.getAsJsonObject(), "user_id").equals(str(me, "id"))) {
                rows.add(0, e.getAsJsonObject().deepCopy());
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    // ---- verification

    /** type 1: the company verification, type 0: the personal one, of the user. */
    static JsonObject getAuth(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject a = authOf(me, q.text("type"));
        if (a == null) {
            return fail("暂无认证信息");
        }
        JsonObject o = a.deepCopy();
        o.remove("user_id");
        o.remove("type");
        return ok("", o);
    }

    /** Company verification: title, address, phone, legal, creditcode, licence; pending (1) after. */
    static JsonObject authCom(Req q) {
        return submitAuth(q, "1", "companystatus", "title", "address", "phone", "legal", "creditcode", "licence");
    }

    /** Personal verification: truename, idcard, front, back; pending (1) after. */
    static JsonObject authUser(Req q) {
        return submitAuth(q, "0", "userstatus", "truename", "idcard", "front", "back");
    }

    private static JsonObject submitAuth(Req q, String type, String status, String... fields) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        for (String f : fields) {
            if (q.text(f).isEmpty()) {
                return fail("请填写完整的认证信息");
            }
        }
        if (num(me, status) == 2) {
            return fail("已认证，无需重复提交");
        }
        JsonObject a = authOf(me, type);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", Store.nextId("auths", "id"));
            a.addProperty("user_id", str(me, "id"));
            a.addProperty("type", type);
            Store.list("auths").add(a);
        }
        for (String f : fields) {
            a.addProperty("front".equals(f) ? "card_front" : "back".equals(f) ? "card_back" : f, q.get(f));
        }
        me.addProperty(status, 1);
        return ok("提交成功，请等待审核", null);
    }

    private static JsonObject authOf(JsonObject me, String type) {
        for (JsonElement e : Store.list("auths")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(str(me, "id")) && str(a, "type").equals(type)) {
                return a;
            }
        }
        return null;
    }

    // ---- feedback, saved jobs, followed companies

    static JsonObject feedback(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        if (q.text("content").trim().isEmpty()) {
            return fail("请填写反馈内容");
        }
        if (q.text("content").length() > 1000) {
            return fail("反馈内容不能超过1000字");
        }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", str(me, "id"));
        f.addProperty("type", q.text("type"));
        f.addProperty("content", q.get("content"));
        JsonArray images = new JsonArray();
        for (String url : q.text("images").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        f.add("images", images);
        f.addProperty("createtime", Store.now());
        Store.list("feedbacks").add(f);
        return ok("感谢您的反馈", null);
    }

    /** The jobs the user saved. */
    static JsonObject getJobs(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("jobs")) {
            if (Store.has(ids(e.getAsJsonObject(), "followers"), str(me, "id"))) {
                rows.add(PortalApi.job(e.getAsJsonObject()));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    /** The companies the user follows. */
    static JsonObject getCompanys(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("companies")) {
            if (Store.has(ids(e.getAsJsonObject(), "followers"), str(me, "id"))) {
                rows.add(PortalApi.company(e.getAsJsonObject(), me));
            }
        }
        return ok("", Store.page(q.params, rows, 10));
    }

    // ---- upload

    /**
     * UpYun's form API (POST http://v0.api.upyun.com/<bucket>, utils/UploadFile): part "file" kept and
     * served at the policy's save-key; answers as UpYun does, {code 200, message, url = the save-key}.
     */
    static JsonObject upYunForm(Req q) {
        JsonObject answer = new JsonObject();
        byte[] file = q.files.get("file");
        String key;
        // Only the policy's save-key is read here. The signature or authorization and the policy's
        // expiration are never checked, so any policy that decodes to a JSON object is accepted,
        // unlike UpYun, which rejects a form whose signature does not match or whose policy has
        // expired.
        try {
            String policy = new String(java.util.Base64.getDecoder().decode(q.text("policy")),
                    java.nio.charset.StandardCharsets.UTF_8);
            key = str(com.google.gson.JsonParser.parseString(policy).getAsJsonObject(), "save-key");
        } catch (RuntimeException e) {
            key = "";
        }
        if (file == null || file.length == 0 || key.isEmpty()) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "need file and policy save-key");
            return answer;
        }
        // The save-key is used exactly as written, so placeholders such as {year} or {filemd5}
        // stay literal in the stored path and in the answered url, whereas UpYun replaces them
        // with the upload's own values.
        Store.uploads.put(key.startsWith("/") ? key : "/" + key, file);
        answer.addProperty("code", 200);
        answer.addProperty("message", "ok");
        answer.addProperty("url", key);
        return answer;
    }

    /** Multipart part "file" (and "type": news, face, auth…): kept and served at the relative url answered. */
    static JsonObject uploadImage(Req q) {
        JsonObject me = q.user();
        if (me == null) {
            return notLoggedIn();
        }
        byte[] file = q.files.get("file");
        if (file == null || file.length == 0) {
            return fail("请选择图片");
        }
        String kind = q.text("type").matches("[a-z]+") ? q.get("type") : "image";
        String url = "uploads/" + kind + "/" + str(me, "id") + "-" + Store.randomHex(6) + ".png";
        Store.uploads.put("/" + url, file);
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        return ok("上传成功", result);
    }
}
