/*
 * Hosts a bundled HTML editor page in a web view to show content passed in the "content" extra and
 * return the edited text. After the page loads, a delayed script call hands it the server base,
 * the user's token, uid and content type, and then the existing content. On back, a dialog either
 * pulls the editor's text through getContent() and returns it with RESULT_OK, or closes without a
 * result.
 */
package com.melratia.www.ui.zhulian;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.Utils;

import im.delight.android.webview.AdvancedWebView;

import org.apache.commons.lang3.StringEscapeUtils;

public class ZhuLianResourceDetailActivity extends BaseActivity implements AdvancedWebView.Listener {
    @BindView(R.id.webview)
    AdvancedWebView webView;
    private String content;
    private String type;

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_reource_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle bundle) {
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        // A missing or empty type becomes "news", which is later passed to the page's set() call.
        if (TextUtils.isEmpty(type)) {
            type = "news";
        }
        backClick(true);
        setTopTitle("内容");
        initWebView();
    }

    private void initWebView() {
        // Registers this activity for page callbacks; onPageFinished drives the editor setup.
        webView.setListener(this, this);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadUrl("file:///android_asset/editer/index.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle callbacks here and below are forwarded so the web view resumes, pauses and
        // is destroyed together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view can receive results of activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // will be called if the device's native back button was pressed
        if (!webView.onBackPressed()) {
            // A false return means the web view used the press itself, for example to step back in
            // its history, so no dialog is shown.
            return;
        }
        new AlertDialog.Builder(this).setTitle("提交内容").setMessage("您发布的还没有提交,是否现在提交").setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                webView.evaluateJavascript("javascript:getContent()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        Intent intent = new Intent();
                        try {
                            // The returned extra holds the script result passed through
                            // Utils.unicodeToUtf8. If that throws, a toast appears and the
                            // activity stays open.
                            intent.putExtra("content", Utils.unicodeToUtf8(result));
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("转换失败:" + e.getMessage());
                        }
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        }).create().show();

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        // Scripts run one second after loading finishes. set() receives the base address, token,
        // uid and type before setContent is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:set('http://app.platform.example','" + UserInfo.getToken(ZhuLianResourceDetailActivity.this) + "','" + UserInfo.getUID(ZhuLianResourceDetailActivity.this) + "','" + type + "')");
                if (!TextUtils.isEmpty(content)) {
                    webView.loadUrl("javascript:setContent('" + StringEscapeUtils.escapeEcmaScript(StringEscapeUtils.unescapeEcmaScript(content)).replace("%", "\\u0025") + "')");
                }
            }
        }, 1000);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

}
