/*
 * Runs a form screen that creates a new job posting or edits an existing one and submits it to a
 * remote API. With no "id" extra it starts from an empty bean; with one it fetches the saved
 * posting first, and only then binds text fields, click handlers and the WebView. One shared
 * ZhulianZhaopinPublishBean holds every choice made through the pickers, dialogs and the screens
 * opened for a result, and updateUI copies it into the labels. Submission validates the bean and
 * text fields in a fixed order, then posts either an add or a save request.
 */
package com.melratia.www.ui.zhulian.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import com.melratia.www.bean.ZhulianZhaopinPublishBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.zhulian.ZhuLianResourceDetailActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.PopWindowHelper;
import com.melratia.www.view.PopWindowHelper2;
import com.bravirio.okhttptask.builder.PostBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the form; the inner Operate class opens each picker or screen, and every selection writes
 * into the shared bean before updateUI refreshes the labels.
 */
public class ZhaoPinPublishActivity extends BaseActivity {

    /**
     * Holds the posting being edited; it stays null until initView (new posting) or loadData's
     * success (edit) sets it, and commit returns early while it is null.
     */
    private ZhulianZhaopinPublishBean zhulianZhaopinPublishBean;

    @BindView(R.id.webview)
    WebView webview;

    /**
     * Request code for the description editor screen, matched in onActivityResult.
     */
    private static final int WEBVIEW = 195;
    /**
     * Request code for the city chooser screen, matched in onActivityResult.
     */
    private static final int CHENGSHI = 196;

    /**
     * Its methods read and write the bean directly, so they must only run once the bean exists;
     * initViewClicked, which wires them, is called only after it is set.
     */
    private Operate operate = new Operate();

    /**
     * Posting id from the launching intent; null or empty means create, otherwise edit, and it
     * decides both the title and the submit endpoint.
     */
    private String id;

    /**
     * No presenter is used; network calls are made directly from this activity.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_zhaopin;
    }

    @BindView(R.id.et_title)
    EditText biaoti;

    @BindView(R.id.lianxiren)
    EditText lianxiren;

    @BindView(R.id.lianxidianhua)
    EditText lianxidianhua;

    @BindView(R.id.gongzuodidian)
    EditText gongzuodidian;

    @BindView(R.id.zhineng)
    TextView zhineng;

    @BindView(R.id.xingbieyaoqiu)
    TextView xingbieyaoqiu;

    @BindView(R.id.gongzuojingyan)
    TextView gongzuojingyan;

    @BindView(R.id.gongzuochengshi)
    TextView gongzuochengshi;

    @BindView(R.id.hangye)
    TextView hangye;

    @BindView(R.id.xueliyaoqiu)
    TextView xueliyaoqiu;

    @BindView(R.id.nianxin)
    TextView nianxin;

    @BindView(R.id.zhiweimiaoshu)
    TextView zhiweimiaoshu;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before anything else because the branch below and commitReal both depend on it.
        id = getIntent().getStringExtra("id");

        backClick(true);
        // The top-right button only runs validation; commitReal is reached only if every check in
        // commit passes.
        setTopRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        // In create mode the form is wired at once; in edit mode wiring waits for loadData so the
        // handlers never see a null bean.
        if (TextUtils.isEmpty(id)) {
            setTopTitle("发布招聘");
            zhulianZhaopinPublishBean = new ZhulianZhaopinPublishBean();
            initEditText();
            initViewClicked();
        } else {
            setTopTitle("编辑招聘");
            loadData();
        }
    }

    /**
     * Fetches the saved posting by id and shows a loading indicator until after() dismisses it,
     * which runs on both success and error.
     */
    private void loadData() {
        loading();
        OkHttp.post(ZhaoPinPublishActivity.this, "http://app.recruit.example/api/hr/getmyjob")
                .param("id", id)
                .build().queue(new NormalCallBack2<ZhulianZhaopinPublishBean>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(ZhulianZhaopinPublishBean bean) {
                zhulianZhaopinPublishBean = bean;
                // The server stores sex as a code; it is swapped for its label here so the label
                // field and the bean agree, and getSexByName reverses it on submit, e.g. "2"
                // becomes the second label and back to "2".
                zhulianZhaopinPublishBean.setXingbie(getSexByID(zhulianZhaopinPublishBean.getXingbie()));
                initEditText();
                initViewClicked();
                // Text fields are filled before updateUI because updateUI only touches the picker
                // labels.
                updateUI();

                if (!TextUtils.isEmpty(zhulianZhaopinPublishBean.getContent())) {
                    // Pushes the saved description into the editor page; if the page has not
                    // loaded yet, onPageFinished repeats this after its delay.
                    webview.loadUrl("javascript:setContent(" + toJsStringLiteral(zhulianZhaopinPublishBean.getContent()) + ")");
                }

                // The placeholder view is shown only while there is no description, so it does not
                // overlap the rendered content.
                if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getContent())) {
                    findViewById(R.id.zhiweimiaoshu).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.zhiweimiaoshu).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Copies the four free-text values from the bean into their EditTexts; afterwards commitReal
     * reads these fields, not the bean, for title, contact, phone and address.
     */
    private void initEditText() {
        biaoti.setText(zhulianZhaopinPublishBean.getTitle());
        lianxiren.setText(zhulianZhaopinPublishBean.getLinkman());
        lianxidianhua.setText(zhulianZhaopinPublishBean.getPhone());
        gongzuodidian.setText(zhulianZhaopinPublishBean.getWorkaddress());
    }

    /**
     * Rebuilds every picker-backed label from the bean; each picker callback and the city result
     * call it after changing the bean.
     */
    private void updateUI() {
        zhineng.setText(zhulianZhaopinPublishBean.getZhineng_name());
        xingbieyaoqiu.setText(zhulianZhaopinPublishBean.getXingbie());
        gongzuojingyan.setText(zhulianZhaopinPublishBean.getGongzuojingyan_name());
        gongzuochengshi.setText(zhulianZhaopinPublishBean.getChengshi_name());
        hangye.setText(zhulianZhaopinPublishBean.getHangye_name());
        xueliyaoqiu.setText(zhulianZhaopinPublishBean.getXueli());
        // Salary shows as "first-second", e.g. 10 and 20 give "10-20", and is blank when the first
        // value is empty.
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getNianxing_1())) {
            nianxin.setText("");
        } else {
            nianxin.setText(zhulianZhaopinPublishBean.getNianxing_1() + "-" + zhulianZhaopinPublishBean.getNianxing_2());
        }
        if (!TextUtils.isEmpty(zhulianZhaopinPublishBean.getContent())) {
            webview.loadUrl("javascript:setContent(" + toJsStringLiteral(zhulianZhaopinPublishBean.getContent()) + ")");
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // U+2028 and U+2029 count as line terminators in older JavaScript string literals, so
            // leaving them raw would split the literal.
            if (c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '\\'
                    || c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029') {
                // Four lowercase hex digits cover every char value, since a Java char is at most
                // 0xFFFF.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Turns on JavaScript so the bundled editor page can receive setContent calls. It loads that
     * page and routes taps on it to the description row.
     */
    private void updateWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The one-second delay gives the page's script time to set up before setContent is
                // called; content set earlier in loadData may have arrived before the page was
                // ready.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(zhulianZhaopinPublishBean.getContent())) {
                            webview.loadUrl("javascript:setContent(" + toJsStringLiteral(zhulianZhaopinPublishBean.getContent()) + ")");
                        }
                    }
                }, 1000);
            }
        });

        // Loading starts only after the client is set, so onPageFinished is sure to fire for this
        // page.
        webview.loadUrl("file:///android_asset/editer/content.html");
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false on moves leaves scrolling to the WebView instead of treating a
                // drag as a tap.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the preview acts like a tap on the description row, which opens the
                    // editor screen through operate.zhiweimiaoshu.
                    findViewById(R.id.gongzuomiaoshu_layout).performClick();
                }
                // Returning false keeps the touch flowing to the WebView's own handling.
                return false;
            }
        });
    }

    /**
     * Attaches each row to its Operate method through Utils.viewClick. It then sets up the
     * WebView, so in edit mode the preview is only built after the data arrives.
     */
    private void initViewClicked() {
        Utils.viewClick(findViewById(R.id.hangye_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.hangye();
            }
        });

        Utils.viewClick(findViewById(R.id.zhineng_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.zhineng();
            }
        });

        Utils.viewClick(findViewById(R.id.xueli_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.xueliyaoqiu();
            }
        });

        Utils.viewClick(findViewById(R.id.gongzuojingyan_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.gongzuojingyan();
            }
        });

        Utils.viewClick(findViewById(R.id.nianxin_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.nianxing();
            }
        });

        Utils.viewClick(findViewById(R.id.gongzuochengshi_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.gongzuochengshi();
            }
        });

        Utils.viewClick(findViewById(R.id.xingbieyaoqiu_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.xingbieyaoqiu();
            }
        });

        Utils.viewClick(findViewById(R.id.gongzuomiaoshu_layout), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                operate.zhiweimiaoshu();
            }
        });


        updateWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the bean unchanged; data is only read once
        // RESULT_OK is confirmed.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == WEBVIEW) {
            String content = data.getStringExtra("content");
            // The returned content has its first and last characters dropped, e.g. "[x]" becomes
            // "x", so it must hold at least two characters.
            content = content.substring(1);
            content = content.substring(0, content.length() - 1);
            // An empty result after trimming is ignored, so the existing description and
            // placeholder state stay as they were.
            if (!TextUtils.isEmpty(content)) {
                zhulianZhaopinPublishBean.setContent(content);
                webview.loadUrl("javascript:setContent(" + toJsStringLiteral(content) + ")");
                if (zhulianZhaopinPublishBean != null && !TextUtils.isEmpty(zhulianZhaopinPublishBean.getContent())) {
                    findViewById(R.id.zhiweimiaoshu).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.zhiweimiaoshu).setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == CHENGSHI) {
            // This local id shadows the posting id field, which stays untouched so the submit
            // endpoint choice is not affected.
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            zhulianZhaopinPublishBean.setChengshi_id(id);
            zhulianZhaopinPublishBean.setChengshi_name(name);
            // Refreshes the city label from the updated bean; no other field changes.
            updateUI();
        }
    }

    /**
     * Checks required values in display order and stops at the first missing one with a toast.
     * Text fields are read from the views, and picker values from the bean. The description check
     * is last, so it only shows once everything else is filled.
     */
    private void commit() {
        if (zhulianZhaopinPublishBean == null) {
            return;
        }
        if (TextUtils.isEmpty(biaoti.getText())) {
            toast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getHangye_id())) {
            toast("请选择行业");
            return;
        }
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getZhineng_id())) {
            toast("请选择职能");
            return;
        }
        // The education check looks at the stored name, while commitReal sends the stored id; both
        // are set together by the education picker.
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getXueli())) {
            toast("请选择学历");
            return;
        }
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getGongzuojingyan_id())) {
            toast("请填写工作经验");
            return;
        }
        // Both salary bounds are required, matching the dialog, which only saves when both inputs
        // are filled.
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getNianxing_1())
                || TextUtils.isEmpty(zhulianZhaopinPublishBean.getNianxing_2())) {
            toast("请输入年薪");
            return;
        }
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getChengshi_id())) {
            toast("请选择工作城市");
            return;
        }
        if (TextUtils.isEmpty(lianxiren.getText())) {
            toast("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(lianxidianhua.getText())) {
            toast("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(gongzuodidian.getText())) {
            toast("请输入工作地点");
            return;
        }
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getXingbie())) {
            toast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(zhulianZhaopinPublishBean.getContent())) {
            toast("请输入职位描述");
            return;
        }
        commitReal();
    }

    /**
     * Posts to the add endpoint when there is no posting id, or to the save endpoint with the id
     * added. On success it returns RESULT_OK to the caller and closes.
     */
    private void commitReal() {
        loading();
        PostBuilder builder;
        if (TextUtils.isEmpty(id)) {
            builder = OkHttp.post(this, "http://app.recruit.example/api/hr/addjob");
        } else {
            builder = OkHttp.post(this, "http://app.recruit.example/api/hr/savejob");
            builder.param("id", id);
        }

        builder.param("title", biaoti.getText().toString())
                .param("industry", zhulianZhaopinPublishBean.getHangye_id())
                .param("function_id", zhulianZhaopinPublishBean.getZhineng_id())
                .param("sex", getSexByName(zhulianZhaopinPublishBean.getXingbie()))
                .param("education", zhulianZhaopinPublishBean.getXueli_id())
                .param("workexperience", zhulianZhaopinPublishBean.getGongzuojingyan_id())
                .param("salary_toplimit", zhulianZhaopinPublishBean.getNianxing_1())
                .param("salary_bottomlimit", zhulianZhaopinPublishBean.getNianxing_2())
                .param("city", zhulianZhaopinPublishBean.getChengshi_id())
                .param("linkman", lianxiren.getText().toString())
                .param("phone", lianxidianhua.getText().toString())
                .param("workaddress", gongzuodidian.getText().toString())
                .param("content", zhulianZhaopinPublishBean.getContent())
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
            public void success(Void aVoid) {
                toast("提交成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Opens the input UI for each picker-backed field. Network-backed pickers show a loading
     * indicator and only build the picker once the option list arrives.
     */
    public class Operate {
        /**
         * Offers three fixed labels; the chosen label is stored as-is, and getSexByName maps it to
         * a code when submitting.
         */
        public void xingbieyaoqiu() {
            List<String> item = new ArrayList<>();
            item.add("男");
            item.add("女");
            item.add("不限");

            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ZhaoPinPublishActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    zhulianZhaopinPublishBean.setXingbie(item.get(options1));
                    updateUI();
                }
            }).build();

            optionsPickerView.setPicker(item);
            optionsPickerView.show();
        }

        /**
         * Passes the current description and a "job" type to the editor screen; the result is
         * handled under WEBVIEW in onActivityResult.
         */
        public void zhiweimiaoshu() {
            Intent intent = new Intent(ZhaoPinPublishActivity.this, ZhuLianResourceDetailActivity.class);
            intent.putExtra("content", zhulianZhaopinPublishBean.getContent());
            intent.putExtra("type", "job");
            startActivityForResult(intent, WEBVIEW);
        }

        /**
         * Loads a two-level option tree and shows a linked picker whose second column depends on
         * the first.
         */
        public void hangye() {
            loading();
            OkHttp.post(ZhaoPinPublishActivity.this, "http://app.recruit.example/api/im/getoptions")
                    .param("opt", "hr_industry")
                    .build()
                    .queue(new NormalCallBack2<List<PopWindowHelper2.PopBean>>() {
                        @Override
                        public void after() {
                            dismiss();
                        }

                        @Override
                        public void error(String msg) {
                            toast("获取失败");
                        }

                        @Override
                        public void success(List<PopWindowHelper2.PopBean> o) {

                            // items.get(n) holds the child names of the n-th parent in item, and
                            // the picker relies on the two lists staying index-aligned.
                            final List<List<String>> items = new ArrayList<>();
                            final List<String> item = new ArrayList<>();

                            for (PopWindowHelper2.PopBean popBean : o) {
                                List<String> child = new ArrayList<>();
                                for (int i = 0; i < popBean.getChild().size(); i++) {
                                    child.add(popBean.getChild().get(i).getName());
                                }
                                items.add(child);
                                item.add(popBean.getName());
                            }

                            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ZhaoPinPublishActivity.this, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // Only the child id is stored; the label combines both levels,
                                    // e.g. parent "A" and child "B" display as "A-B".
                                    zhulianZhaopinPublishBean.setHangye_id(o.get(options1).getChild().get(option2).getId());
                                    zhulianZhaopinPublishBean.setHangye_name(o.get(options1).getName()
                                            + "-" + o.get(options1).getChild().get(option2).getName());
                                    updateUI();
                                }
                            }).build();

                            optionsPickerView.setPicker(item, items);
                            optionsPickerView.show();
                        }
                    });
        }

        /**
         * Loads a flat option list and stores both the chosen id, which is submitted, and its
         * name, which is displayed.
         */
        public void gongzuojingyan() {
            loading();
            OkHttp.post(ZhaoPinPublishActivity.this, "http://app.recruit.example/api/im/getoptions")
                    .param("opt", "user_workexperience")
                    .build()
                    .queue(new NormalCallBack2<List<PopWindowHelper.JobPopBean>>() {
                        @Override
                        public void after() {
                            dismiss();
                        }

                        @Override
                        public void error(String msg) {
                            toast("获取失败");
                        }

                        @Override
                        public void success(List<PopWindowHelper.JobPopBean> o) {
                            List<String> item = new ArrayList<>();

                            for (int i = 0; i < o.size(); i++) {
                                item.add(o.get(i).getName());
                            }

                            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ZhaoPinPublishActivity.this, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    zhulianZhaopinPublishBean.setGongzuojingyan_id(o.get(options1).getId());
                                    zhulianZhaopinPublishBean.setGongzuojingyan_name(o.get(options1).getName());
                                    updateUI();
                                }
                            }).build();

                            optionsPickerView.setPicker(item);
                            optionsPickerView.show();
                        }
                    });
        }

        /**
         * Same flat-picker flow as above for a different option set; the id goes to "function_id"
         * on submit.
         */
        public void zhineng() {
            loading();
            OkHttp.post(ZhaoPinPublishActivity.this, "http://app.recruit.example/api/im/getoptions")
                    .param("opt", "hr_function")
                    .build()
                    .queue(new NormalCallBack2<List<PopWindowHelper.JobPopBean>>() {
                        @Override
                        public void after() {
                            dismiss();
                        }

                        @Override
                        public void error(String msg) {
                            toast("获取失败");
                        }

                        @Override
                        public void success(List<PopWindowHelper.JobPopBean> o) {
                            List<String> item = new ArrayList<>();

                            for (int i = 0; i < o.size(); i++) {
                                item.add(o.get(i).getName());
                            }

                            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ZhaoPinPublishActivity.this, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    zhulianZhaopinPublishBean.setZhineng_id(o.get(options1).getId());
                                    zhulianZhaopinPublishBean.setZhineng_name(o.get(options1).getName());
                                    updateUI();
                                }
                            }).build();

                            optionsPickerView.setPicker(item);
                            optionsPickerView.show();
                        }
                    });
        }

        /**
         * Asks for two salary values in one dialog built from a separate layout, and writes them
         * to the bean only when both are non-empty.
         */
        public void nianxing() {
            View layout = LayoutInflater.from(ZhaoPinPublishActivity.this).inflate(R.layout.dialog_nianxin_edittext, null);

            new AlertDialog.Builder(ZhaoPinPublishActivity.this)
                    .setTitle("年薪(万元)")
                    .setView(layout)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EditText money1 = layout.findViewById(R.id.money1);
                            EditText money2 = layout.findViewById(R.id.money2);
                            // The dialog's buttons close it after the listener returns, so an
                            // empty input only shows a toast and leaves the stored values
                            // unchanged.
                            if (TextUtils.isEmpty(money1.getText().toString())) {
                                toast("请输入");
                                return;
                            }
                            if (TextUtils.isEmpty(money2.getText().toString())) {
                                toast("请输入");
                                return;
                            }
                            zhulianZhaopinPublishBean.setNianxing_1(money1.getText().toString());
                            zhulianZhaopinPublishBean.setNianxing_2(money2.getText().toString());
                            dialogInterface.dismiss();
                            updateUI();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create()
                    .show();

        }

        /**
         * The chosen city id and name come back under CHENGSHI in onActivityResult.
         */
        public void gongzuochengshi() {
            Intent intent = new Intent(ZhaoPinPublishActivity.this, CityActivity.class);
            startActivityForResult(intent, CHENGSHI);
        }

        /**
         * Unlike the other pickers, this one shows the server's error message and stores the name
         * as well as the id, since commit validates the name.
         */
        public void xueliyaoqiu() {
            loading();
            OkHttp.post(ZhaoPinPublishActivity.this, "http://app.recruit.example/api/im/getoptions")
                    .param("opt", "user_education")
                    .build()
                    .queue(new NormalCallBack2<List<JianLiOptionBean>>() {
                        @Override
                        public void after() {
                            dismiss();
                        }

                        @Override
                        public void error(String msg) {
                            toast(msg);
                        }

                        @Override
                        public void success(List<JianLiOptionBean> o) {
                            List<String> item = new ArrayList<>();

                            for (int i = 0; i < o.size(); i++) {
                                item.add(o.get(i).getName());
                            }
                            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ZhaoPinPublishActivity.this, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    zhulianZhaopinPublishBean.setXueli(o.get(options1).getName());
                                    zhulianZhaopinPublishBean.setXueli_id(o.get(options1).getId());
                                    updateUI();
                                }
                            }).build();

                            optionsPickerView.setPicker(item);
                            optionsPickerView.show();
                        }
                    });
        }
    }

    /**
     * Maps a stored code to a display label: "1" gives the first label, "2" the second, and any
     * other value, including null, gives the third.
     */
    public static String getSexByID(String id) {
        return "1".equals(id) ? "男" : "2".equals(id) ? "女" : "不限";
    }

    /**
     * Inverse of getSexByID for its three labels; any other name, including null, falls back to
     * "0".
     */
    public static String getSexByName(String name) {
        if ("男".equals(name)) {
            return "1";
        } else if ("女".equals(name)) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * Every back press asks for confirmation first, since leaving discards unsaved input.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("退出?")
                .setMessage("您填写的内容还没有提交、退出后内容将被清空！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Closing the activity directly stands in for the default back handling,
                        // which is never called.
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }
}
