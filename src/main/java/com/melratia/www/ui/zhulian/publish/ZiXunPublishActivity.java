/*
 * Form for creating or editing a news entry, all of whose fields live in a single PublishZiXunBean
 * shared by every handler. loadData either starts with an empty bean or fetches the existing entry
 * by id, and in both cases it ends in initUI, which binds the bean to the views and only then
 * wires the click handlers. The cover picker (request 100), the keyword dialog, the category
 * picker and the body editor (request 105) each write into the bean and refresh their own view.
 * The body is shown in an asset HTML page through a JavaScript setContent call. Submitting
 * validates the bean, uploads a local cover if needed, and then posts to the create or edit
 * endpoint.
 */
package com.melratia.www.ui.zhulian.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melratia.www.App;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.bean.PublishZiXunBean;
import com.melratia.www.bean.TouTiaoCategoryBean;
import com.melratia.www.bean.UploadImageBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.zhulian.ZhuLianFragment;
import com.melratia.www.ui.zhulian.ZhuLianResourceDetailActivity;
import com.melratia.www.utils.ImageSelector;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;

public class ZiXunPublishActivity extends BaseActivity {

    @BindView(R.id.et_title)
    EditText title;
    @BindView(R.id.from)
    EditText from;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.select_img)
    LinearLayout select_img;
    @BindView(R.id.keyword)
    TextView keyword;
    @BindView(R.id.kwyword_layout)
    RelativeLayout kwyword_layout;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.category_layout)
    RelativeLayout category_layout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.zhengwen)
    RelativeLayout zhengwen;

    /**
     * Entry id from the intent; empty or null means a new entry is being created.
     */
    private String id;

    /**
     * Null until loadData assigns it, which in edit mode happens only in the network callback; the
     * click handlers are therefore wired in initUI, after it exists.
     */
    private PublishZiXunBean publishZiXunBean;
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_zixun;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        backClick(true);
        setTopRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitData();
            }
        });
        loadData();
    }

    /**
     * Checks run in this order: title, cover, keywords, body, category. The first missing one
     * shows a toast and stops. Source is optional and is copied in only after every check passes.
     */
    private void commitData() {
        if(TextUtils.isEmpty(title.getText())){
            toast("请输入标题");
            return;
        }
        publishZiXunBean.setTitle(title.getText().toString());
        if(TextUtils.isEmpty(publishZiXunBean.getImage())){
            toast("请选择缩略图");
            return;
        }
        if(TextUtils.isEmpty(publishZiXunBean.getTags())){
            toast("请输入关键词");
            return;
        }
        if(TextUtils.isEmpty(publishZiXunBean.getContent())){
            toast("请输入资讯正文");
            return;
        }
        if(TextUtils.isEmpty(publishZiXunBean.getCategory_id())){
            toast("请选择分类");
            return;
        }
        publishZiXunBean.setSource(from.getText().toString());
        loading();
        // A cover starting with "http", or with the prefix returned by Utils.getUUID3(), counts as
        // already uploaded. Any other value is a local cropped path and must be uploaded before
        // submitting.
        if(publishZiXunBean.getImage().startsWith("http")||publishZiXunBean.getImage().startsWith(Utils.getUUID3())){
            commitReal();
        }else {
            List<String> files = new ArrayList<>();
            files.add(publishZiXunBean.getImage());
            // commitReal runs only from onComplete, so the entry is never submitted after an
            // upload error. onError hides the indicator itself because commitReal's after callback
            // will not run on that path.
            Utils.postImages(files,"news").subscribe(new Observer<UploadImageBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UploadImageBean uploadImageBean) {
                    // The relative url returned by the upload is joined to the CDN prefix,
                    // replacing the local path in the bean.
                    publishZiXunBean.setImage("http://cdn.host.example/"+uploadImageBean.getUrl());
                }

                @Override
                public void onError(Throwable e) {
                    dismiss();
                    toast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    commitReal();
                }
            });
        }
    }

    private void commitReal(){
        PostBuilder builder;
        // Prefers the id inside the loaded bean and falls back to the intent id; if both are empty
        // the create endpoint is used and no id parameter is sent.
        String editId = TextUtils.isEmpty(publishZiXunBean.getId()) ? id : publishZiXunBean.getId();
        if(TextUtils.isEmpty(editId)){
            builder = OkHttp.post(this, "http://app.host.example/api/news/create");
        }else {
            builder = OkHttp.post(this, "http://app.host.example/api/news/edit");
        }
        // The located city name loses its "市" suffix before lookup, e.g. "杭州市" becomes "杭州"; with
        // no location, "北京" is used.
        String locator = MainActivity.mLocatedCity;
        if(!TextUtils.isEmpty(locator)){
            locator = locator.replace("市","");
        }else {
            locator = "北京";
        }
        // City list cached under the "citys" key; when the lookup returns "0" (no match), the
        // first city of the first group is sent instead.
        List<AllCityBean> citys = (List<AllCityBean>) SharePrefUtil.getObj(App.instance.getApplicationContext(), "citys");
        String locatedCityID = ZhuLianFragment.getlocationedCityID(citys, locator);
        if("0".equals(locatedCityID)){
            locatedCityID = citys.get(0).getCitys().get(0).getId();
        }
        if(!TextUtils.isEmpty(editId)){
            builder.param("id",editId);
        }
        builder.param("title",publishZiXunBean.getTitle())
                .param("tags",publishZiXunBean.getTags())
                .param("city",locatedCityID)
                .param("content",publishZiXunBean.getContent())
                .param("image",publishZiXunBean.getImage())
                .param("category",publishZiXunBean.getCategory_id());
        if(!TextUtils.isEmpty(publishZiXunBean.getSource())){
            builder.param("source",publishZiXunBean.getSource());
        }
        // The callback's after() hides the indicator shown in commitData on both the direct and
        // the upload path.
        builder.build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(Void aVoid) {
                        toast("提交成功");
                        // Plain RESULT_OK; ZhuLianPublishWebViewActivity reacts to it for request
                        // 333 by reloading its page.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * On a failed fetch the form still opens with an empty bean. Because commitReal falls back to
     * the intent id, a later submit in that case still goes to the edit endpoint.
     */
    private void loadData() {
        if(TextUtils.isEmpty(id)){
            setTopTitle("发布资讯");
            publishZiXunBean = new PublishZiXunBean();
            initUI();
        }else {
            setTopTitle("编辑资讯");
            loading();
            OkHttp.post(this,"http://app.host.example/api/news/getsingle")
                    .param("id",id)
                    .build()
                    .queue(new NormalCallBack2<PublishZiXunBean>() {
                        @Override
                        public void after() {
                            dismiss();
                        }

                        @Override
                        public void error(String msg) {
                            toast(msg);
                            publishZiXunBean = new PublishZiXunBean();
                            initUI();
                        }

                        @Override
                        public void success(PublishZiXunBean bean) {
                            publishZiXunBean = bean;
                            initUI();
                        }
                    });
        }
    }

    /**
     * Body text is pushed twice: here, where content.html may not yet have defined setContent, and
     * again from onPageFinished after its delay.
     */
    private void initUI() {
        initClickEvent();
        title.setText(publishZiXunBean.getTitle());
        from.setText(publishZiXunBean.getSource());
        updateCover();
        updateKeyWord();
        updateCategory();
        updateWebView();
        if(!TextUtils.isEmpty(publishZiXunBean.getContent())){
            webview.loadUrl("javascript:setContent('" + toScriptString(publishZiXunBean.getContent()) + "')");
        }
        // The "input content" placeholder shows only while the body is empty; onActivityResult
        // repeats this rule after editing.
        if (TextUtils.isEmpty(publishZiXunBean.getContent())) {
            findViewById(R.id.input_content).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.input_content).setVisibility(View.GONE);
        }
    }

    private void initClickEvent() {
        // The body editor receives the current content and returns under 105, where
        // onActivityResult trims and stores it.
        Utils.viewClick(zhengwen, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(ZiXunPublishActivity.this,ZhuLianResourceDetailActivity.class);
                intent.putExtra("content",publishZiXunBean.getContent());
                intent.putExtra("type","news");
                startActivityForResult(intent,105);
            }
        });
        Utils.viewClick(category_layout, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                lodeCategory();
            }
        });
        Utils.viewClick(select_img, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                ImageSelector selector = new ImageSelector();
                // Requests a single image under code 100; onActivityResult reads its cropped path.
                selector.size(1).attach(ZiXunPublishActivity.this).caijian().start(100);
            }
        });
        Utils.viewClick(kwyword_layout, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // A fresh input is built for every dialog, so it starts blank rather than showing
                // the current tags.
                EditText editText = new EditText(ZiXunPublishActivity.this);
                editText.setHint("输入关键词,以','分隔");
                editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                new AlertDialog.Builder(ZiXunPublishActivity.this)
                        .setTitle("关键词")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty input only shows a toast and leaves the tags unchanged.
                                if(TextUtils.isEmpty(editText.getText())){
                                    toast("请输入关键词");
                                }else {
                                    dialog.dismiss();
                                    // Full-width commas become ASCII commas, e.g. "a，b,c" is
                                    // stored as "a,b,c".
                                    publishZiXunBean.setTags(editText.getText().toString().replace("，",","));
                                    updateKeyWord();
                                }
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
        });
    }

    /**
     * Fetches the category list again on every tap and shows the names in a one-column picker.
     */
    private void lodeCategory() {
        loading();
        OkHttp.post(this,"http://app.host.example/api/news/getcategory")
                .build()
                .queue(new NormalCallBack2<List<TouTiaoCategoryBean>>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                      toast(msg);
                    }

                    @Override
                    public void success(List<TouTiaoCategoryBean> categories) {
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < categories.size(); i++) {
                            names.add(categories.get(i).getName());
                        }
                        OptionsPickerView build = new OptionsPickerBuilder(ZiXunPublishActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                publishZiXunBean.setCategory_id(categories.get(options1).getId());
                                publishZiXunBean.setCategory_name(categories.get(options1).getName());
                                updateCategory();
                            }
                        }).build();
                        build.setPicker(names);
                        build.show();
                    }
                });
    }

    private void updateCategory() {
        category.setText(publishZiXunBean.getCategory_name());
    }

    /**
     * JavaScript is enabled because the body is filled by calling setContent inside the asset
     * page.
     */
    private void updateWebView() {
        webview.getSettings().setJavaScriptEnabled(true);//开启js
        webview.getSettings().setSupportZoom(false);//webview不支持缩放
        webview.getSettings().setBuiltInZoomControls(false);//关闭内置的缩放控制器
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Waits 1000 ms after the page finishes before injecting the body; an empty body
                // is never pushed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(publishZiXunBean.getContent())){
                            //webview初始化完成后再用js填写正文
                            webview.loadUrl("javascript:setContent('" + toScriptString(publishZiXunBean.getContent()) + "')");
                        }
                    }
                },1000);
            }
        });
        webview.loadUrl("file:///android_asset/editer/content.html");
        // Returning false leaves every touch to the WebView. Each ACTION_UP, including the end of
        // a scroll, triggers zhengwen's click and so opens the editor.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_MOVE){
                    return false;
                }else {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        zhengwen.performClick();
                    }
                    return false;
                }
            }
        });
    }

    private static String toScriptString(String value) {
        String text = StringEscapeUtils.escapeEcmaScript(StringEscapeUtils.unescapeEcmaScript(value));
        return text.replace("%", "\\u0025");
    }

    private void updateKeyWord() {
        keyword.setText(publishZiXunBean.getTags());
    }

    private void updateCover() {
        if(TextUtils.isEmpty(publishZiXunBean.getImage())){
            cover.setVisibility(View.GONE);
        }else {
            cover.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            // Height is three fifths of the screen width, e.g. 1080 px wide gives 648 px.
            params.height = ScreenUtils.getScreenWidth(this) * 3 / 5;
            cover.setLayoutParams(params);
            if(publishZiXunBean.getImage().startsWith("http")){
                Utils.loadSpecialImage(this,R.mipmap.zhulian_defalut_bg,publishZiXunBean.getImage(),cover);
            }else {
                Utils.loadSpecialImage(this,R.mipmap.zhulian_defalut_bg,"file://"+publishZiXunBean.getImage(),cover);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 104 is excluded explicitly; only 105 (body) and 100 (cover) are handled.
        if(resultCode == RESULT_OK && requestCode != 104){
            if(requestCode == 105){
                String content = data.getStringExtra("content");
                // The first and last characters are removed, so a returned value of length n keeps
                // only the n−2 characters between them.
                content = content.substring(1);
                content = content.substring(0,content.length()-1);
                publishZiXunBean.setContent(content);
                webview.loadUrl("javascript:setContent('" + toScriptString(publishZiXunBean.getContent()) + "')");
                if (TextUtils.isEmpty(publishZiXunBean.getContent())) {
                    findViewById(R.id.input_content).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.input_content).setVisibility(View.GONE);
                }
            }else if(requestCode == 100){
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // Only a single selection is used; its cropped path stays local until commitData
                // uploads it.
                if(medias.size() == 1){
                    String path = medias.get(0).getCutPath();
                    publishZiXunBean.setImage(path);
                    updateCover();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation, and confirming finishes with no result, so the caller
        // does not see RESULT_OK.
        new AlertDialog.Builder(this)
                .setTitle("退出?")
                .setMessage("您填写的内容还没有提交、退出后内容将被清空！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ZiXunPublishActivity.this.finish();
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
}
