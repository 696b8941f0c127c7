/*
 * Shares web links and text through the Umeng social library. Each Share overload turns its
 * thumbnail into a UMImage for share, which builds a UMWeb and shows a platform chooser dialog.
 * Choosing an entry starts a ShareAction for that platform, and ResultToast shows a toast for
 * success, failure or cancel. The context must be an Activity, because it is cast for ShareAction.
 */
package com.melratia.www.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享（友盟）：选一个平台，分享一个带标题、描述、缩略图的网页链接；或分享一段文字到微信。
 */
public class UmengSocialUtil {

    /**
     * Parallel to PLATFORMS: the index chosen in the dialog selects the platform, so index 2, QQ,
     * maps to SHARE_MEDIA.QQ. Both arrays must keep the same order and length.
     */
    private static final String[] PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    /** 缩略图为本地图片资源 */
    public static void Share(Context context, String title, String content, int imageRes, String url) {
        // Decodes the resource into a Bitmap for the thumbnail.
        share(context, title, content,
                new UMImage(context, BitmapFactory.decodeResource(context.getResources(), imageRes)), url);
    }

    /** 缩略图为网络图片地址 */
    public static void Share(Context context, String title, String content, String imageUrl, String url) {
        share(context, title, content, new UMImage(context, imageUrl), url);
    }

    /** 缩略图为图片资源（Integer）或图片地址（String） */
    public static void Share(Context context, String title, String content, Object image, String url) {
        // Anything that is not an Integer, including null, goes through String.valueOf; null
        // becomes the text "null".
        if (image instanceof Integer) {
            // Unboxing selects the int overload; an Integer argument would match this Object
            // overload again.
            Share(context, title, content, ((Integer) image).intValue(), url);
        } else {
            // A String argument is needed to select the image-address overload instead of this
            // one.
            Share(context, title, content, String.valueOf(image), url);
        }
    }

    /** 把一段文字分享到微信 */
    public static void ShareMessage2WEIXIN(Context context, String text) {
        // Skips the platform dialog and the link card, sending only the text.
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withText(text)
                .setCallback(new ResultToast(context)).share();
    }

    private static void share(final Context context, String title, String content, UMImage thumb, String url) {
        // Final, so the dialog's click listener can use it after share returns.
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(thumb);
        // The list dialog passes the tapped row's index as which.
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ShareAction((Activity) context).setPlatform(PLATFORMS[which]).withMedia(web)
                                .setCallback(new ResultToast(context)).share();
                    }
                })
                .show();
    }

    /**
     * One instance per share; it keeps the context for the toasts.
     */
    private static class ResultToast implements UMShareListener {
        private final Context context;

        ResultToast(Context context) {
            this.context = context;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
