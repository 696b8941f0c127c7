/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectorActivity): the gallery. No one
 * can pick photos here, so it returns the files a test handed it with setNextSelection (at most
 * maxSelectNum, each cropped to the aspect ratio when cropping is on) and finishes; with nothing
 * handed it finishes cancelled, as when the user backs out.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    private static List<String> sNextSelection;

    /** Test hook: the file paths the next gallery opened returns as picked. */
    public static void setNextSelection(String... paths) {
        sNextSelection = new ArrayList<>(Arrays.asList(paths));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> paths = sNextSelection;
        sNextSelection = null;
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int max = getIntent().getIntExtra(PictureSelectionModel.EXTRA_MAX_SELECT_NUM, paths.size());
        boolean crop = getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_ENABLE_CROP, false);
        int ratioX = getIntent().getIntExtra(PictureSelectionModel.EXTRA_ASPECT_RATIO_X, 0);
        int ratioY = getIntent().getIntExtra(PictureSelectionModel.EXTRA_ASPECT_RATIO_Y, 0);
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < paths.size() && i < max; i++) {
            LocalMedia media = new LocalMedia(paths.get(i));
            if (crop) {
                media.setCutPath(crop(paths.get(i), ratioX, ratioY, i));
            }
            result.add(media);
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        finish();
    }

    /** Crops the image's centre to the ratio into a new file; null when the file is no image. */
    private String crop(String path, int ratioX, int ratioY, int index) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
