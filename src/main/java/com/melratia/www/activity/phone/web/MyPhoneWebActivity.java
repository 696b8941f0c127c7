/*
 * Shows the signed-in user's mobile web page inside a WebView, with actions to edit it, apply for
 * something through WzSortsActivity, and share it. getData asks the server for the page record. On
 * success it loads the page's URL. On the known error messages it either opens the template
 * chooser or shows a notice panel. Any other status reveals the open-store panel. The fields url,
 * tid, title and photo are filled by that response and read later by the edit and share handlers.
 * The template screen reports back under request code 100, which either reloads the data or closes
 * this screen. The back key walks the WebView history before leaving.
 */
package com.melratia.www.activity.phone.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChooseChatActivity;
import com.melratia.www.domain.ShareDynamicType;
import com.melratia.www.domain.jph.JPHModel;
import com.melratia.www.domain.phone.web.MyYkb;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.StringUtil;
import com.melratia.www.util.UmengSocialUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyPhoneWebActivity extends DIYAcitonBarActivity implements View.OnClickListener {

    private TextView title_name;
    private ImageView title_menu_icon;
    private TextView company_checking;//企业认证审核中
    private TextView edit_ykb;//编辑页面
    private TextView apply_wz;
    protected ProgressDialog progressDialog;
    private WebView webView;
    /**
     * Page address from the server, made absolute in getData before loading.
     */
    private String url;
    private LinearLayout ll_open_store;//开店认证
    private LinearLayout button_ll;
    private WTHttpUtils wtHttpUtils;
    /**
     * tid, title and photo stay null until a successful getData response sets them; edit and share
     * read whatever values they hold at click time.
     */
    private String tid;
    private String title;
    private String photo;
    /**
     * Captured from the WebView each time the share dialog opens, so it is the page currently
     * shown, which may differ from url after in-page navigation.
     */
    private String share_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone_web);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
        company_checking = (TextView) findViewById(R.id.company_checking);
        edit_ykb = (TextView) findViewById(R.id.edit_ykb);
        apply_wz = (TextView) findViewById(R.id.apply_wz);
        ll_open_store = (LinearLayout) findViewById(R.id.ll_open_store);
        button_ll = (LinearLayout) findViewById(R.id.button_ll);
        wtHttpUtils = new WTHttpUtils(this);
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled so the loaded page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The custom client keeps link navigation inside this view and closes the progress dialog
        // when a page finishes.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);

        title_menu_icon.setVisibility(View.VISIBLE);
        title_menu_icon.setImageDrawable(getResources().getDrawable(R.drawable.foward));
        title_menu_icon.setOnClickListener(this);
        edit_ykb.setOnClickListener(this);
        apply_wz.setOnClickListener(this);

        // One progress dialog spans both the network request and the first page load; it is
        // dismissed either on a non-loading branch of getData or in onPageFinished.
        progressDialog = new ProgressDialog(this);
        title_name.setText("我的手机网");
        getData();
    }


    /**
     * Fetches the page record with a multipart request built from the base request parts and
     * parsed into JPHModel<MyYkb>. It runs again after the template screen returns RESULT_OK, so
     * every branch must leave the dialog closed or waiting for a page load.
     */
    private void getData() {
        progressDialog.setMessage("请稍后..");
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_jph_shop_m_get_my_ykb)
                .addMultipartParts(ApplicationParams.getBaseRequestParts())
                .as(new TypeToken<JPHModel<MyYkb>>(){})
                .setCallback(new FutureCallback<JPHModel<MyYkb>>() {
                    @Override
                    public void onCompleted(Exception e, JPHModel<MyYkb> result) {
                        // A non-null exception means the request or parsing failed; only then is
                        // the network-failure toast shown.
                        if (e == null){
                            if ("success".equals(result.getStatus())){
                                button_ll.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);
                                // All four values come from the same data object and overwrite
                                // earlier values on a reload.
                                url = result.getData().getUrl();
                                tid = result.getData().getTid();
                                title = result.getData().getTitle();
                                photo = result.getData().getBanner();
                                // A null url leaves the buttons and WebView visible but empty and
                                // closes the dialog.
                                if (null != url) {
                                    if (!url.startsWith("http")){
                                        url = "http://"+url;
                                    }
                                    // The dialog is deliberately left open here and only closed
                                    // when the page finishes loading.
                                    progressDialog.setMessage("页面加载中，请稍后...");
                                    webView.loadUrl(url);
                                } else {
                                    progressDialog.dismiss();
                                }
                            }else if ("error".equals(result.getStatus()) && "ykb_inexistence".equals(result.getMsg())){
                                Toast.makeText(MyPhoneWebActivity.this,"尚未设置我的手机页面",Toast.LENGTH_SHORT).show();
                                // isEdit false opens the template chooser in create mode; its
                                // result comes back through onActivityResult with code 100.
                                startActivityForResult(new Intent(MyPhoneWebActivity.this,SellectTemplateActivity.class).putExtra("isEdit",false),100);
                                progressDialog.dismiss();
                            }else if ("error".equals(result.getStatus()) && "company_checking".equals(result.getMsg())){
                                company_checking.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                            }else {
                                ll_open_store.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                            }
                        }else {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(MyPhoneWebActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished fires for every page, including later link clicks, by which time the
            // dialog is usually already gone.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; leaving the screen happens only through WebViewBack when
        // there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_ykb:
                // isEdit true plus the current tid, banner and title lets the template screen edit
                // the existing page; its result also arrives under code 100.
                startActivityForResult(new Intent(MyPhoneWebActivity.this,SellectTemplateActivity.class).putExtra("tid",tid).putExtra("banner",photo).putExtra("title",title).putExtra("isEdit",true),100);
                break;
            case R.id.apply_wz:
                startActivity(new Intent(MyPhoneWebActivity.this,WzSortsActivity.class));
                break;
            case R.id.title_menu_icon:
                // share dialog
                final AlertDialog dlg = new AlertDialog.Builder(MyPhoneWebActivity.this).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.share_dynamic);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dilog_animstyle);
                Button other_share = (Button) window.findViewById(R.id.other_share);
                Button dynamic_share = (Button) window.findViewById(R.id.dynamic_share);
                Button jianxin_share = (Button) window.findViewById(R.id.jianxin_share);
                Button btn_publish_cancel = (Button) window.findViewById(R.id.btn_publish_cancel);
                share_url = webView.getUrl();
                // Logged-out users see only the generic share and cancel buttons; the in-app share
                // and friend-feed options are hidden.
                if (!ApplicationParams.isLogin){
                    if (dynamic_share.getVisibility() == View.VISIBLE){
                        dynamic_share.setVisibility(View.GONE);
                    }
                    if (jianxin_share.getVisibility() == View.VISIBLE){
                        jianxin_share.setVisibility(View.GONE);
                    }
                }

                other_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no banner the app logo resource is passed; otherwise the banner URL
                        // string is used as the share image.
                        UmengSocialUtil.Share(MyPhoneWebActivity.this,"建筑网","我的手机网", StringUtil.isEmpty(photo) ? R.drawable.app_logo : photo,share_url);
                        dlg.cancel();
                    }
                });

                jianxin_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MyPhoneWebActivity.this,ChooseChatActivity.class);
                        intent.putExtra("type", "share");
                        // A photo of length one or less is sent as an empty image URL, so the chat
                        // screen always receives the extra.
                        if(photo != null && photo.length() > 1){
                            intent.putExtra("imageUrl",photo);
                        }else {
                            intent.putExtra("imageUrl","");
                        }
                        intent.putExtra("title","建筑网");
                        intent.putExtra("url", share_url);
                        startActivity(intent);

                        dlg.cancel();
                    }
                });

                dynamic_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second dialog collects a comment before the page is posted to the
                        // user's feed.
                        final View view = LayoutInflater.from(MyPhoneWebActivity.this).inflate(R.layout.dynamic_edittext, null);
                        final EditText editText = (EditText) view.findViewById(R.id.edittext);
                        new AlertDialog.Builder(MyPhoneWebActivity.this).setTitle("添加评论").setView(view).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> map = ApplicationParams.getBaseRequestParams();
                                ShareDynamicType shareDynamicType = new ShareDynamicType();
                                shareDynamicType.setType("url");
                                String w_title = "我的手机网";
                                // The title is URL-encoded as UTF-8; if encoding throws, the raw
                                // title set just above is used.
                                try {
                                    w_title = URLEncoder.encode("我的手机网", "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                shareDynamicType.setTitle(w_title);
                                shareDynamicType.setUrl(share_url);
                                shareDynamicType.setComment(editText.getText().toString());
                                map.put("friend", "0");
                                // The subject is just the current time, for example 2-digit fields
                                // such as yyyy-MM-dd HH:mm:ss, formatted in the device's default
                                // zone.
                                map.put("subject", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                                map.put("noreply", "0");
                                map.put("makefeed","1");
                                // The picture is attached both inside the JSON message and as a
                                // separate photo parameter, and only when a banner exists.
                                if (photo != null){
                                    shareDynamicType.setPicurl(photo);
                                    map.put("photo", photo);
                                }
                                // The server receives the type, title, url, comment and optional
                                // picture serialized as one JSON string.
                                map.put("message", new Gson().toJson(shareDynamicType));
                                map.put("tag", "");
                                wtHttpUtils.doHttpRequest(ApplicationParams.api_url_publish_dynamic, 1,
                                        map, new OnWTHttpRequestCompleteCallback() {
                                            @Override
                                            public void success(String s) {

                                            }

                                            @Override
                                            public void fail(String s) {

                                            }

                                            @Override
                                            public void json(Map<String, Object> stringObjectMap) {
                                                // Only a status of success sets RESULT_OK and shows
                                                // the confirmation toast; other replies are silent.
                                                if (stringObjectMap.get("status").equals("success")) {
                                                    setResult(Activity.RESULT_OK);
                                                    Toast.makeText(MyPhoneWebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void json(Object o) {

                                            }
                                        });
                            }
                        }).show();

                        // The share dialog closes as soon as the comment dialog appears,
                        // independent of whether the comment is later confirmed.
                        dlg.cancel();
                    }
                });
                btn_publish_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Steps back one page in the WebView if it has history; otherwise the activity finishes.
     */
    private void WebViewBack(){
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    //开店
    public void open_store(View view) {
        // Opens the store application screen with isYKB set to true.
        startActivity(new Intent(this, OpenStoreActivity.class).putExtra("isYKB",true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 100, RESULT_OK reloads the page data so edits or a newly created page show up.
        // Any other result for code 100 closes this screen, including backing out of the create
        // flow.
        if (Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case 100:
                    getData();
                    break;
            }
        }else if (requestCode == 100){
            finish();
        }
    }
}
