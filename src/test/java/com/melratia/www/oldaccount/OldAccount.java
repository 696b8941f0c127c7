package com.melratia.www.oldaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.old.OldScreens;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/** Steps the older account screens' tests share: signing in, typing, answering pickers, reading the server. */
final class OldAccount {

    private OldAccount() {
    }

    /** Signs in on the older log-in screen, as a screen that needs a user asks for it. */
    static void signIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    static void logIn(LoginActivity login, String username, String password) throws Exception {
        type(login, R.id.login_username, username);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        Jobs.waitFor("signed in", login::isFinishing);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until no request of the older HTTP helper is under way (its progress dialog is gone). */
    static void settled() throws Exception {
        Jobs.waitFor("the answers", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits for a dialog, other than a progress dialog, shown after the given one. */
    static Dialog nextDialog(Dialog after) throws Exception {
        Dialog[] shown = new Dialog[1];
        Jobs.waitFor("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d != after && !(d instanceof ProgressDialog) && d.isShowing()) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    static JsonObject user(String username) {
        return JsonParser.parseString(StubServer.userForTest(username)).getAsJsonObject();
    }

    static JsonArray list(String key) {
        return JsonParser.parseString(StubServer.listForTest(key)).getAsJsonArray();
    }

    static String code(String mobile) throws Exception {
        Jobs.waitFor("a code sent to " + mobile, () -> StubServer.lastCodeForTest(mobile) != null);
        return StubServer.lastCodeForTest(mobile);
    }

    /** Answers the screen's request for a picture (gallery pick) with a new picture file, as the gallery would. */
    static void pickPicture(Activity screen, String name) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File file = new File(screen.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Uri picked = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(file.getPath()).build();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in gallery's content: each picked picture's file path (its DATA column) is the uri's last segment. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
