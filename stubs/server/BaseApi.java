/*
 * Part of the stand-in of the app's own web API (see StubServer): what the start and the main
 * screen load — ads of a column, the cities, the app's shared URLs, the update check — and the option
 * lists of the forms and filters (/api/im/getoptions).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.str;

final class BaseApi {

    private BaseApi() {
    }

    /** The ads of column_id as slides; the whole show lasts as long as its slides together. */
    static JsonObject adverList(Req q) {
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement e : Store.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (str(ad, "column_id").equals(q.get("column_id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("curimage", str(ad, "image"));
                item.addProperty("cururl", str(ad, "url"));
                item.addProperty("curtitle", str(ad, "title"));
                item.addProperty("timeout", ad.get("timeout").getAsInt());
                items.add(item);
                total += ad.get("timeout").getAsInt();
            }
        }
        if (items.size() == 0) {
            return fail("暂无广告");
        }
        JsonObject result = new JsonObject();
        result.addProperty("timeout", total);
        result.add("items", items);
        return ok("", result);
    }

    /** Provinces with their cities (id, name, letter, isopen). */
    static JsonObject getCity(Req q) {
        return ok("", Store.list("provinces").deepCopy());
    }

    static JsonObject system(Req q) {
        return ok("", Store.data.getAsJsonObject("system").deepCopy());
    }

    /** Offers the latest version when it is newer than the caller's header versioncode. */
    static JsonObject update(Req q) {
        JsonObject latest = Store.data.getAsJsonObject("app_version");
        String sent = q.header("versioncode");
        boolean newer = sent == null || !sent.matches("\\d+")
                || latest.get("versioncode").getAsInt() > Integer.parseInt(sent);
        JsonObject result = new JsonObject();
        result.addProperty("downloadurl", newer ? str(latest, "downloadurl") : "");
        result.addProperty("desc", newer ? str(latest, "desc") : "");
        return ok("", result);
    }

    /** opt: the kind of options (hr_industry with children, user_education, zhulian with rec_type…). */
    static JsonObject options(Req q) {
        if (!Store.data.getAsJsonObject("options").has(q.text("opt"))) {
            return fail("参数错误");
        }
        return ok("", Store.options(q.get("opt")).deepCopy());
    }
}
