/*
 * Shows a published entry's page in a web view and adds a top-right menu to edit or delete that
 * entry, with the target screen or endpoint chosen by the type passed in at launch. startSelf
 * packs url, title, id, type and position into the intent, and initView reads them back,
 * configures the web view and loads the url. Editing starts one of three publish screens for
 * request 333. A successful edit reloads the page and sets the edited flag, which later turns a
 * final back press into RESULT_OK. Deleting asks for confirmation, posts the id, and on success
 * returns the position to the caller.
 */
package com.melratia.www.ui.zhulian.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseWebView;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.bravirio.okhttptask.builder.PostBuilder;

public class ZhuLianPublishWebViewActivity extends BaseActivity {

    private BaseWebView mWebView;
    private String mUrl;
    private String mTitle;
    private String id;
    /**
     * Type code read from the intent; it selects both the edit screen (3, 1, otherwise the third
     * screen) and the delete endpoint (3, 2, otherwise the news endpoint), and the two mappings
     * group the codes differently.
     */
    private int currentType;
    private IndicatorDialog dialog;
    /**
     * Passed through untouched from the caller and handed back only in the delete result, so the
     * caller can locate the removed entry.
     */
    private int position;
    /**
     * Becomes true only after an edit screen returns RESULT_OK for request 333, and is read once,
     * when back navigation finally leaves this screen.
     */
    private boolean edited;

    /**
     * The caller receives request 343 with RESULT_OK in two cases: with a "position" extra after a
     * delete, or with no extras after an edit followed by back.
     */
    public static void startSelf(Activity activity, String url, String title, String id, int type, int position) {
        Intent intent = new Intent(activity, ZhuLianPublishWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 343);
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = (BaseWebView) findViewById(R.id.webview);
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        // A missing type falls back to 3, so the menu then acts on the first kind of entry.
        currentType = getIntent().getIntExtra("type", 3);
        position = getIntent().getIntExtra("position",0);
        setTopTitle(mTitle);
        backClick(true);
        setTopRightImage(R.drawable.ic_more_horiz_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoeMore(view);
            }
        });
        // Settings are applied before loadUrl so the first page load already runs with JavaScript
        // and storage enabled.
        initWebView();
        loadUrl();
    }

    /**
     * Builds a new popup on every tap and keeps it in the field so the adapter's click handler can
     * dismiss it.
     */
    private void shoeMore(View view) {
        dialog = new IndicatorBuilder(this)
                .width(Utils.dp2px(this, 135f))
                .height(-1)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        // getItemCount is 2, so row 0 gets the edit label and row 1 the delete
                        // label, and no other row exists.
                        if (position == 0) {
                            holder.setText(R.id.title, "编辑");
                        } else {
                            if (position == 1) {
                                holder.setText(R.id.title, "删除");
                            }
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // The popup is closed first so it does not stay over the screen or dialog
                        // that the choice opens next.
                        dialog.dismiss();
                        if (position == 0) {
                            // Every edit screen gets the same id and request 333, and only that
                            // code is handled in onActivityResult.
                            if (currentType == 3) {
                                //进入项目编辑界面
                                Intent intent = new Intent(ZhuLianPublishWebViewActivity.this, XiangMuPublishActivity.class);
                                intent.putExtra("id", id);
                                startActivityForResult(intent, 333);
                            } else if (currentType == 1) {
                                Intent intent = new Intent(ZhuLianPublishWebViewActivity.this, ZiXunPublishActivity.class);
                                intent.putExtra("id", id);
                                startActivityForResult(intent, 333);
                            } else {
                                Intent intent = new Intent(ZhuLianPublishWebViewActivity.this, ZhaoPinPublishActivity.class);
                                intent.putExtra("id", id);
                                startActivityForResult(intent, 333);
                            }
                        } else {
                            // Any row other than 0 means delete; only row 1 can reach here.
                            deleteSelf();
                        }
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }

                    @Override
                    public int getItemCount() {
                        return 2;
                    }

                    @Override
                    public int getLayoutID(int type) {
                        return R.layout.item_dialog;
                    }
                })
                .create();
        dialog.getDialog().setCanceledOnTouchOutside(true);
        dialog.show(view);
    }

    /**
     * Only the positive button proceeds to deleteReal; the negative button just closes the dialog.
     */
    private void deleteSelf() {
        new AlertDialog.Builder(this)
                .setTitle("确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteReal();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored; reloading shows the saved
        // changes, and the flag makes a later back press report RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 333) {
            edited = true;
            mWebView.reload();
        }
    }

    /**
     * Shows the loading indicator, picks the delete endpoint from currentType (3 item, 2 job,
     * anything else news), and sends the id as the only parameter.
     */
    private void deleteReal() {
        loading();
        PostBuilder builder;
        if(currentType == 3){
            builder = OkHttp.post(this, "http://app.host.example/api/item/del");
        }else if(currentType == 2){
            builder = OkHttp.post(this, "http://app.host.example/api/hr/deljob");
        }else {
            builder = OkHttp.post(this, "http://app.host.example/api/news/del");
        }
        builder.param("id",id)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        // Hides the indicator that loading() showed at the start of deleteReal.
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(Void aVoid) {
                        toast("删除成功");
                        // The result carries the original position from startSelf so the caller
                        // can drop that entry from its list.
                        Intent intent = new Intent();
                        intent.putExtra("position",position);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's own history; the screen is left only when no earlier
        // page remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if(edited){
                // After an edit the caller gets RESULT_OK so it can refresh; otherwise the default
                // back handling runs.
                setResult(RESULT_OK);
                finish();
            }else {
                super.onBackPressed();
            }

        }
    }

    private void loadUrl() {
        // The page's title, once received, replaces the title taken from the intent.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTopTitle(title);
            }
        });
        mWebView.loadUrl(mUrl);
    }


    /**
     * 初始化webSettings
     */

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // With no settings object the remaining configuration is skipped and the page loads with
        // defaults.
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);

        // 开启DOM storage功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 开启加载图片功能
        webSettings.setLoadsImagesAutomatically(true);

        // 应用可以有缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());

        // 设置WebView不保存密码
        webSettings.setSavePassword(false);

        // 设置支持缩放
        webSettings.setSupportZoom(true);

        // 设置自定义的浏览器UA
        webSettings.setUserAgentString("");

        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // setAllowFileAccessFromFileURLs only exists from API 16 (JELLY_BEAN), so older devices
        // skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
    }
}
