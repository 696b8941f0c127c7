/*
 * Builds and submits a project posting, either new or an edit of an existing one chosen by the
 * "id" intent extra. In edit mode the record is fetched first, and on success it fills the form;
 * every path ends in initUI, which copies the xiangMuPublishBean fields into the views and wires
 * the click handlers. The city comes back from CityActivity, the bid status and category come from
 * server option lists shown in a one-column picker, and the body text comes back from
 * ZhuLianResourceDetailActivity. Each of these writes into the shared bean. The body is then shown
 * in a local HTML editor page through its setContent JavaScript function. commit checks the bean
 * and posts it to the create or the edit endpoint.
 */
package com.melratia.www.ui.zhulian.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.JianLiOptionBean;
import com.melratia.www.bean.zhulian.XiangMuPublishBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.zhulian.ZhuLianResourceDetailActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited helpers for the title bar, the loading indicator (loading/dismiss) and
 * toasts, because none of them are declared here.
 */
public class XiangMuPublishActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.et_title)
    TextView et_title;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.state)
    TextView state;

    /**
     * Single in-memory copy of the form. loadData assigns it before initUI runs, and the update
     * methods, pickers, activity results and commit all read or write it.
     */
    private XiangMuPublishBean xiangMuPublishBean;
    /**
     * Value of the "id" extra. Null or empty means create mode; anything else means edit mode,
     * both in loadData and in commit.
     */
    private String id;

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; the network calls are made directly from this activity.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be read before loadData, because loadData chooses between create and edit from it.
        id = getIntent().getStringExtra("id");
        backClick(true);
        setTopRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour. Back never closes the screen directly: only the
        // positive button finishes, and the negative one just closes the dialog and keeps the
        // form.
        new AlertDialog.Builder(XiangMuPublishActivity.this)
                .setTitle("退出?")
                .setMessage("您填写的内容还没有提交、退出后内容将被清空！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_xiangmu;
    }

    private void loadData() {
        // TextUtils.isEmpty is true for both null and "", so a missing extra also means create
        // mode.
        if (TextUtils.isEmpty(id)) {
            setTopTitle("发布项目");
            xiangMuPublishBean = new XiangMuPublishBean();
            initUI();
        } else {
            setTopTitle("编辑项目");
            // The loading indicator is dismissed by after() in the callback below.
            loading();
            OkHttp.post(this, "http://app.portal.example/api/item/get").param("id", id).build().queue(new NormalCallBack2<XiangMuPublishBean>() {
                @Override
                public void after() {
                    dismiss();
                }

                @Override
                public void error(String info) {
                    // A failed fetch still opens an empty, usable form. id stays set, so a later
                    // commit goes to the edit endpoint.
                    toast(info);
                    xiangMuPublishBean = new XiangMuPublishBean();
                    initUI();
                }

                @Override
                public void success(XiangMuPublishBean body) {
                    xiangMuPublishBean = body;
                    initUI();
                }
            });
        }
    }

    /**
     * Must only run once xiangMuPublishBean is non-null, since each update method and click
     * handler dereferences it.
     */
    private void initUI() {
        et_title.setText(xiangMuPublishBean.getTitle());
        updateWebView();
        updateCity();
        updateCategory();
        updateState();

        initClickEvents();
        // The editor page has only just started loading in updateWebView, so this call may arrive
        // before setContent exists. The delayed call in onPageFinished repeats it.
        if (!TextUtils.isEmpty(xiangMuPublishBean.getContent())) {
            webview.loadUrl("javascript:setContent('" + toJsStringContent(xiangMuPublishBean.getContent()) + "')");
        }
        // The content_input placeholder view is shown only while the bean has no body text.
        if (TextUtils.isEmpty(xiangMuPublishBean.getContent())) {
            findViewById(R.id.content_input).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.content_input).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the catalog (bid status) name; the matching id is stored by the picker in loadState.
     */
    private void updateState() {
        state.setText(xiangMuPublishBean.getCatalogname());
    }

    private void updateCategory() {
        type.setText(xiangMuPublishBean.getSortname());
    }

    private void updateCity() {
        city.setText(xiangMuPublishBean.getCityname());
    }

    /**
     * JavaScript must be enabled because the body text is pushed into the asset editor page
     * through its setContent function.
     */
    private void updateWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false); //隐藏原生的缩放控件
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 1000 ms after the page reports finished before calling setContent, and
                // only if the bean has content by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(xiangMuPublishBean.getContent())) {
                            webview.loadUrl("javascript:setContent('" + toJsStringContent(xiangMuPublishBean.getContent()) + "')");
                        }
                    }
                }, 1000);
            }
        });
        webview.loadUrl("file:///android_asset/editer/content.html");
        // Each finger-up on the WebView is forwarded as a click on the zhengwen row, which opens
        // the full editor. Returning false on every event leaves scrolling to the WebView.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    findViewById(R.id.zhengwen).performClick();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Registers the four row handlers through Utils.viewClick. Because initUI calls this, the rows
     * respond only after the bean exists.
     */
    private void initClickEvents() {
        Utils.viewClick(findViewById(R.id.city_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(XiangMuPublishActivity.this, CityActivity.class);
                intent.putExtra("opened", false);
                // Request code 101 is matched in onActivityResult, which reads the "id" and "name"
                // extras.
                startActivityForResult(intent, 101);
            }
        });
        Utils.viewClick(findViewById(R.id.gongchengleixing), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                loadType();
            }
        });
        Utils.viewClick(findViewById(R.id.zhaobiaozhuangtai), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                loadState();
            }
        });
        Utils.viewClick(findViewById(R.id.zhengwen), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(XiangMuPublishActivity.this, ZhuLianResourceDetailActivity.class);
                // Passes the current body (possibly null) and the fixed type "item". The edited
                // body returns under request code 105.
                intent.putExtra("content", xiangMuPublishBean.getContent());
                intent.putExtra("type", "item");
                startActivityForResult(intent, 105);
            }
        });
    }

    /**
     * Fetches the "item_catalog" options and shows them in a one-column picker. The name list is
     * built in the same order as options, so the selected index options1 maps straight back to its
     * option's id and name.
     */
    private void loadState() {
        loading();
        OkHttp.post(XiangMuPublishActivity.this, "http://app.portal.example/api/im/getoptions").param("opt", "item_catalog").build().queue(new NormalCallBack2<List<JianLiOptionBean>>() {
            @Override
            public void after() {
                XiangMuPublishActivity.this.dismiss();
            }

            @Override
            public void error(String info) {
                XiangMuPublishActivity.this.toast(info);
            }

            @Override
            public void success(List<JianLiOptionBean> options) {
                List<String> city = new ArrayList<String>();
                for (int i = 0; i < options.size(); i++) {
                    city.add(options.get(i).getName());
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(XiangMuPublishActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Stores the id for commit and the name for display.
                        xiangMuPublishBean.setCatalog(options.get(options1).getId());
                        xiangMuPublishBean.setCatalogname(options.get(options1).getName());
                        updateState();
                    }
                }).build();
                pvOptions.setPicker(city);//一级选择器
                pvOptions.show();
            }
        });
    }

    /**
     * Same flow as loadState, but for the "item_sort" options; the selection goes into sortid and
     * sortname.
     */
    private void loadType() {
        loading();
        OkHttp.post(XiangMuPublishActivity.this, "http://app.portal.example/api/im/getoptions").param("opt", "item_sort").build().queue(new NormalCallBack2<List<JianLiOptionBean>>() {
            @Override
            public void after() {
                XiangMuPublishActivity.this.dismiss();
            }

            @Override
            public void error(String info) {
                XiangMuPublishActivity.this.toast(info);
            }

            @Override
            public void success(List<JianLiOptionBean> options) {
                List<String> city = new ArrayList<String>();
                for (int i = 0; i < options.size(); i++) {
                    city.add(options.get(i).getName());
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(XiangMuPublishActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        xiangMuPublishBean.setSortid(options.get(options1).getId());
                        xiangMuPublishBean.setSortname(options.get(options1).getName());
                        updateCategory();
                    }
                }).build();
                pvOptions.setPicker(city);//一级选择器
                pvOptions.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 105) {
                // drop the first and last character around the returned content
                String content = data.getStringExtra("content").substring(1);
                // Removes the last character. For example, a returned value of 5 characters such
                // as "abc" in quotes ends as abc, 3 characters.
                content = content.substring(0, content.length() - 1);
                // If the trimmed text is empty, the previous body is kept. The visibility check
                // below therefore looks at the bean, not at the returned text.
                if (!TextUtils.isEmpty(content)) {
                    xiangMuPublishBean.setContent(content);
                    webview.loadUrl("javascript:setContent('" + toJsStringContent(content) + "')");
                }
                if (TextUtils.isEmpty(xiangMuPublishBean.getContent())) {
                    findViewById(R.id.content_input).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.content_input).setVisibility(View.GONE);
                }
            }
            if (requestCode == 101) {
                // This local id shadows the field. The field id, and with it create or edit mode,
                // is unchanged.
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                xiangMuPublishBean.setCityid(id);
                xiangMuPublishBean.setCityname(name);
                updateCity();
            }
        }
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                if (needsJsEscape(next)) {
                    sb.append(String.format(Locale.ROOT, "\\u%04x", (int) next));
                } else {
                    sb.append('\\').append(next);
                }
            } else if (c == '\\') {
                sb.append("\\\\");
            } else if (needsJsEscape(c)) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A quote would end the literal, a % would be read as a percent-escape when the javascript:
     * URL is decoded, and CR, LF, U+2028 and U+2029 are line terminators that a JavaScript string
     * literal cannot contain.
     */
    private static boolean needsJsEscape(char c) {
        return c == '\'' || c == '"' || c == '%' || c == '\n' || c == '\r'
                || c == '\u2028' || c == '\u2029';
    }

    /**
     * Checks title, catalog, city, sort and content in that order. The first one missing shows its
     * toast and returns without any request.
     */
    private void commit() {
        if (TextUtils.isEmpty(et_title.getText())) {
            toast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(xiangMuPublishBean.getCatalog())) {
            toast("请选择招标状态");
            return;
        }
        if (TextUtils.isEmpty(xiangMuPublishBean.getCityid())) {
            toast("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(xiangMuPublishBean.getSortid())) {
            toast("请选择工程类别");
            return;
        }
        if (TextUtils.isEmpty(xiangMuPublishBean.getContent())) {
            toast("请输入项目简介");
            return;
        }
        loading();
        PostBuilder postBuilder;
        // Whether an id was given decides between create and edit, also after a failed load.
        if (TextUtils.isEmpty(id)) {
            postBuilder = OkHttp.post(this, "http://app.portal.example/api/item/create");
        } else {
            postBuilder = OkHttp.post(this, "http://app.portal.example/api/item/edit");
            postBuilder.param("id", id);
        }
        // The title is read from the text view rather than the bean. City, sort and catalog are
        // sent as ids, not display names.
        postBuilder.param("title", et_title.getText().toString())
                .param("city", xiangMuPublishBean.getCityid())
                .param("content", xiangMuPublishBean.getContent())
                .param("content", xiangMuPublishBean.getContent())
                .param("sort", xiangMuPublishBean.getSortid())
                .param("catalog", xiangMuPublishBean.getCatalog())
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String info) {
                        // On failure the screen stays open with all input intact.
                        toast(info);
                    }

                    @Override
                    public void success(Void body) {
                        toast("提交成功");
                        // RESULT_OK tells the calling activity that a posting was saved before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
