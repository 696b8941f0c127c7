/*
 * Shows one web page inside a fragment. The address starts from the arguments, but setUrl may set
 * or replace it at any time. mUrl is shared between setUrl and initView: a call made before the
 * view exists only stores the address, and initView then prefers it over the argument.
 * onDestroyView destroys the WebView and nulls the field, so later setUrl calls just store the
 * address.
 */
package com.melratia.www.ui.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.vp.base.IPresenter;

/**
 * The 筑脸汇 tab of the main screen: a web page whose address (converge_url) comes from
 * /api/base/system and may arrive after the tab was made, through setUrl.
 */
public class ZhuLianHuiWebViewFragment extends BaseFragment {

    private WebView mWebView;
    private String mUrl;

    public static ZhuLianHuiWebViewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        ZhuLianHuiWebViewFragment fragment = new ZhuLianHuiWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the new address at once when the page is already shown; otherwise initView loads it.
     */
    public void setUrl(String url) {
        // Empty addresses and the one already stored are ignored, so repeated calls with the same
        // address do not reload the page.
        if (TextUtils.isEmpty(url) || url.equals(mUrl)) return;
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_zhulianhui_webview;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The argument is used only when setUrl has not supplied an address first.
        if (mUrl == null) {
            mUrl = getArguments().getString("url");
        }
        setTopTitle(getArguments().getString("title"));
        mWebView = mRootView.findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed together with the view. Nulling the field keeps setUrl from
            // loading into a destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
