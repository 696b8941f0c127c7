package com.melratia.www.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.old.OldScreens;
import com.melratia.www.activity.jph.EditTextActivity;



/** Steps the mobile website tests share: the older sign-in, screens opened for a result, the title and banner. */
final class Phone {

    private Phone() {
    }

    /** Signs in on the older log-in screen, which keeps the session as the older version does. */
    static void signIn(String username, String password) throws Exception {
        OldScreens.signIn(username, password);
    }

    /** The screen of that class the activity has started for a result, started as the system would. */
    static <T extends Activity> T opened(Activity from, Class<T> target) throws Exception {
        Intent[] next = new Intent[1];
        Jobs.waitFor(target.getSimpleName() + " started for a result", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            next[0] = r == null ? null : r.intent;
            return next[0] != null && target.getName().equals(next[0].getComponent().getClassName());
        });
        return Jobs.start(target, next[0]);
    }

    /** Once the screen has finished, hands its result back to the one that opened it. */
    static void handBack(Activity to, Activity from) throws Exception {
        Jobs.waitFor(from.getClass().getSimpleName() + " finished", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the site title on the title editor the form opens from its title row. */
    static void title(Activity form, String title) throws Exception {
        form.findViewById(R.id.title_ll).performClick();
        EditTextActivity editor = opened(form, EditTextActivity.class);
        ((EditText) editor.findViewById(R.id.edittext)).setText(title);
        editor.findViewById(R.id.title_menu).performClick();
        handBack(form, editor);
    }

    /** Picks a banner picture from the gallery (a picture the media store holds). */
    static void banner(Activity form) throws Exception {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "banner.png");
        row.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri media = form.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 24, android.graphics.Bitmap.Config.ARGB_8888);
        String path;
        try (android.database.Cursor c = form.getContentResolver().query(media,
                new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        new java.io.File(path).getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(path)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.banner).performClick();
        android.app.Dialog photo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        photo.getWindow().findViewById(R.id.select_from_mobile).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(media));
    }
}
