/*
 * Shows one page in a WebView under a top bar that carries the page title, a share button and,
 * when requested, a chat button. initView reads every extra and finishes at once when there is no
 * url. It then sets up the bar and calls initWebView before loadUrl, so the settings apply to the
 * first load. Sharing goes through one BottomSheetHelper made on first use and then reused. The
 * three startSelf overloads each fill a different subset of the extras; any extra an overload
 * leaves out reads as null.
 */
package com.melratia.www.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomSheetHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

/**
 * A plain web page (ads, projects, companies, terms) with a share button and, when the intent
 * names a user in "chat", a button that opens a chat with that user.
 * Extras: url, title, chat (user id), share (points opt of BottomSheetHelper.TYPE), id (source id
 * of the shared item), imageurl (share thumbnail).
 */
public class WebViewActivity extends BaseActivity<WebViewPresenter, WebViewView> implements WebViewView {

    private ImageView mShare;
    private String mUrl;
    private String mTitle;
    /**
     * The user id to chat with; when it is empty, no chat button is added.
     */
    private String chat;
    /**
     * Passed to BottomSheetHelper as its type argument. It is null when the starter did not supply
     * it.
     */
    private String mShareType;
    private String id;
    private String mImageUrl;
    private WebView mWebView;
    /**
     * Made lazily by share and reused, so the callback set on it is installed only once.
     */
    private BottomSheetHelper mBottomSheetHelper;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = $(R.id.webview);
        mShare = $(R.id.c_right_image);
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        chat = getIntent().getStringExtra("chat");
        mShareType = getIntent().getStringExtra("share");
        id = getIntent().getStringExtra("id");
        mImageUrl = getIntent().getStringExtra("imageurl");

        // Without a url there is nothing to show, so the screen closes before any view is set up.
        // The return keeps the rest of initView from running.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(chat)) {
            setTopRightImage2(R.mipmap.gotochat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user is not logged in, the login dialog is shown instead of opening
                    // the chat.
                    if (!UserInfo.isLogined(WebViewActivity.this)) {
                        MainActivity.loginDialog(WebViewActivity.this, true);
                        return;
                    }
                    ChatActivity.startSelf(WebViewActivity.this, chat, 0);
                }
            });
        }
        backClick();
        setTopTitle(mTitle);
        setTopRight(null, null);
        mShare.setVisibility(View.VISIBLE);
        mShare.setImageResource(R.mipmap.share);
        Utils.viewClick(mShare, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                share();
            }
        });

        initWebView();
        loadUrl();
    }

    private void share() {
        if (mBottomSheetHelper == null) {
            // id and mShareType may be null, depending on which startSelf started the screen.
            mBottomSheetHelper = new BottomSheetHelper(id, WebViewActivity.this, mShareType);
            mBottomSheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
                @Override
                public void click(PlatformType type) {
                    // A fresh listener is made for each chosen platform. Only errors and cancels
                    // reach the user as toasts; start and success stay silent.
                    UMShareListener listener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            toast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            toast("已取消");
                        }
                    };
                    // With no thumbnail url the plain link share is used; otherwise the image is
                    // sent along with the title and url.
                    if (TextUtils.isEmpty(mImageUrl)) {
                        mBottomSheetHelper.shareUrl(mTitle, mUrl, type, listener);
                    } else {
                        mBottomSheetHelper.shareUrlWithIcon(mTitle, mUrl, mImageUrl, type, listener);
                    }
                }
            });
        }
        mBottomSheetHelper.show();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is no page to go
        // back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadUrl() {
        // loadUrl only starts the load, so the clients set just after it are in place before this
        // page's callbacks arrive.
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title from the intent wins; the page's own title is used only when none was
                // given.
                if (TextUtils.isEmpty(mTitle)) {
                    setTopTitle(title);
                }
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings == null) return;
        //支持javascript交互
        webSettings.setJavaScriptEnabled(true);
        //设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);

        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The WebView does not store passwords entered in pages.
        webSettings.setSavePassword(false);

        //支持缩放
        webSettings.setSupportZoom(true);

        // General file access is on, while pages loaded from file URLs may not read other file
        // URLs. The second setting is applied only on Jelly Bean and up, where the method exists.
        webSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
    }

    @Override
    protected WebViewPresenter createPresenter() {
        // The presenter adds nothing beyond BasePresenter; it is created only to satisfy the base
        // activity.
        return new WebViewPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    /**
     * Starter without a chat user or share type: no chat button appears, and BottomSheetHelper
     * gets a null type.
     */
    public static void startSelf(Context context, String url, String title, String id) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Starter with a chat user and a share thumbnail, but no source id or share type.
     */
    public static void startSelf(Context context, String url, String title, String chat, String imageUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("chat", chat);
        intent.putExtra("imageurl", imageUrl);
        context.startActivity(intent);
    }

    /**
     * Starter with a chat user, share type and source id, but no thumbnail, so sharing uses the
     * plain link.
     */
    public static void startSelf(Context context, String url, String title, String chat, String shareType, String id) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("chat", chat);
        intent.putExtra("share", shareType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
