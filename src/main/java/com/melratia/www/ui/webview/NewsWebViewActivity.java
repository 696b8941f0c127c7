/*
 * Shows a news article in a WebView and ties reading and sharing it to the presenter's point
 * requests. initView reads the url, title, id and optional chat extras, and closes the screen when
 * the url is empty. It then sets up the top bar, a login banner for signed-out users and the share
 * sheet, and finally configures and loads the WebView. Each page that finishes loading for a
 * logged-in user calls readNews, and a completed share calls shareSuccess. The presenter answers
 * through readNewsDid and sharedNewsDid, and the toasted flag is the only state those callbacks
 * share.
 */
package com.melratia.www.ui.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.JiFenToast;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomSheetHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

public class NewsWebViewActivity extends BaseActivity<NewsWebViewPresenter, NewsWebViewView> implements NewsWebViewView {

    /**
     * Top-bar right image, used on this screen as the share button and filled in by
     * NewsWebViewActivity_ViewBinding.
     */
    @BindView(R.id.c_right_image)
    ImageView mShare;
    /**
     * Banner shown only to signed-out users; tapping it opens LoginActivity.
     */
    @BindView(R.id.bottom_rl_login)
    RelativeLayout mBottomLogin;
    private String mUrl;
    private String mTitle;
    private String mID;
    /**
     * Optional chat target: when it is non-empty a chat button appears, and the value is handed to
     * ChatActivity.startSelf.
     */
    private String chat;
    private WebView mWebView;
    /**
     * Created on the first share tap and reused afterwards, so its callback is registered only
     * once.
     */
    private BottomSheetHelper mBottomSheetHelper;

    // 是否已经toast 过阅读新闻增加的积分, 避免重复
    private boolean toasted = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = $(R.id.webview);
        // The extras come from startSelf; imgurl is not read here but at share time, and it is
        // null when the four-argument startSelf was used.
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mID = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("chat")) {
            chat = getIntent().getStringExtra("chat");
        }

        // With no url there is nothing to load, and the return keeps the rest of setup from
        // running on an activity that is already finishing.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        // The chat button is gated on login: a signed-out user gets MainActivity.loginDialog
        // instead of the chat screen.
        if(!TextUtils.isEmpty(chat)){
            setTopRightImage2(R.mipmap.gotochat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserInfo.isLogined(NewsWebViewActivity.this)){
                        MainActivity.loginDialog(NewsWebViewActivity.this, true);
                        return;
                    }
                    ChatActivity.startSelf(NewsWebViewActivity.this,chat, 0);
                }
            });
        }

        backClick();
        // The fixed title "正文" lasts only until onReceivedTitle replaces it with the page's own
        // title.
        setTopTitle("正文");
        setTopRight(null, null);
        mShare.setVisibility(View.VISIBLE);
        mShare.setImageResource(R.mipmap.share);

        // Login state is read once, during initView, to decide whether the banner shows.
        if (UserInfo.isLogined(this)) {
            mBottomLogin.setVisibility(View.GONE);
        } else {
            mBottomLogin.setVisibility(View.VISIBLE);
            mBottomLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because finish follows, the article is removed from the back stack and the
                    // user does not return to it after logging in.
                    startActivity(new Intent(NewsWebViewActivity.this, LoginActivity.class));
                    finish();
                }
            });
        }

        Utils.viewClick(mShare, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The helper is built lazily with the article id and the "share" type, then kept
                // in the field for later taps.
                if (mBottomSheetHelper == null) {
                    mBottomSheetHelper = new BottomSheetHelper(mID, NewsWebViewActivity.this, "share");
                    mBottomSheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
                        @Override
                        public void click(PlatformType type) {
                            // The image url is read from the intent at tap time and passed as null
                            // when the activity was started without imgurl.
                            mBottomSheetHelper.shareUrlWithIcon(mTitle, mUrl, getIntent().getStringExtra("imgurl"), type, new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // Only a completed share is reported to the server; errors
                                    // toast the throwable's message and a cancel toasts "已取消".
                                    getPresenter().shareSuccess(mID);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    toast(throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    toast("已取消");
                                }
                            });
                        }
                    });
                }
                mBottomSheetHelper.show();
            }
        });

        initWebView();
        loadUrl();
    }

    @Override
    public void readNewsDid() {
        // onPageFinished fires for every finished page load, so readNews can succeed several
        // times; for example three loads give three requests but only one points toast.
        if (toasted) return;

        JiFenToast.show(this, "1");
        toasted = true;
    }

    @Override
    public void sharedNewsDid(String message) {
        // The message comes from the presenter: "积分+5" for a new share, or empty when the server
        // answers EXIST.
        new AlertDialog.Builder(this)
                .setTitle("分享成功")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, and only at its first page does the activity
        // itself close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadUrl() {
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title overrides the top title set in initView.
                setTopTitle(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // The started and error overrides only call super and add nothing to the default
            // handling.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A read is reported only for logged-in users, once per finished page load, using
                // the article id from the intent.
                if (UserInfo.isLogined(NewsWebViewActivity.this)) {
                    getPresenter().readNews(mID);
                }
            }
        });
    }


    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Without a settings object every setting is skipped, but loadUrl still runs afterwards
        // with the defaults.
        if (webSettings == null) return;
        //支持javascript交互
        webSettings.setJavaScriptEnabled(true);
        //设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);

        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());

        // Stops the WebView from offering to store form passwords.
        webSettings.setSavePassword(false);

        //支持缩放
        webSettings.setSupportZoom(true);

        //空字符串即使用默认 User-Agent
        webSettings.setUserAgentString("");

        // General file access stays on, but from API 16 (JELLY_BEAN) onward scripts in file URLs
        // may not read other file URLs.
        webSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
    }

    @Override
    protected NewsWebViewPresenter createPresenter() {
        return new NewsWebViewPresenter(this);
    }

    /**
     * Five-argument variant that also stores imgurl, which the share tap passes to
     * shareUrlWithIcon.
     */
    public static void startSelf(Context context, String url, String title, String id, String imgurl) {
        Intent intent = new Intent(context, NewsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("imgurl", imgurl);
        context.startActivity(intent);
    }

    /**
     * Same as above but without imgurl, so a share from this screen passes a null image url.
     */
    public static void startSelf(Context context, String url, String title, String id) {
        Intent intent = new Intent(context, NewsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview_news;
    }
}
