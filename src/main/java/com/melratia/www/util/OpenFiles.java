/*
 * Builds ACTION_VIEW intents for a local file. Each public method chooses a MIME type and goes
 * through viewIntent, and the audio and video variants add CLEAR_TOP and two extras. The caller
 * starts the returned intent.
 */
package com.melratia.www.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用系统中能打开该类型的应用打开下载的文件：按文件类型给出 ACTION_VIEW 的 Intent。
 */
public class OpenFiles {

    private static Intent viewIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type decides which installed apps are offered to open the file.
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }

    public static Intent getHtmlFileIntent(File file) {
        return viewIntent(file, "text/html");
    }

    public static Intent getImageFileIntent(File file) {
        // The wildcard subtype matches any app that views images, whatever the file's actual
        // format.
        return viewIntent(file, "image/*");
    }

    public static Intent getPdfFileIntent(File file) {
        return viewIntent(file, "application/pdf");
    }

    public static Intent getTextFileIntent(File file) {
        return viewIntent(file, "text/plain");
    }

    public static Intent getAudioFileIntent(File file) {
        Intent intent = viewIntent(file, "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both extras carry 0 under oneshot and configchange; their meaning is up to the app that
        // handles the intent.
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent getVideoFileIntent(File file) {
        Intent intent = viewIntent(file, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent getWordFileIntent(File file) {
        return viewIntent(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return viewIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(File file) {
        return viewIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getApkFileIntent(File file) {
        // This type routes the file to the system package installer.
        return viewIntent(file, "application/vnd.android.package-archive");
    }
}
