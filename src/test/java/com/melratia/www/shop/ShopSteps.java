package com.melratia.www.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jph.EditTextActivity;
import com.melratia.www.old.OldScreens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import server.StubServer;

/** What the shop tests share: the older log-in, the server's shop data, pop-ups and a photo store. */
final class ShopSteps {

    private ShopSteps() {
    }

    /** Signs in on the older version's log-in screen, which keeps the session in ApplicationParams. */
    static void logIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    /** The row of the server's list (top-level key) whose field holds value, or null. */
    static JsonObject row(String list, String field, String value) {
        for (JsonElement e : JsonParser.parseString(StubServer.listForTest(list)).getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray list(String name) {
        return JsonParser.parseString(StubServer.listForTest(name)).getAsJsonArray();
    }

    /** The texts of a list's or grid's rows, laid out in full. */
    static List<String> rows(AdapterView<?> list) {
        return OldScreens.listTexts(list);
    }

    /** The pop-up shown last, once it is showing. */
    static View popup() throws Exception {
        Jobs.waitFor("a pop-up", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the row of a list showing text, as a tap would. */
    static void tap(AdapterView<?> list, String text) throws Exception {
        View[] row = new View[1];
        Jobs.waitFor("a row " + text, () -> (row[0] = OldScreens.rowWith(list, text)) != null);
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a form's row, types the value on the edit-text screen it opens and hands the result back. */
    static void fill(Activity form, AdapterView<?> list, String row, String value) throws Exception {
        tap(list, row);
        ShadowActivity.IntentForResult asked = asked(form, EditTextActivity.class.getName());
        EditTextActivity edit = Jobs.start(EditTextActivity.class, asked.intent);
        ((EditText) edit.findViewById(R.id.edittext)).setText(value);
        edit.findViewById(R.id.title_menu).performClick();
        Jobs.waitFor("the value given back", edit::isFinishing);
        shadowOf(form).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started for a result whose class or action is the given one (earlier starts skipped). */
    static ShadowActivity.IntentForResult asked(Activity from, String classOrAction) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        Jobs.waitFor(classOrAction + " asked", () -> {
            ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            while (r != null && !classOrAction.equals(r.intent.getAction())
                    && (r.intent.getComponent() == null || !classOrAction.equals(r.intent.getComponent().getClassName()))) {
                r = shadowOf(from).getNextStartedActivityForResult();
            }
            next[0] = r;
            return r != null;
        });
        return next[0];
    }

    /** The next screen of the class the activity starts (earlier starts skipped). */
    static Intent started(Activity from, Class<?> target) throws Exception {
        Intent[] next = new Intent[1];
        Jobs.waitFor(target.getSimpleName() + " started", () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && !target.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    /** Installs the phone's photo store with pictures at hand for the gallery and the camera. */
    static void photos() {
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** A stand-in of the phone's media store: each inserted or picked row is a small PNG file. */
    public static class Photos extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(png(paths.size() + 1));
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            while (paths.size() < id) {
                paths.add(png(paths.size() + 1));
            }
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            c.addRow(new Object[]{paths.get(id - 1), String.valueOf(id)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        private static String png(int n) {
            try {
                File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + n + ".png");
                android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
                b.eraseColor(0xff336699 + n);
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                }
                return f.getPath();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
