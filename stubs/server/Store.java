/*
 * Part of the stand-in of the app's own web API (see StubServer): its data in memory, seeded from
 * stubs/server-data.json (or -Dstub.data=…), plus the issued log-in tokens and the codes sent by
 * SMS or e-mail. Callers hold StubServer's lock.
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
import java.util.HashMap;
import java.util.Map;

public final class Store {
    static JsonObject data;
    /** token → user id */
    static final Map<String, String> sessions = new HashMap<>();
    /** phone number or e-mail address → the last code sent to it */
    static final Map<String, String> codes = new HashMap<>();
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
    }

    static JsonArray list(String name) {
        return data.getAsJsonArray(name);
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
}
