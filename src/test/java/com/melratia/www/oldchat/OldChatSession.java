package com.melratia.www.oldchat;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;
import com.melratia.www.old.OldScreens;

import java.lang.reflect.Field;

/** What the older chat tests share: a session of the older version and the chat database of an earlier install. */
final class OldChatSession {

    private OldChatSession() {
    }

    /**
     * Forgets the chat database's helpers and the chat session of earlier tests, then signs in on the older
     * log-in screen, which holds the session (ApplicationParams) and opens the chat's.
     */
    static void logIn(String username, String password) throws Exception {
        Field db = Class.forName("com.melratia.www.activity.jianxin.chatuidemo.db.DbOpenHelper").getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        DemoHelper.getInstance().logout(false, null);
        EMChatManager.reset();
        OldScreens.signIn(username, password);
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
