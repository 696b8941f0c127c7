/*
 * Lets the user create a new resource or edit an existing one, with a typed title, a category
 * picked in another screen and rich content edited in another screen. The content is previewed in
 * a local HTML page inside a WebView. Starting values come from intent extras and are replaced by
 * results returned under request codes 104 (category) and 105 (content). commit() posts them to
 * the server. The preview, the editor screen and the upload all read content_str, so that one
 * field is the content's single source.
 */
package com.melratia.www.ui.zhulian.myzhulian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.zhulian.ZhuLianResourceDetailActivity;
import com.melratia.www.utils.OkHttp;
import com.bravirio.okhttptask.builder.PostBuilder;

import org.apache.commons.lang3.StringEscapeUtils;

public class PublishResourceActivity extends BaseActivity {
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.prototype_layout)
    RelativeLayout prototype_layout;
    @BindView(R.id.prototype)
    TextView prototype;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.content_layout)
    LinearLayout content_layout;

    /**
     * Category id and name are filled from the intent in edit mode and replaced together when the
     * picker returns under code 104.
     */
    private String category_id;
    private String category_name;
    private String content_str;
    /**
     * Initial title from the intent, used only to prefill the field; commit() sends whatever the
     * text field holds.
     */
    private String title_str;

    /**
     * An empty or absent id means a new resource is being published; otherwise an existing one is
     * edited. It picks both the screen title and the endpoint in commit().
     */
    private String id;


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_resource;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        title_str = getIntent().getStringExtra("title");
        category_name = getIntent().getStringExtra("category_name");
        category_id = getIntent().getStringExtra("category_id");
        content_str = getIntent().getStringExtra("content");
        // Content may arrive with XML entities, so it is decoded first, e.g. &lt;p&gt;hi&lt;/p&gt;
        // becomes <p>hi</p>.
        content_str = StringEscapeUtils.unescapeXml(content_str);

        backClick(true);
        if (TextUtils.isEmpty(id)) {
            setTopTitle("发布资源");
        } else {
            setTopTitle("编辑资源");
        }
        setTopRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        initViews();

    }

    private void initViews() {
        if (!TextUtils.isEmpty(title_str)) {
            input.setText(title_str);
        }

        if (!TextUtils.isEmpty(category_name)) {
            prototype.setText(category_name);
        }

        prototype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category picker with type 2, passing the current category id when one
                // is set; the chosen id and name come back under code 104.
                Intent intent = new Intent(PublishResourceActivity.this, PropertyActivity.class);
                if (!TextUtils.isEmpty(category_id)) {
                    intent.putExtra("id", category_id);
                }
                intent.putExtra("type", 2);
                startActivityForResult(intent, 104);
            }
        });

        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor screen gets the current content, and the edited text returns under
                // code 105.
                Intent intent = new Intent(PublishResourceActivity.this, ZhuLianResourceDetailActivity.class);
                intent.putExtra("content", content_str);
                startActivityForResult(intent, 105);
            }
        });

        initWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, keeping the previous category and content.
        if (resultCode == RESULT_OK) {
            if (requestCode == 104) {
                category_id = data.getStringExtra("id");
                category_name = data.getStringExtra("name");
                prototype.setText(category_name);
            } else if (requestCode == 105) {
                content_str = data.getStringExtra("content");

                // strip the surrounding quotes of the returned content
                content_str = content_str.substring(1);
                // Example: a returned value of "<p>a</p>" with its quotes becomes <p>a</p>. A
                // value of just two quote characters becomes empty, which skips the preview update
                // and makes commit() refuse to submit.
                content_str = content_str.substring(0, content_str.length() - 1);

                if (!TextUtils.isEmpty(content_str)) {
                    webview.loadUrl("javascript:setContent('" + toScriptString(content_str) + "')");
                }
            }
        }
    }

    /**
     * Makes content fit inside a single-quoted JavaScript literal in a javascript: URL. Unescaping
     * first means input that already holds \' and input with a bare ' both end up as \' rather
     * than being escaped twice.
     */
    private static String toScriptString(String value) {
        String text = StringEscapeUtils.escapeEcmaScript(StringEscapeUtils.unescapeEcmaScript(value));
        return text.replace("%", "\\u0025");
    }

    /**
     * JavaScript must be enabled for setContent to run. The client is installed before the bundled
     * page is loaded so that it sees the page's finished event.
     */
    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits one second after the page finishes before pushing the current content,
                // giving the page's scripts time to define setContent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(content_str)) {
                            webview.loadUrl("javascript:setContent('" + toScriptString(content_str) + "')");
                        }
                    }
                }, 1000);
            }
        });
        webview.loadUrl("file:///android_asset/editer/content.html");
    }

    /**
     * Checks title, category and content in that order and toasts the first one missing, sending
     * nothing. Only when all three are present is the loading indicator shown and the request
     * queued.
     */
    private void commit() {
        String title_str = input.getText().toString();

        if (TextUtils.isEmpty(title_str)) {
            toast("请输入标题");
            return;
        }

        if (TextUtils.isEmpty(category_id)) {
            toast("请选择属性");
            return;
        }

        if (TextUtils.isEmpty(content_str)) {
            toast("请输入内容");
            return;
        }

        this.loading();

        PostBuilder postBuilder = null;
        // Without an id the add endpoint is used; with one, the save endpoint is used and the id
        // is sent as an extra parameter.
        if (TextUtils.isEmpty(id)) {
            postBuilder = OkHttp.post(this, "http://api.publisher.example/api/zl/addresource");
        } else {
            postBuilder = OkHttp.post(this, "http://api.publisher.example/api/zl/saveresource").param("id", id);
        }

        postBuilder.param("title", title_str)
                .param("content", content_str)
                .param("categoryid", category_id)
                .build().queue(new NormalCallBack2<Void>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String error) {
                toast(error);
            }

            @Override
            public void success(Void bean) {
                toast("发布成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
