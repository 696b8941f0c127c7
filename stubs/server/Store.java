/*
 * Part of the stand-in of the app's own web API (see StubServer): its data in memory, seeded from
 * stubs/server-data.json (or -Dstub.data=…), plus the issued log-in tokens and the codes sent by
 * SMS or e-mail and the uploaded pictures; and the small helpers the endpoints share (paging, id lists,
 * options, times). Callers hold StubServer's lock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    static JsonObject data;
    /** token → user id */
    static final Map<String, String> sessions = new HashMap<>();
    /** phone number or e-mail address → the last code sent to it */
    static final Map<String, String> codes = new HashMap<>();
    /** path of an uploaded picture → its bytes */
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    private Store() {
    }

    static void load() {
        String file = System.getProperty("stub.data", "stubs/server-data.json");
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: can't read " + file, e);
        }
        sessions.clear();
        codes.clear();
        uploads.clear();
    }

    static JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The rows of a top-level list, as objects (the list itself holds them: changes stay). */
    static List<JsonObject> rows(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first object of the list whose field equals value (as text), or null. */
    static JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The field as text, or "" when absent or null. */
    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One more than the largest numeric id of the list. */
    static String nextId(String list, String field) {
        long max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), field)));
        }
        return String.valueOf(max + 1);
    }

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** The field as int, or 0 when absent or not a number. */
    static int num(JsonObject o, String field) {
        String s = str(o, field);
        return s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    /** The array field of o, made empty when absent (lists of ids: followers, members…). */
    static JsonArray ids(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    static boolean has(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Adds id to the list or takes it out; true when it is in the list afterwards. */
    static boolean toggle(JsonArray ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
                return false;
            }
        }
        ids.add(id);
        return true;
    }

    /** Takes out of the list each object whose field equals value; true when one was. */
    static boolean remove(String list, String field, String value) {
        boolean removed = false;
        JsonArray all = list(list);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i).getAsJsonObject(), field).equals(value)) {
                all.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** One page of rows as {page, total, rows}: params page (from 1) and pagesize (else size). */
    static JsonObject page(Map<String, String> params, List<JsonObject> rows, int size) {
        String p = params.get("page");
        String ps = params.get("pagesize");
        int page = p != null && p.matches("\\d+") && !p.equals("0") ? Integer.parseInt(p) : 1;
        int pagesize = ps != null && ps.matches("\\d+") && !ps.equals("0") ? Integer.parseInt(ps) : size;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * pagesize; i < rows.size() && i < page * pagesize; i++) {
            out.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("total", rows.size());
        result.add("rows", out);
        return result;
    }

    /** The options of a kind (hr_industry, user_education…): [{id, name…}]. */
    static JsonArray options(String opt) {
        JsonObject all = data.getAsJsonObject("options");
        return opt != null && all.has(opt) ? all.getAsJsonArray(opt) : new JsonArray();
    }

    /** The name of option id of a kind (also among children), or the id itself when unknown. */
    static String optionName(String opt, String id) {
        for (JsonElement e : options(opt)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(id)) {
                return str(o, "name");
            }
            if (o.has("child")) {
                for (JsonElement c : o.getAsJsonArray("child")) {
                    if (str(c.getAsJsonObject(), "id").equals(id)) {
                        return str(c.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return id;
    }

    /** The name of a city id, or "" when unknown. */
    static String cityName(String cityId) {
        for (JsonElement p : list("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                if (str(c.getAsJsonObject(), "id").equals(cityId)) {
                    return str(c.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** Now as the app's server times are: seconds since 1970, as text. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A server time (seconds) as "yyyy-MM-dd". */
    static String day(String seconds) {
        return seconds.matches("\\d+")
                ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000L)) : seconds;
    }

    /** True when text contains keyword (an empty or absent keyword matches everything). */
    static boolean matches(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || text.contains(keyword);
    }

    /** A copy of o with only the named fields. */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.add(f, o.has(f) ? o.get(f).deepCopy() : new com.google.gson.JsonPrimitive(""));
        }
        return out;
    }
}
