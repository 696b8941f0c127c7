package com.melratia.www.timeline;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.old.OldScreens;
import com.melratia.www.util.AlbumHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

import server.StubServer;

/** Steps the timeline tests share: signing in on the old log-in screen, rows of a list, the gallery, the server's lists. */
final class TimelineSteps {

    private TimelineSteps() {
    }

    /** Signs in on the older version's log-in screen, which keeps the session in ApplicationParams. */
    static void logIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    /** Waits for the row of the list (by id) that shows text. */
    static View row(Activity activity, int listId, String text) throws Exception {
        View[] row = new View[1];
        Jobs.waitFor("a row " + text, () -> {
            AdapterView<?> list = activity.findViewById(listId);
            row[0] = list == null ? null : OldScreens.rowWith(list, text);
            return row[0] != null;
        });
        return row[0];
    }

    /** The texts of the list's rows. */
    static java.util.List<String> rows(Activity activity, int listId) {
        return OldScreens.listTexts((AdapterView<?>) activity.findViewById(listId));
    }

    /** The comment under a post (a timeline row or the detail screen) that shows text. */
    static View comment(View post, String text) {
        ViewGroup comments = post.findViewById(R.id.comment_container);
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (Jobs.texts(comments.getChildAt(i)).contains(text)) {
                return comments.getChildAt(i);
            }
        }
        throw new IndexOutOfBoundsException("no comment " + text);
    }

    /** A list of the stand-in server's data as it is now. */
    static JsonArray list(String name) {
        return JsonParser.parseString(StubServer.listForTest(name)).getAsJsonArray();
    }

    /** The first row of the server's list whose field has the value, or null. */
    static JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Pictures in the phone's camera folder: PNG files on the external storage, listed by the media
     * store query the app's AlbumHelper makes (which is made to read them afresh).
     */
    static void gallery(Application app, String... names) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Gallery.pictures = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xff0000);
            ImageIO.write(image, "png", file);
            Gallery.pictures.addRow(new Object[]{String.valueOf(i + 1), file.getPath(), "1", "Camera"});
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Field helper = AlbumHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** The phone's media store, as far as the gallery reads it: the pictures (from the first for a picked one's uri), no thumbnails. */
    public static class Gallery extends ContentProvider {
        static MatrixCursor pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) ? pictures : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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
