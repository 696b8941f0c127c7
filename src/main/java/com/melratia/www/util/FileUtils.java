/*
 * Prepares images and manages files on disk. ResizeImg decodes an image at a reduced size and
 * re-encodes it to a temporary JPEG, returning the source file when decoding or writing fails, and
 * write2SDFromBitmap saves a bitmap under external storage. getDiskCacheDir picks a cache root,
 * and getCacheSize and DeleteFile walk a tree recursively to measure or empty it. The methods keep
 * no state between calls.
 */
package com.melratia.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：上传前压缩图片，保存图片到 SD 卡，缓存目录的大小与清理。
 */
public class FileUtils {

    /** 上传图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把 path 处的图片缩到最长边不超过 1280、存成 JPEG 临时文件并返回它；图片读不出时返回原文件。
     */
    public File ResizeImg(String path) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longest side fits within MAX_SIDE times the sample. For
        // example, 4000x3000 gives 1, then 2 (4000 > 2560), then 4 (4000 <= 5120), so the decode
        // is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) > MAX_SIDE * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file could not be decoded as an image.
        if (bitmap == null) {
            return source;
        }
        try {
            File out = File.createTempFile("upload_", ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                // Quality 80 trades some detail for a smaller upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            return out;
        } catch (IOException e) {
            return source;
        } finally {
            // Runs on every path once a bitmap exists, including after the return value is chosen,
            // so the pixel memory is released right away.
            bitmap.recycle();
        }
    }

    /**
     * 把 bitmap 存为 SD 卡上 dir/fileName（JPEG）并返回该文件；写不成时返回 null。
     */
    public File write2SDFromBitmap(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the catch returns null.
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 keeps the saved copy as close to the bitmap as JPEG allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** 缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录；uniqueName 为其下子目录 */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Only builds the path; the subdirectory is not created here.
        return new File(cacheDir, uniqueName);
    }

    /** 文件或目录（含子目录）的字节数 */
    public static double getCacheSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file counts its length in bytes, summed as a double up the tree.
            return file.length();
        }
        double size = 0;
        // listFiles returns null on an I/O error, which is treated like an empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getCacheSize(child);
            }
        }
        return size;
    }

    /** 删除文件；目录则删除其下全部内容（目录本身保留） */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A subdirectory is emptied first because delete fails on a non-empty
                    // directory; delete results are ignored.
                    if (child.isDirectory()) {
                        DeleteFile(child);
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
