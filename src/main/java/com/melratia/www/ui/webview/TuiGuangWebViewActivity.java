/*
 * Shows a web page tied to a company id, with a top-bar menu for following that company and
 * sharing the page. initView reads the url, id, title, chat and follow extras and sets up the
 * close and chat buttons. It then hooks the more icon to initDialog and configures and loads the
 * WebView. The menu's first row calls follow, which toggles isFollow after a successful request
 * and posts an EventBus event; the second row opens the share sheet. isFollow is the state shared
 * by the menu labels and follow, and because the menu is rebuilt on each tap its label tracks the
 * flag.
 */
package com.melratia.www.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.common.Bus;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomSheetHelper;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class TuiGuangWebViewActivity extends BaseActivity<WebViewPresenter, WebViewView> implements WebViewView {

    @BindView(R.id.c_right_image)
    ImageView mShare;
    /**
     * Close button, hidden in initView but still wired to finish.
     */
    @BindView(R.id.c_close)
    View c_close;
    private String mUrl;
    private String mTitle;
    private String chat;
    /**
     * Company id, sent as company_uid when following and given to BottomSheetHelper for sharing.
     */
    private String id;
    private WebView mWebView;
    private BottomSheetHelper mBottomSheetHelper;
    /**
     * Follow state: starts true only when the follow extra equals "1", and flips on each
     * successful follow request.
     */
    private boolean isFollow;
    /**
     * Replaced by a newly built dialog on every tap of the menu icon.
     */
    private IndicatorDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = $(R.id.webview);
        mUrl = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        this.mTitle = getIntent().getStringExtra("title");
        if (getIntent().hasExtra("chat")) {
            chat = getIntent().getStringExtra("chat");
        }

        // Any other value, including a missing extra (null), counts as not followed.
        if ("1".equals(getIntent().getStringExtra("follow"))) {
            isFollow = true;
        } else {
            isFollow = false;
        }

        c_close.setVisibility(View.GONE);
        c_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (TextUtils.isEmpty(mUrl)) {
            finish();
        }
        // As on the news screen, the chat button sends signed-out users to
        // MainActivity.loginDialog instead of ChatActivity.
        if (!TextUtils.isEmpty(chat)) {
            setTopRightImage2(R.mipmap.gotochat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserInfo.isLogined(TuiGuangWebViewActivity.this)) {
                        MainActivity.loginDialog(TuiGuangWebViewActivity.this, true);
                        return;
                    }
                    ChatActivity.startSelf(TuiGuangWebViewActivity.this, chat, 0);
                }
            });
        }
        backClick();
        // The intent title is shown first, and onReceivedTitle later swaps in the page title.
        setTopTitle(mTitle);
        setTopRight(null, null);
        mShare.setVisibility(View.VISIBLE);
        // On this screen mShare opens a menu rather than the share sheet directly.
        mShare.setImageResource(R.drawable.ic_more_horiz_black_24dp);
        Utils.viewClick(mShare, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                initDialog();
            }
        });

        initWebView();
        loadUrl();
    }

    /**
     * Builds a fresh dialog 135 dp wide and shows it anchored at mShare, so the rows are bound
     * against the current isFollow each time.
     */
    private void initDialog(){
        mDialog = new IndicatorBuilder(this)
                .width(Utils.dp2px(this, 135))
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.item_dialog;
                    }

                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        // Row 0 shows "添加关注" or "已关注" depending on isFollow, and row 1 shows "分享";
                        // getItemCount fixes the list at these two rows.
                        if(position == 0){
                            if(!isFollow){
                                holder.setText(R.id.title, "添加关注");
                            }else{
                                holder.setText(R.id.title, "已关注");
                            }
                        }else if(position == 1){
                            holder.setText(R.id.title, "分享");
                        }

                    }

                    @Override
                    public int getItemCount() {
                        return 2;
                    }

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The menu closes before either action starts.
                        mDialog.dismiss();
                        if(position == 0){
                            follow();
                        }else if(position == 1){
                            share();
                        }
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }
                })
                .create();
        // Touching outside the menu closes it without running an action.
        mDialog.getDialog().setCanceledOnTouchOutside(true);
        mDialog.show(mShare);
    }

    private void share(){
        // Built once with the company id and the "sharecompany" type, then reused on later taps.
        if (mBottomSheetHelper == null) {
            mBottomSheetHelper = new BottomSheetHelper(id, TuiGuangWebViewActivity.this, "sharecompany");
            mBottomSheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
                @Override
                public void click(PlatformType type) {
                    // shareUrl sends no image, and onResult is empty, so a completed share reports
                    // nothing back here.
                    mBottomSheetHelper.shareUrl(mTitle, mUrl, type, new UMShareListener() {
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
                    });
                }
            });
        }
        mBottomSheetHelper.show();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history, and only at its first page does the activity
        // close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    public void follow() {
        // Following needs login; a signed-out user gets MainActivity.loginDialog and no request is
        // sent.
        if (!UserInfo.isLogined(this)) {
            MainActivity.loginDialog(this, true);
            return;
        }
        // loading() runs before the request, and the callback's after() calls dismiss().
        loading();
        OkHttp.post(this, "https://app.melratia.com/api/home/follow")
                .param("company_uid", id)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void success(Void result) {
                        // The flag is toggled rather than set, so the same call serves both
                        // labels: false becomes true, and a second successful call turns it back
                        // to false.
                        isFollow = !isFollow;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        // Posts a Bus carrying code 274 and a bundle whose "id" is the company id
                        // to the default EventBus.
                        EventBus.getDefault().post(new Bus(274, bundle));
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void after() {
                        dismiss();
                    }
                });
    }

    private void loadUrl() {
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the intent title shown in the top bar.
                setTopTitle(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Pass-through overrides; unlike the news screen, a finished page sends no request
            // here.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }


    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // With no settings object every setting is skipped, but loadUrl still runs afterwards with
        // the defaults.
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

        webSettings.setSavePassword(false);

        //支持缩放
        webSettings.setSupportZoom(true);

        //空字符串即使用默认 User-Agent
        webSettings.setUserAgentString("");

        // File access stays on, but from API 16 onward scripts in file URLs may not read other
        // file URLs.
        webSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
    }

    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter(this);
    }

    /**
     * Unlike NewsWebViewActivity.startSelf, the id comes first; isFollow is a string, and only "1"
     * marks the company as already followed.
     */
    public static void startSelf(Context context, String id, String url, String title, String chat, String isFollow) {
        Intent intent = new Intent(context, TuiGuangWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("chat", chat);
        intent.putExtra("follow", isFollow);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }
}
