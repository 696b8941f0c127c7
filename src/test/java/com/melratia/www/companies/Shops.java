package com.melratia.www.companies;

import com.melratia.www.old.OldScreens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.StubServer;

/** What the company, cart and order tests share: signing in on the older log-in screen, the server's lists. */
final class Shops {

    private Shops() {
    }

    /** Signs in on the older version's log-in screen, which keeps the session in ApplicationParams. */
    static void logIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    /** One of the stand-in server's lists as it holds it now. */
    static JSONArray list(String name) throws Exception {
        return new JSONArray(StubServer.listForTest(name));
    }

    /** The rows of the server's list whose field has the value. */
    static List<JSONObject> rows(String name, String field, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = list(name);
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(field))) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }
}
