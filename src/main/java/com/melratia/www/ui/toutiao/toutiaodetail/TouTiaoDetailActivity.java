/*
 * Builds an article screen with a back button, a fixed title and a right-hand image made visible
 * and wired to shareThisArticle. initView then configures the WebView: JavaScript, DOM storage, a
 * database, an 8 MB app cache in the app's cache directory, zoom, and file access with file-URL
 * cross-access turned off. The presenter comes from createPresenter and the layout from
 * getLayoutID.
 */
package com.melratia.www.ui.toutiao.toutiaodetail;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

public class TouTiaoDetailActivity extends BaseActivity<TouTiaoDetailPresenter, TouTIaoDetailView> implements TouTIaoDetailView {

    @BindView(R.id.detail_webview)
    WebView mWebView;
    @BindView(R.id.c_right_image)
    ImageView mRight;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("正文");
        setTopRight(null, null);
        mRight.setVisibility(View.VISIBLE);
        Utils.viewClick(mRight, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                shareThisArticle();
            }
        });
        initWebView();
    }

    private void shareThisArticle() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        // If there are no settings, the WebView stays unconfigured and initView carries on.
        if (setting == null)
            return;
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // LOAD_DEFAULT lets cached pages be used according to their HTTP cache headers.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启
        setting.setAppCacheEnabled(true);
        //最大缓存：8m
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        setting.setAppCachePath(getCacheDir().getAbsolutePath());
        // The WebView will not offer to store passwords entered in forms.
        setting.setSavePassword(false);
        setting.setSupportZoom(true);
        setting.setUserAgentString("");
        setting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁止file域可以访问其他指定域的Js，防止Webview域漏洞
            setting.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁止file域可以访问其他域的Js，防止Webview跨域漏洞
            setting.setAllowUniversalAccessFromFileURLs(false);
        }

    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_toutiao_detail;
    }

    @Override
    protected TouTiaoDetailPresenter createPresenter() {
        return new TouTiaoDetailPresenter(this);
    }
}
