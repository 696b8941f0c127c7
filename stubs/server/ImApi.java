/*
 * Part of the stand-in of the app's own web API (see StubServer): the messaging endpoints /api/im/*
 * (the user's friends and groups).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StubServer.notLoggedIn;
import static server.StubServer.ok;
import static server.Store.find;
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
}
