/*
 * Shows one resource, fetched by the "id" intent extra, inside a WebView. The WebView loads a
 * shared template page, then passes the title, an author-and-date subtitle and the content to the
 * page's setHtml JavaScript function. The fetched bean is kept in a field, so initWebView runs
 * only after a successful fetch, and the owner menu reads that same bean. Only when the resource's
 * zhulian id matches the stored user's does a top-right menu appear. Its edit item opens the
 * publishing screen prefilled and closes this one; its delete item posts a delete request and
 * finishes with RESULT_OK.
 */
package com.melratia.www.ui.zhulian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.zhulian.ResourceBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.zhulian.myzhulian.PublishResourceActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;

import org.apache.commons.lang3.StringEscapeUtils;

public class ZhuLianResourceDetailShowActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Read once from the launching intent (null if the extra is absent) and sent as the only
     * parameter of the fetch request.
     */
    private String id;
    /**
     * Null until the fetch succeeds. The title, owner check, injected HTML, edit extras and delete
     * id all come from it.
     */
    private ResourceBean resourceBean;
    /**
     * Held as a field so the menu's click handler can dismiss the dialog it belongs to. A new
     * dialog is built on every tap of the menu icon.
     */
    private IndicatorDialog mDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_reource_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used: both network calls are made directly from this activity.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        backClick(true);
        setTopTitle("资源");
        loadData();
    }

    private void loadData() {
        // The progress indicator started here is dismissed in the callback's after().
        loading();
        OkHttp.post(this, "http://app.example/api/zl/getresource")
                .param("id", id)
                .build().queue(new NormalCallBack2<ResourceBean>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(ResourceBean data) {
                // Stored before initWebView runs, because that method and the delayed injection
                // both read the field rather than a parameter.
                resourceBean = data;
                initWebView();
            }
        });
    }

    private void initWebView() {
        setTopTitle(resourceBean.getTitle());
        // equals is called on the resource's owner id. When it differs from the stored user's id,
        // no image and no listener are set, so non-owners get no edit or delete menu.
        if (!resourceBean.getZhulian_id().equals(UserInfo.getZhuLianID(this))) {
            setTopRightImage(0, null);
        } else {
            setTopRightImage(R.drawable.ic_more_horiz_black_24dp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(v);
                }
            });
        }
        webView.getSettings().setJavaScriptEnabled(false);
        //不支持缩放
        webView.getSettings().setSupportZoom(false);
        //隐藏缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        //支持内部javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // For example, nickname "Ann" gives "Ann   发布于" followed by the formatted createtime, with
        // three spaces before the label.
        String subtitle = resourceBean.getNickname() + "   发布于" + Utils.dateFormat(resourceBean.getCreatetime());
        WebChromeClient webChromeClient = new WebChromeClient() {
        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The injection is posted to run 1000 ms after onPageFinished for the template
                // page, and it is skipped if the bean is null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resourceBean != null) {
                            // Content is first XML-unescaped, so &lt;p&gt; becomes <p>. Each value
                            // is then ECMAScript-escaped so quotes and backslashes cannot end the
                            // single-quoted literals. Finally every % becomes %25, because a
                            // javascript: URL is percent-decoded before it runs; this keeps "50%"
                            // as "50%".
                            webView.loadUrl(("javascript:setHtml('" + StringEscapeUtils.escapeEcmaScript(resourceBean.getTitle()) + "','" + StringEscapeUtils.escapeEcmaScript(subtitle) + "','" + StringEscapeUtils.escapeEcmaScript(StringEscapeUtils.unescapeXml(resourceBean.getContent())) + "')").replace("%", "%25"));
                        }
                    }
                }, 1000);
            }
        });
        // Loading the template URL from the common config is what later fires onPageFinished and
        // the setHtml injection.
        webView.loadUrl(UserInfo.getCommonUrl(this).getResource_copyright());
    }

    private void showDialog(View v) {
        // The menu is 135 dp wide, converted to pixels, and uses a vertical list of items.
        mDialog = new IndicatorBuilder(this)
                .width(Utils.dp2px(this, 135))
                .height(-1)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public boolean clickable() {
                        return true;
                    }

                    @Override
                    public int getItemCount() {
                        // Exactly two rows: position 0 is edit and 1 is delete. onBindView and
                        // onItemClick must keep these positions in step.
                        return 2;
                    }

                    @Override
                    public int getLayoutID(int viewType) {
                        return R.layout.item_dialog;
                    }

                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        if (position == 0) {
                            holder.setText(R.id.title, "编辑");
                        } else if (position == 1) {
                            holder.setText(R.id.title, "删除");
                        }
                    }

                    @Override
                    public void onItemClick(View v, int position) {
                        // The menu is dismissed before either action, so it does not stay over the
                        // editor or behind the delete request.
                        mDialog.dismiss();
                        if (position == 0) {
                            Intent intent = new Intent(ZhuLianResourceDetailShowActivity.this, PublishResourceActivity.class);
                            intent.putExtra("id", resourceBean.getId());
                            intent.putExtra("title", resourceBean.getTitle());
                            intent.putExtra("category_name", resourceBean.getCategoryname());
                            intent.putExtra("category_id", resourceBean.getCategory_id());
                            intent.putExtra("content", resourceBean.getContent());
                            startActivity(intent);
                            // After the editor is started this screen closes, so it does not stay
                            // on the back stack showing the content as it was before editing.
                            finish();
                        } else if (position == 1) {
                            deleteSelf();
                        }
                    }
                })
                .create();
        // Tapping outside closes the menu, and show(v) attaches it to the tapped icon.
        mDialog.getDialog().setCanceledOnTouchOutside(true);
        mDialog.show(v);
    }

    private void deleteSelf() {
        loading();
        OkHttp.post(this, "http://app.example/api/zl/delresource")
                .param("id", resourceBean.getId())
                .build().queue(new NormalCallBack2<Void>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(Void data) {
                toast("删除成功");
                // RESULT_OK lets a caller that started this screen for a result know the resource
                // was deleted.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
