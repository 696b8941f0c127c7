/*
 * Part of the stand-in of the app's own web API (see StubServer): one request, its form params,
 * headers, uploaded files, and the user its token (param "token", with "uid" when sent) belongs to.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

public final class Req {
    public final String path;
    public final Map<String, String> params;
    public final Headers headers;
    /** File parts of a multipart request, by part name. */
    public final Map<String, byte[]> files;

    Req(String path, Map<String, String> params, Headers headers, Map<String, byte[]> files) {
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.files = files;
    }

    /** The param, or null when not sent. */
    public String get(String name) {
        return params.get(name);
    }

    /** The param, or "" when not sent. */
    public String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The logged-in user of this request, or null when its token is unknown or not that uid's. */
    public JsonObject user() {
        String uid = Store.sessions.get(text("token"));
        if (uid == null || (get("uid") != null && !uid.equals(get("uid")))) {
            return null;
        }
        return Store.find("users", "id", uid);
    }
}
