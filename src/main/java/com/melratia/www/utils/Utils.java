/*
 * Holds small helpers used across the app's screens: throttled clicks, phone checks, dp
 * conversion, date formatting, Glide image loading, share-target mapping, certification and sex
 * labels, pinyin initials and picture upload. The upload, QR and logout helpers read the signed-in
 * user through UserInfo. postImages runs its HTTP calls on the io scheduler and delivers results
 * on the main thread. The three date helpers all go through formatTime, and each setTextWithAuth
 * overload ends in the five-argument one.
 */
package com.melratia.www.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.jakewharton.rxbinding2.view.RxView;
import com.melratia.www.App;
import com.melratia.www.R;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.bean.CommonUrlBean;
import com.melratia.www.common.Const;
import com.melratia.www.common.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.bravirio.okhttptask.OkHttpTask;

public class Utils {

    /**
     * Image upload endpoint of the app's server: multipart "file" and "type"; answers the
     * {"code","message","result":{"url"}} envelope with a url relative to the CDN host.
     */
    private static final String UPLOAD_IMAGE_URL = "https://app.example/api/upload/image";

    /**
     * Clicks on the view call the consumer, at most one per second.
     */
    public static void viewClick(View view, Consumer consumer) {
        // throttleFirst passes the first click and drops every click in the following second. A
        // quick double tap therefore runs the consumer only once.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(consumer);
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // For example, "13800000000" matches, while "23800000000" and a 12-digit number do not.
        // Null and empty return false before the regex runs.
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.75, 4 dp gives 11.0
        // + 0.5 and so 11; 3 dp gives 8.25 + 0.5 and so 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Maps the app's platform enum to the share SDK's. Any value without a case gives null.
     */
    public static SHARE_MEDIA getShareTarget(PlatformType platformType) {
        switch (platformType) {
            case WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case SINA_WB:
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }

    /**
     * Log out: the IM account and everything stored for the user.
     */
    public static void clearUserInfo(Context context) {
        // The boolean is the IM SDK's unbind-token flag. The call's result is not looked at, so
        // UserInfo.clear runs in every case.
        EMClient.getInstance().logout(false);
        UserInfo.clear(context);
    }

    /**
     * Null or empty gives "". Text that is not a whole number comes back unchanged. A new
     * SimpleDateFormat is built on each call, because one shared instance would break under
     * concurrent use.
     */
    private static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Server times are seconds, and Date wants milliseconds, hence × 1000. For example,
            // "0" gives the epoch in the device's time zone.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Server time (seconds since 1970) as "yyyy-MM-dd HH:mm".
     */
    public static String dateFormat(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String dateFormatDay(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String dateFormatall(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static void loadComonImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.base_image_placeholder)
                .error(R.drawable.base_image_placeholder).into(imageView);
    }

    /**
     * Works like loadComonImage but crops the picture to a circle and uses the user icon as
     * placeholder and error image. loadGroupIcon does the same with the group icon.
     */
    public static void loaduserIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.base_user_icon).error(R.drawable.base_user_icon)
                .apply(new RequestOptions().circleCrop()).into(imageView);
    }

    public static void loadGroupIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.base_group_icon).error(R.drawable.base_group_icon)
                .apply(new RequestOptions().circleCrop()).into(imageView);
    }

    /**
     * drawableRes is both the placeholder and the error image.
     */
    public static void loadSpecialImage(Context context, int drawableRes, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(drawableRes).error(drawableRes).into(imageView);
    }

    public static Observable<UploadImageBean> postImages(List<String> paths) {
        return postImages(paths, null);
    }

    /**
     * Uploads the pictures one after the other; each answer comes as an UploadImageBean (its url
     * relative to the CDN host, position = index in paths), on the main thread.
     */
    public static Observable<UploadImageBean> postImages(final List<String> paths, final String kind) {
        // Nothing is sent until something subscribes. Each subscription uploads the whole list
        // again, from the first path.
        return Observable.create(new ObservableOnSubscribe<UploadImageBean>() {
            @Override
            public void subscribe(ObservableEmitter<UploadImageBean> emitter) throws Exception {
                // Uploads run one after another on the same io thread, so results arrive in path
                // order. The first failure throws out of subscribe, which ends the stream with
                // onError; later paths are never sent and onComplete never comes.
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                    // The type part is sent only by the two-argument call with a non-null kind.
                    if (kind != null) {
                        body.addFormDataPart("type", kind);
                    }
                    // The token and uid parts are added only when a user is logged in. Otherwise
                    // the request carries just file and, if given, type.
                    if (UserInfo.isLogined(App.instance)) {
                        body.addFormDataPart("token", UserInfo.getToken(App.instance))
                                .addFormDataPart("uid", UserInfo.getUID(App.instance));
                    }
                    Request request = new Request.Builder().url(UPLOAD_IMAGE_URL).post(body.build()).build();
                    // execute blocks until the answer arrives, which is why the stream subscribes
                    // on the io scheduler.
                    Response response = OkHttpTask.Companion.instance().getMOkHttpClient().newCall(request).execute();
                    // An HTTP error status ends the stream with the status message. A successful
                    // status whose JSON code is not "SUCCESS" ends it with the server's message
                    // instead.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new Exception(response.message());
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    if (!"SUCCESS".equals(json.optString("code"))) {
                        throw new Exception(json.optString("message"));
                    }
                    UploadImageBean bean = new UploadImageBean();
                    // getJSONObject and getString throw when result or url is absent, and that
                    // also ends the stream with an error.
                    bean.setUrl(json.getJSONObject("result").getString("url"));
                    bean.setPath(paths.get(i));
                    bean.setPosition(i);
                    emitter.onNext(bean);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The mark goes after the text.
     */
    public static void setTextWithAuth(TextView textView, String text, int auth) {
        setTextWithAuth(textView, text, auth, true);
    }

    /**
     * Text with the certification mark of auth (1 person, 2 company, else none) after it, or
     * before it when after is false.
     */
    public static void setTextWithAuth(TextView textView, String text, int auth, boolean after) {
        // company defaults to false, so here only auth 2 shows the company mark.
        setTextWithAuth(textView, text, auth, false, after);
    }

    /**
     * company: any certification is shown with the company mark.
     */
    public static void setTextWithAuth(TextView textView, String text, int auth, boolean company, boolean after) {
        textView.setText(text);
        Drawable mark = null;
        // Worked cases: auth 2 gives the company mark. Auth 1 gives the person mark, or the
        // company mark when company is true. Auth 0 gives no mark either way. Any other number
        // gives the company mark only when company is true.
        if (auth == 2 || (company && auth != 0)) {
            mark = textView.getResources().getDrawable(R.drawable.base_auth_company);
        } else if (auth == 1) {
            mark = textView.getResources().getDrawable(R.drawable.base_auth_person);
        }
        if (mark != null) {
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds the
            // drawable already has. Without them the mark has no size.
            mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
        }
        textView.setCompoundDrawablePadding(dp2px(textView.getContext(), 4));
        // When there is no mark, null goes into both slots, which clears a mark set by an earlier
        // call on the same view.
        textView.setCompoundDrawables(after ? null : mark, null, after ? mark : null, null);
    }

    /**
     * Name of a certification state (Const.VIPCONST).
     */
    public static String getVIPNameByCode(int code) {
        // Any code that matches no case, including an unset one, gets the default label.
        switch (code) {
            case Const.VIPCONST.WEITONGGUO:
                return "未通过";
            case Const.VIPCONST.SHENHEZHONG:
                return "审核中";
            case Const.VIPCONST.YIRENZHEN:
                return "已认证";
            default:
                return "未认证";
        }
    }

    /**
     * Colour resource of a certification state.
     */
    public static int getVIPNameColorByCode(int code) {
        switch (code) {
            case Const.VIPCONST.WEITONGGUO:
                return R.color.base_vip_failed;
            case Const.VIPCONST.SHENHEZHONG:
                return R.color.base_vip_checking;
            case Const.VIPCONST.YIRENZHEN:
                return R.color.base_vip_passed;
            default:
                return R.color.base_vip_none;
        }
    }

    /**
     * "1" 男, "2" 女, anything else 保密.
     */
    public static String getSexName(String sex) {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "保密";
    }

    /**
     * Reverse of getSexName: 男 gives 1, 女 gives 2, and anything else, null included, gives 0.
     */
    public static int getSexID(String sexName) {
        if ("男".equals(sexName)) {
            return 1;
        } else if ("女".equals(sexName)) {
            return 2;
        }
        return 0;
    }

    /**
     * Text of a user's (type 1) or group's (type 2) QR code; SaoYiSao reads it back.
     */
    public static String getQRUrl(Context context, int type, String id) {
        // The text is qrcode_prefix, then the user or group part, then the id and ".html". Any
        // type other than 1 uses the group part.
        CommonUrlBean commonUrl = UserInfo.getCommonUrl(context);
        return commonUrl.getQrcode_prefix() + (type == 1 ? commonUrl.getQrcode_user() : commonUrl.getQrcode_group()) + id + ".html";
    }

    /**
     * First letters of the text, upper case: a Chinese character gives the first letter of its
     * pinyin, any other character itself.
     */
    public static String converterToFirstSpell(String text) {
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // pinyin4j gives no readings for characters that are not Chinese, so letters, digits and
        // signs take the else branch. For a character with several readings, only the first is
        // used. For example, "张a1" gives "ZA1".
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // The format error the conversion can throw is printed, and the character is then
                // kept as itself.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0].charAt(0));
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * Server-side prefix of uploaded pictures: a path starting with it is on the server already.
     */
    public static String getUUID3() {
        return "upload/";
    }

    /**
     * Save path of an uploaded picture: a fresh name under getUUID3(), keeping the extension.
     */
    public static String generateIconImageUrl(String path) {
        // A dot counts only when it comes after the last slash, so a dot in a folder name gives no
        // extension. "a.b/photo" gives "" and "dir/photo.jpg" gives ".jpg". The result is
        // "upload/", then 32 hex characters, then that extension.
        String ext = "";
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            ext = path.substring(dot);
        }
        return getUUID3() + UUID.randomUUID().toString().replace("-", "") + ext;
    }

    /**
     * Turns \\uXXXX escapes into the characters.
     */
    public static String unicodeToUtf8(String text) {
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
