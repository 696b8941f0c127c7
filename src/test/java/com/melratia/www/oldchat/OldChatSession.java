package com.melratia.www.oldchat;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;
import com.melratia.www.domain.UserInfo;
import com.melratia.www.util.ApplicationParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.OldChatApi;

/** What the older chat tests share: a session of the older version and the chat database of an earlier install. */
final class OldChatSession {

    private OldChatSession() {
    }

    /**
     * Logs in by the log-in endpoint and holds the session as the older version does (ApplicationParams.user,
     * mobile_sid) and in the Easemob 2 stand-in (IM name = uid). Forgets the chat database's helpers of earlier tests.
     */
    static void logIn(Application app, String username, String password) throws Exception {
        Field db = Class.forName("com.melratia.www.activity.jianxin.chatuidemo.db.DbOpenHelper").getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        DemoHelper.getInstance().logout(false, null);
        EMChatManager.reset();

        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api/user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        JsonObject result;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            result = JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonObject("result");
        }
        String uid = result.get("uid").getAsString();
        String allow = "1";
        for (JsonElement e : com.google.gson.JsonParser.parseString(OldChatApi.listForTest("oldchat_search_power")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                allow = e.getAsJsonObject().get("allowadd").getAsString();
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("username", username);
        user.addProperty("sid", result.get("token").getAsString());
        user.addProperty("allow_add", allow);
        ApplicationParams.user = new Gson().fromJson(user, UserInfo.class);
        ApplicationParams.mobile_sid = result.get("token").getAsString();
        ApplicationParams.isLogin = true;
        EMChatManager.getInstance().login(uid, result.get("im_pass").getAsString(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                throw new IllegalStateException(message);
            }
        });
    }

    /** A contact kept by an earlier install, with its remark. */
    static void contact(String uid, String remark) {
        EaseUser user = new EaseUser(uid);
        user.setNick(remark);
        DemoHelper.getInstance().saveContact(user);
    }

    /** A stranger the user met in an earlier install. */
    static void stranger(Application app, String me, String uid, String name) {
        new UserDao(app).getContactList();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("jianxin.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO strangers (owner, uid, friendName) VALUES (?, ?, ?)", new Object[]{me, uid, name});
        db.close();
    }
}
