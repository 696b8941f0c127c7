/*
 * Reads every image row from the system media store and groups the rows into buckets keyed by
 * bucket id, attaching thumbnail paths from a separate thumbnails query. The single shared
 * instance needs init before the first list call, since the resolver is only set there. Buckets
 * are built on the first request and reused until a refresh is asked for.
 */
package com.melratia.www.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melratia.www.domain.ImageBucket;
import com.melratia.www.domain.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：从系统媒体库读出全部图片，按所在文件夹分组（ImageBucket）。
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver contentResolver;
    /**
     * Insertion order means buckets come back in the order their first image appears in the
     * cursor.
     */
    private final Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuiltBuckets = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls change nothing.
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
    }

    /** 全部图片文件夹；refresh 为 false 时用上次读出的结果 */
    public List<ImageBucket> getImageBucketList(boolean refresh) {
        if (refresh || !hasBuiltBuckets) {
            buildImageBuckets();
        }
        // The list is new on each call, but it holds the cached bucket objects themselves, so
        // editing one changes the cache.
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    private Map<String, String> thumbnails() {
        Map<String, String> thumbs = new HashMap<String, String>();
        Cursor cur = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                thumbs.put(cur.getString(0), cur.getString(1));
            }
            cur.close();
        }
        return thumbs;
    }

    private void buildImageBuckets() {
        // Cleared first so that a refresh replaces the old buckets instead of appending to them.
        bucketMap.clear();
        Map<String, String> thumbs = thumbnails();
        Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                String id = cur.getString(0);
                String bucketId = cur.getString(2);
                // For rows in buckets 1, 2, 1, bucket 1 is created on the first row and reused on
                // the third, ending with two images and count 2.
                ImageBucket bucket = bucketMap.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cur.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketMap.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImageId(id);
                item.setImagePath(cur.getString(1));
                // Null when the thumbnails query had no row for this image id.
                item.setThumbnailPath(thumbs.get(id));
                bucket.imageList.add(item);
                bucket.count++;
            }
            cur.close();
        }
        // Set even when the cursor is null, so an empty result stays cached until refresh is true.
        hasBuiltBuckets = true;
    }
}
