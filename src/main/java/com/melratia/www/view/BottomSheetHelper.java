/*
 * Shows a share sheet with two in-app targets (friend chat and feed post) plus a horizontal list
 * of five social platforms. It reports the picked PlatformType to the CallBack set by the caller,
 * closing the sheet first. The caller then passes that type to shareUrl, shareUrlWithIcon,
 * shareImage or shareText. All four go through share, which opens the chat chooser activity, opens
 * a DongTaiShareDialog, or builds a UMeng ShareAction. When a share is opened in-app or the
 * platform reports a result, shareSuccess posts the constructor's share kind and id to the points
 * endpoint and shows any points returned.
 */
package com.melratia.www.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.ShareBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.IMChooseActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.JiFenToast;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BottomSheetHelper {

    /**
     * Share kinds sent as "opt" in the points report; when mType is NONE, null or empty,
     * shareSuccess sends no report.
     */
    public static class TYPE {
        public static final String ZIXUN = "share";
        public static final String JIANCAI = "sharejc";
        public static final String ZHULIANHUI = "shareconverge";
        public static final String XIANGMU = "shareitem";
        public static final String APP = "app";
        public static final String QIYE = "sharecompany";
        public static final String DONGTAI = "sharedongtai";
        public static final String ZHAOPIN = "sharejob";
        public static final String ZHULIANHAO = "sharezlh";
        public static final String NONE = "none";
    }

    /**
     * These must equal DongTaiShareDialog's constants, because type is passed straight through to
     * it and into the chooser's "type" extra.
     */
    public static final int TYPE_URL = 777;
    public static final int TYPE_IMAGE = 778;
    public static final int TYPE_CONTENT = 779;

    private static final String TAG = "BottomSheetHelper";

    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Filled once by initData during construction; the list order is the order of the icons in the
     * sheet.
     */
    private List<ShareBean> mShareBeans = new ArrayList<>();
    private CallBack mCallBack;
    private BaseActivity mActivity;
    /**
     * Used only by shareSuccess, as the "opt" value of the points report.
     */
    private String mType;
    /**
     * Sent as the "id" extra to the chat chooser and as "source_id" in the points report.
     */
    private String id;

    public BottomSheetHelper(String id, BaseActivity activity, String type) {
        mActivity = activity;
        this.id = id;
        mType = type;
        mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(R.layout.layout_share);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        // init must run after setContentView, because it looks up share_friend, share_dt and
        // share_rv in that layout.
        init();
    }

    public static BottomSheetHelper newInstance(String id, BaseActivity activity, String ty) {
        return new BottomSheetHelper(id, activity, ty);
    }

    private void init() {
        initData();
        LinearLayout share_friend = mBottomSheetDialog.findViewById(R.id.share_friend);
        LinearLayout share_dt = mBottomSheetDialog.findViewById(R.id.share_dt);
        // With no callback set, a tap does nothing and the sheet stays open; with one, the sheet
        // is dismissed before click so it is closed before the callback opens another screen or
        // dialog.
        Utils.viewClick(share_friend, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (mCallBack != null) {
                    mBottomSheetDialog.dismiss();
                    mCallBack.click(PlatformType.FRIEND);
                }
            }
        });
        Utils.viewClick(share_dt, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (mCallBack != null) {
                    mBottomSheetDialog.dismiss();
                    mCallBack.click(PlatformType.DONGTAI);
                }
            }
        });
        RecyclerView recyclerView = mBottomSheetDialog.findViewById(R.id.share_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                // Each row binds the icon and label of the bean at the same position in
                // mShareBeans.
                holder.setImageSrc(R.id.share_img, mShareBeans.get(position).getDrawableID());
                holder.setText(R.id.share_text, mShareBeans.get(position).getName());
            }

            @Override
            public void onItemClick(View view, int position) {
                if (mCallBack != null) {
                    mBottomSheetDialog.dismiss();
                    mCallBack.click(mShareBeans.get(position).getPlatformType());
                }
            }

            @Override
            public int getItemCount() {
                return mShareBeans.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.layout_share_item;
            }

        });
    }

    /**
     * Adds five entries in display order: WeChat friend, WeChat moments, QQ Zone, Sina Weibo, then
     * QQ.
     */
    private void initData() {
        mShareBeans.add(new ShareBean(R.mipmap.share_wechat, "微信好友", PlatformType.WEIXIN));
        mShareBeans.add(new ShareBean(R.mipmap.wxcircle, "朋友圈", PlatformType.WEIXIN_CIRCLE));
        mShareBeans.add(new ShareBean(R.mipmap.qzone, "QQ空间", PlatformType.QZONE));
        mShareBeans.add(new ShareBean(R.mipmap.sina, "新浪微博", PlatformType.SINA_WB));
        mShareBeans.add(new ShareBean(R.mipmap.qq, "QQ", PlatformType.QQ));
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * show only presents the sheet; setCallBack must be called first, or taps on its targets are
     * ignored.
     */
    public void show() {
        mBottomSheetDialog.show();
    }

    /**
     * The image is used only as the link card's thumbnail: with TYPE_URL, share never sends it as
     * a standalone image.
     */
    public void shareUrlWithIcon(String title, String url, String image, PlatformType platformType, UMShareListener listener) {
        share(title, url, image, null, TYPE_URL, platformType, listener);
    }

    public void shareUrl(String title, String url, PlatformType platformType, UMShareListener listener) {
        share(title, url, null, null, TYPE_URL, platformType, listener);
    }

    /**
     * The title is dropped, so share receives a null title and only the image.
     */
    public void shareImage(String title, String image, PlatformType platformType, UMShareListener listener) {
        share(null, null, image, null, TYPE_IMAGE, platformType, listener);
    }

    /**
     * The text is passed as both title and content: the chooser and the feed dialog read it as the
     * title, while UMeng platforms send it as plain content.
     */
    public void shareText(String text, PlatformType platformType, UMShareListener listener) {
        share(text, null, null, text, TYPE_CONTENT, platformType, listener);
    }

    private void share(String title, String url, String image, String content, final int type, PlatformType platformType, final UMShareListener listener) {
        // FRIEND and DONGTAI both require login; a logged-out user gets the login dialog and
        // nothing else happens, including no points report.
        if (platformType == PlatformType.FRIEND) {
            if (!UserInfo.isLogined(mActivity)) {
                MainActivity.loginDialog(mActivity, true);
                return;
            }
            Intent intent = new Intent(mActivity, IMChooseActivity.class);
            intent.putExtra("title", title);
            // Only one payload extra is set: content for TYPE_CONTENT, url for TYPE_URL, and image
            // for TYPE_IMAGE or any other number.
            if (type == TYPE_CONTENT) {
                intent.putExtra("content", content);
            } else if (type == TYPE_URL) {
                intent.putExtra("url", url);
            } else {
                intent.putExtra("image", image);
            }
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            mActivity.startActivity(intent);
            // Points are reported as soon as the chooser opens, before any message is actually
            // sent.
            shareSuccess();
            return;
        } else if (platformType == PlatformType.DONGTAI) {
            if (!UserInfo.isLogined(mActivity)) {
                MainActivity.loginDialog(mActivity, true);
                return;
            }
            if (type == TYPE_URL) {
                new DongTaiShareDialog(mActivity, title, url, image, TYPE_URL).show();
            } else if (TYPE_CONTENT == type) {
                new DongTaiShareDialog(mActivity, title, null, null, TYPE_CONTENT).show();
            } else {
                // Image shares give the dialog an empty title, so its message shows only the image
                // tag.
                new DongTaiShareDialog(mActivity, "", null, image, TYPE_IMAGE).show();
            }
            // As with the chooser, points are reported when the dialog opens, whether or not the
            // user then sends or cancels.
            shareSuccess();
            return;
        }
        // Every other platform goes through UMeng, using the url marked with isshare by addPrefix.
        final SHARE_MEDIA shareMedia = Utils.getShareTarget(platformType);
        url = addPrefix(url);
        // The web card is built for every type; for shareImage and shareText the url is null and
        // the card goes unused.
        UMWeb web = new UMWeb(url);
        // A null or empty image falls back to the launcher icon as the card thumbnail.
        if (TextUtils.isEmpty(image)) {
            web.setThumb(new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher)));
        } else {
            web.setThumb(new UMImage(mActivity, image));
        }
        // shotImage is non-empty only for a non-URL share that carries an image (shareImage),
        // which selects the image branch below, sent with a fixed text label.
        String shotImage = type == TYPE_URL ? null : image;
        web.setTitle(title);
        web.setDescription(" ");
        if (!TextUtils.isEmpty(shotImage)) {
            final UMImage umImage = new UMImage(mActivity, image);
            new ShareAction(mActivity).setPlatform(shareMedia).withText("图片").withMedia(umImage).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (null != listener) {
                        listener.onStart(share_media);
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // shareSuccess runs before the caller's onResult; the other events are only
                    // forwarded, and a null listener is allowed.
                    shareSuccess();
                    if (null != listener) {
                        listener.onResult(share_media);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (null != listener) {
                        listener.onError(share_media, throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (null != listener) {
                        listener.onCancel(share_media);
                    }
                }
            }).share();
        } else {
            // TYPE_CONTENT sends plain text; TYPE_URL, and an image share whose image is empty,
            // send the web card.
            ShareAction action = type == TYPE_CONTENT ? new ShareAction(mActivity).setPlatform(shareMedia).withText(content) : new ShareAction(mActivity).setPlatform(shareMedia).withMedia(web);
            action.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (null != listener) {
                        listener.onStart(share_media);
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareSuccess();
                    if (null != listener) {
                        listener.onResult(share_media);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (null != listener) {
                        listener.onError(share_media, throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (null != listener) {
                        listener.onCancel(share_media);
                    }
                }
            }).share();
        }
    }

    /**
     * Appends isshare=1 with "&" when the url already has a query and "?" otherwise: "a/b" becomes
     * "a/b?isshare=1" and "a/b?x=2" becomes "a/b?x=2&isshare=1". Null or empty input is returned
     * unchanged.
     */
    private String addPrefix(String sUrl) {
        if (!TextUtils.isEmpty(sUrl)) {
            if (sUrl.contains("?")) {
                sUrl += "&isshare=1";
            } else {
                sUrl += "?isshare=1";
            }
            Log.i(TAG, "share: " + sUrl);
        }
        return sUrl;
    }

    public interface CallBack {
        void click(PlatformType platformType);
    }

    private void shareSuccess() {
        // No report is sent when logged out or when mType is empty or NONE.
        if (!UserInfo.isLogined(mActivity)) return;
        if (TextUtils.isEmpty(mType)) return;
        if (mType.equals(TYPE.NONE)) return;
        OkHttp.post(mActivity, "http://app.host.example/api/point/share").param("opt", mType).param("source_id", id).build().queue(new NormalCallBack2<String>() {
            @Override
            public void error(String msg) {
                // A failed report is only logged; the user sees nothing.
                Log.i(TAG, "error: " + msg);
            }

            @Override
            public void success(String t) {
                try {
                    // Reads "point" from the response and shows it with JiFenToast; malformed JSON
                    // is printed and otherwise ignored.
                    JSONObject jsonObject = new JSONObject(t);
                    String point = jsonObject.optString("point");
                    JiFenToast.show(mActivity, point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
