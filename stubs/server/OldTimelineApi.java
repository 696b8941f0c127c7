/*
 * Part of the stand-in of the app's own web API (see StubServer): the older version's timeline
 * (fragment/TimelineFragment, DynamicDetailActivity, DynamicPublishActivity), a user's home page
 * (UserDynamicActivity: profile, background, follow state), the follow lists (ConcernMeActivity,
 * MyConcernActivity) and private messages (MessageChatActivity, the "message" list of
 * GenericListView), in the answer shapes those screens parse. Session as in OldApi (mobile_sid).
 * Data: posts "old_posts" (id for likes and comments, feedid for deleting, images as URLs, dateline
 * in epoch seconds), "old_post_likes", "old_post_comments" (threeUid/thirdName on a reply), private
 * messages "old_pms" (isnew 1 until touid reads them), backgrounds "old_backgrounds"; who follows
 * whom is the older chat's "oldchat_concerns" (uid follows fuid), which concern_user (OldChatApi)
 * writes. People are "users" and "oldchat_people".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static server.Store.find;
import static server.Store.rows;
import static server.Store.str;

final class OldTimelineApi {

    /** Rows of a timeline page (TimelineFragment's pageSize) and of a follow list page. */
    private static final int POSTS_PAGE = 20;
    private static final int PEOPLE_PAGE = 10;

    private OldTimelineApi() {
    }

    // ---- timeline

    /** /blog_dynamics?page=: everyone's posts, newest first: {tips[TimelineMessage]}. */
    static JsonObject dynamics(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        return posts(q, null);
    }

    /** /personal_dynamic?page=, uid: the posts of uid, newest first. */
    static JsonObject personalDynamic(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        return posts(q, q.text("uid"));
    }

    private static JsonObject posts(Req q, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("old_posts")) {
            if (uid == null || uid.equals(str(p, "uid"))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(str(b, "dateline")), Long.parseLong(str(a, "dateline"))));
        List<JsonObject> shaped = new ArrayList<>();
        for (JsonObject p : out) {
            shaped.add(post(p));
        }
        JsonObject o = new JsonObject();
        o.add("tips", Store.page(q.params, shaped, POSTS_PAGE).get("rows"));
        return o;
    }

    private static JsonObject post(JsonObject p) {
        JsonObject author = person(str(p, "uid"));
        JsonObject o = Store.pick(p, "id", "feedid", "uid", "message");
        o.addProperty("username", author == null ? "" : str(author, "username"));
        o.addProperty("avater", author == null ? "" : str(author, "face"));
        o.addProperty("headPic", author == null ? "" : str(author, "face"));
        o.addProperty("summary", str(p, "message"));
        JsonArray images = p.getAsJsonArray("images");
        o.addProperty("image_1", images.size() > 0 ? images.get(0).getAsString() : "");
        o.add("image_lists", images.deepCopy());
        o.addProperty("dateline", time(str(p, "dateline")));
        return o;
    }

    /** blogids (comma list): each post's likes (blogLike of the session's user, blogLikeDetail) and comments. */
    static JsonObject praiseComment(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonObject me = OldApi.user(q);
        JsonArray data = new JsonArray();
        for (String id : q.text("blogids").split(",")) {
            if (find("old_posts", "id", id.trim()) == null) {
                continue;
            }
            JsonArray likers = new JsonArray();
            boolean like = false;
            for (JsonObject l : rows("old_post_likes")) {
                if (str(l, "blogid").equals(id.trim())) {
                    JsonObject liker = new JsonObject();
                    liker.addProperty("uid", Store.num(l, "uid"));
                    liker.addProperty("userName", name(str(l, "uid")));
                    likers.add(liker);
                    like |= me != null && str(l, "uid").equals(str(me, "id"));
                }
            }
            JsonObject blogLike = new JsonObject();
            blogLike.addProperty("like", like);
            blogLike.addProperty("totalLikes", likers.size());
            JsonArray comments = new JsonArray();
            for (JsonObject c : rows("old_post_comments")) {
                if (str(c, "blogid").equals(id.trim())) {
                    comments.add(commentRow(c));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("blogid", Integer.parseInt(id.trim()));
            d.add("blogLike", blogLike);
            d.add("blogLikeDetail", likers);
            d.add("blogComments", comments);
            data.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject commentRow(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(c, "id"));
        o.addProperty("uid", Store.num(c, "uid"));
        o.addProperty("blogid", Store.num(c, "blogid"));
        o.addProperty("commentDetail", str(c, "commentDetail"));
        o.addProperty("posttime", Long.parseLong(str(c, "posttime")));
        o.addProperty("userName", name(str(c, "uid")));
        if (str(c, "threeUid").isEmpty()) {
            o.add("threeUid", JsonNull.INSTANCE);
        } else {
            o.addProperty("threeUid", Store.num(c, "threeUid"));
            o.addProperty("threeName", str(c, "thirdName"));
        }
        return o;
    }

    /** blogid, like=yes|no: the session's user likes the post or takes the like back: {message}. */
    static JsonObject praise(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        if (find("old_posts", "id", q.text("blogid")) == null) {
            return OldApi.status("message", "no such blog");
        }
        JsonObject mine = null;
        for (JsonObject l : rows("old_post_likes")) {
            if (str(l, "blogid").equals(q.text("blogid")) && str(l, "uid").equals(str(me, "id"))) {
                mine = l;
            }
        }
        if ("yes".equals(q.get("like")) && mine == null) {
            JsonObject l = new JsonObject();
            l.addProperty("blogid", q.text("blogid"));
            l.addProperty("uid", str(me, "id"));
            Store.list("old_post_likes").add(l);
            return OldApi.status("message", "success");
        }
        if ("no".equals(q.get("like")) && mine != null) {
            Store.list("old_post_likes").remove(mine);
            return OldApi.status("message", "success");
        }
        return OldApi.status("message", "unchanged");
    }

    /** blogid, commentDetail, a reply also threeUid and thirdName: {message}. */
    static JsonObject comment(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        if (find("old_posts", "id", q.text("blogid")) == null) {
            return OldApi.status("message", "no such blog");
        }
        if (q.text("commentDetail").trim().isEmpty()) {
            return OldApi.status("message", "empty comment");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.nextId("old_post_comments", "id"));
        c.addProperty("blogid", q.text("blogid"));
        c.addProperty("uid", str(me, "id"));
        c.addProperty("commentDetail", q.text("commentDetail"));
        c.addProperty("posttime", Store.now());
        c.addProperty("threeUid", q.text("threeUid"));
        c.addProperty("thirdName", q.text("thirdName"));
        Store.list("old_post_comments").add(c);
        return OldApi.status("message", "success");
    }

    /** feedid: deletes the session's own post with its likes and comments: {status}. */
    static JsonObject deleteDynamic(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        JsonObject post = find("old_posts", "feedid", q.text("feedid"));
        if (post == null || !str(post, "uid").equals(str(me, "id"))) {
            return OldApi.status("status", "delete failed");
        }
        Store.list("old_posts").remove(post);
        Store.remove("old_post_likes", "blogid", str(post, "id"));
        Store.remove("old_post_comments", "blogid", str(post, "id"));
        return OldApi.status("status", "delete success");
    }

    /**
     * friend, subject, noreply, makefeed, tag, message, and photo[i] files (or photo, the URL of a
     * shared picture): a new post of the session's user: {status}.
     */
    static JsonObject publish(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        String id = Store.nextId("old_posts", "id");
        JsonArray images = new JsonArray();
        for (int i = 0; q.files.containsKey("photo[" + i + "]"); i++) {
            String path = "/uploads/old_blog/" + id + "-" + (i + 1) + ".jpg";
            Store.uploads.put(path, q.files.get("photo[" + i + "]"));
            images.add("http://api.example" + path);
        }
        if (!q.text("photo").isEmpty()) {
            images.add(q.text("photo"));
        }
        if (q.text("message").trim().isEmpty() && images.size() == 0) {
            return OldApi.status("status", "empty");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("feedid", Store.nextId("old_posts", "feedid"));
        p.addProperty("uid", str(me, "id"));
        p.addProperty("message", q.text("message"));
        p.add("images", images);
        p.addProperty("dateline", Store.now());
        Store.list("old_posts").add(p);
        return OldApi.status("status", "success");
    }

    // ---- a user's home page

    /** userId: the user's timeline background: {status: 1, data: url} or {status: 0}. */
    static JsonObject userBgImg(Req q) {
        JsonObject bg = find("old_backgrounds", "uid", q.text("userId"));
        JsonObject o = new JsonObject();
        o.addProperty("status", bg == null ? 0 : 1);
        o.addProperty("data", bg == null ? "" : str(bg, "url"));
        return o;
    }

    /** bgImg (file): the session's user's new timeline background: {status: 1, data: url} or {status: 0}. */
    static JsonObject setUserBgImg(Req q) {
        JsonObject me = OldApi.user(q);
        JsonObject o = new JsonObject();
        if (me == null || !q.files.containsKey("bgImg")) {
            o.addProperty("status", 0);
            return o;
        }
        String path = "/uploads/old_bg/" + str(me, "id") + "-" + Store.randomHex(4) + ".jpg";
        Store.uploads.put(path, q.files.get("bgImg"));
        Store.remove("old_backgrounds", "uid", str(me, "id"));
        JsonObject bg = new JsonObject();
        bg.addProperty("uid", str(me, "id"));
        bg.addProperty("url", "http://api.example" + path);
        Store.list("old_backgrounds").add(bg);
        o.addProperty("status", 1);
        o.addProperty("data", str(bg, "url"));
        return o;
    }

    /** /get_user_profile?uid=: UserInfo (uid, username, headPic, mobile, gender, sightml), or {} when unknown. */
    static JsonObject userProfile(Req q) {
        if (OldApi.badSession(q)) {
            return OldApi.notLoggedIn();
        }
        JsonObject p = person(q.text("uid"));
        JsonObject o = new JsonObject();
        if (p != null) {
            o.addProperty("uid", str(p, "id"));
            o.addProperty("username", str(p, "username"));
            o.addProperty("headPic", str(p, "face"));
            o.addProperty("mobile", str(p, "mobile"));
            o.addProperty("gender", str(p, "sex"));
            o.addProperty("sightml", str(p, "signature"));
        }
        return o;
    }

    /** /user_rel?uid=: {tips: {listen}}: 1 the session's user follows uid, 2 uid follows them, 3 both, 0 neither. */
    static JsonObject userRel(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        int listen = (follows(str(me, "id"), q.text("uid")) ? 1 : 0) + (follows(q.text("uid"), str(me, "id")) ? 2 : 0);
        JsonObject tips = new JsonObject();
        tips.addProperty("listen", listen);
        JsonObject o = new JsonObject();
        o.add("tips", tips);
        return o;
    }

    /** /cancel_concern?uid=: the session's user stops following uid: {status}. */
    static JsonObject cancelConcern(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        for (JsonObject c : rows("oldchat_concerns")) {
            if (str(c, "uid").equals(str(me, "id")) && str(c, "fuid").equals(q.text("uid"))) {
                Store.list("oldchat_concerns").remove(c);
                return OldApi.status("status", "success");
            }
        }
        return OldApi.status("status", "not following");
    }

    /** /concern_me?page=: who follows the session's user, {tips[uid, username, avater]}. */
    static JsonObject concernMe(Req q) {
        return people(q, false);
    }

    /** /my_concern?page=: whom the session's user follows. */
    static JsonObject myConcern(Req q) {
        return people(q, true);
    }

    private static JsonObject people(Req q, boolean mine) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("oldchat_concerns")) {
            String other = mine ? str(c, "fuid") : str(c, "uid");
            JsonObject p = person(other);
            if (str(c, mine ? "uid" : "fuid").equals(str(me, "id")) && p != null) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", other);
                o.addProperty("username", str(p, "username"));
                o.addProperty("avater", str(p, "face"));
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("tips", Store.page(q.params, out, PEOPLE_PAGE).get("rows"));
        return o;
    }

    // ---- private messages

    /**
     * /m_mymsg_list_api?page=&pagesize=: the session's user's conversations, one row each (the other
     * one, the last message, the count of unread ones to the user), newest first.
     */
    static JsonObject myMessages(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        String id = str(me, "id");
        java.util.Map<String, JsonObject> rows = new java.util.HashMap<>();
        for (JsonObject m : rows("old_pms")) {
            if (!id.equals(str(m, "authorid")) && !id.equals(str(m, "touid"))) {
                continue;
            }
            String other = id.equals(str(m, "authorid")) ? str(m, "touid") : str(m, "authorid");
            JsonObject row = rows.computeIfAbsent(other, k -> new JsonObject());
            if (!row.has("dateline") || Long.parseLong(str(m, "dateline")) >= Long.parseLong(str(row, "dateline"))) {
                row.addProperty("msgtoid", other);
                row.addProperty("tousername", name(other));
                row.addProperty("lastsummary", str(m, "message"));
                row.addProperty("dateline", str(m, "dateline"));
            }
            boolean unread = id.equals(str(m, "touid")) && "1".equals(str(m, "isnew"));
            row.addProperty("isNew", String.valueOf(Store.num(row, "isNew") + (unread ? 1 : 0)));
        }
        List<JsonObject> out = new ArrayList<>(rows.values());
        out.sort((a, b) -> Long.compare(Long.parseLong(str(b, "dateline")), Long.parseLong(str(a, "dateline"))));
        return OldApi.tips(q, out, 20);
    }

    /** /m_mypm_api?uid=&page=&pagesize=: the messages between the session's user and uid, newest first (now read). */
    static JsonObject privateMessages(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        List<String> pair = Arrays.asList(str(me, "id"), q.text("uid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows("old_pms")) {
            if (pair.contains(str(m, "authorid")) && pair.contains(str(m, "touid"))
                    && !str(m, "authorid").equals(str(m, "touid"))) {
                JsonObject author = person(str(m, "authorid"));
                JsonObject o = Store.pick(m, "authorid", "message", "dateline");
                o.addProperty("avater", author == null ? "" : str(author, "face"));
                o.addProperty("msgtoid", str(m, "touid"));
                o.addProperty("tousername", name(str(m, "touid")));
                out.add(o);
                if (str(m, "touid").equals(str(me, "id"))) {
                    m.addProperty("isnew", "0");
                }
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(str(b, "dateline")), Long.parseLong(str(a, "dateline"))));
        JsonObject o = new JsonObject();
        o.add("tips", Store.page(q.params, out, 20).get("rows"));
        return o;
    }

    /** touid, content, subject: a private message from the session's user: {status}. */
    static JsonObject postInformation(Req q) {
        JsonObject me = OldApi.user(q);
        if (me == null) {
            return OldApi.notLoggedIn();
        }
        if (person(q.text("touid")) == null || q.text("touid").equals(str(me, "id")) || q.text("content").isEmpty()) {
            return OldApi.status("status", "error");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.nextId("old_pms", "id"));
        m.addProperty("authorid", str(me, "id"));
        m.addProperty("touid", q.text("touid"));
        m.addProperty("subject", q.text("subject"));
        m.addProperty("message", q.text("content"));
        m.addProperty("dateline", Store.now());
        m.addProperty("isnew", "1");
        Store.list("old_pms").add(m);
        return OldApi.status("status", "success");
    }

    // ---- helpers

    private static boolean follows(String uid, String fuid) {
        for (JsonObject c : rows("oldchat_concerns")) {
            if (str(c, "uid").equals(uid) && str(c, "fuid").equals(fuid)) {
                return true;
            }
        }
        return false;
    }

    /** A log-in user or another member of the older chat service, or null. */
    private static JsonObject person(String uid) {
        JsonObject p = find("users", "id", uid);
        return p != null ? p : find("oldchat_people", "id", uid);
    }

    private static String name(String uid) {
        JsonObject p = person(uid);
        return p == null ? "" : str(p, "username");
    }

    /** Epoch seconds as the older timeline shows them: "yyyy-MM-dd HH:mm". */
    private static String time(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
