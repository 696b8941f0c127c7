/*
 * Shows and edits a company profile as a single-column list of labelled rows, then posts the whole
 * list back to the server. When the stored company status equals 2, initView fetches the
 * certification record and then the saved profile; initData builds the rows, spliteData fills the
 * editable ones from the profile JSON, and initRecyclerView renders them. Tapping a row stores its
 * index in mCurrentPosition and opens a picker, dialog or child activity, and each result is
 * written into the row tapped last before the list is refreshed. update validates with checkData
 * and sends every row as a form field, while the updated flag drives the exit prompt in
 * onBackPressed.
 */
package com.melratia.www.ui.mycom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ComAuthBean;
import com.melratia.www.bean.JianLiOptionBean;
import com.melratia.www.bean.MyComBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.me.EditCommonActivity;
import com.melratia.www.ui.user.TagActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.UploadFile;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyComActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    /**
     * Row model shared by the adapter, the editors and update; it is rebuilt in place by initData,
     * so the adapter keeps the same list reference.
     */
    private List<MyComBean> list = new ArrayList<>();
    /**
     * Index of the row tapped last; onActivityResult, the picker callbacks and uploadImage all
     * write to this row, so it must not change between opening an editor and receiving its result.
     */
    private int mCurrentPosition;
    private Function mFunction = new Function();
    /**
     * Set by any row tap, including rows with no editor, and cleared only by a successful save;
     * onBackPressed reads it to decide whether to confirm leaving.
     */
    private boolean updated;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("我的企业");
        // Only a status of 2 loads the form; otherwise only a toast is shown and the list never
        // gets an adapter.
        int status = UserInfo.getUserInfo(this).getCompanystatus();
        if (status == 2) {
            loadData();
            setTopRight("更新", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    update();
                }
            });
        } else {
            toast("您尚未进行企业认证，请认证后建立企业档案");
        }
    }

    /**
     * First of two chained requests: it shows the loading indicator, and its after() leaves the
     * indicator up so that loadPreData can dismiss it once the second request ends; only an error
     * here dismisses it early.
     */
    private void loadData() {
        loading();
        OkHttp.post(this, "http://app.company.example/api/user/getauth")
                .param("type", "1")
                .build()
                .queue(new NormalCallBack2<ComAuthBean>() {
                    @Override
                    public void after() {
                    }

                    @Override
                    public void error(String msg) {
                        dismiss();
                        toast(msg);
                    }

                    @Override
                    public void success(ComAuthBean comAuthBean) {
                        loadPreData(comAuthBean);
                    }
                });
    }

    /**
     * Fetches the saved profile; a failure still builds the form from the certification record
     * alone by passing an empty string, which initData treats as no saved data.
     */
    private void loadPreData(ComAuthBean bean) {
        OkHttp.post(this, "http://app.company.example/api/home/getinfo")
                .build()
                .queue(new NormalCallBack2<String>() {
                    @Override
                    public void after() {
                        dismiss();
                    }


                    @Override
                    public void error(String msg) {
                        initData(bean, "");
                    }

                    @Override
                    public void success(String str) {
                        initData(bean, str);
                    }
                });
    }

    /**
     * Each row becomes one form field keyed by its type, sending the id when one is set and the
     * displayed text otherwise; for example, a city row with id "12" and text "Shanghai" is sent
     * as city_id=12.
     */
    private void update() {
        // checkData returns true when a required field is missing, so a true result stops the save
        // before any request is made.
        if (checkData()) {
            return;
        }
        loading();
        PostBuilder builder = OkHttp.post(this, "http://app.company.example/api/home/saveinfo");
        for (int i = 0; i < list.size(); i++) {
            String value = TextUtils.isEmpty(list.get(i).getId()) ? list.get(i).getValue() : list.get(i).getId();
            builder.param(list.get(i).getType(), value);
            // Only the address row receives an extra in the shown code, so lng_lat is sent at most
            // once.
            if (!TextUtils.isEmpty(list.get(i).getExtra())) {
                builder.param("lng_lat", list.get(i).getExtra());
            }
        }
        builder.build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(ws_ret data) {
                        // A reply can reach success yet still be rejected by its code; that case
                        // is routed to error() so its message is shown the same way as a transport
                        // failure.
                        if (U.S(data.getCode())) {
                            updated = false;
                            toast("更新成功");
                        } else {
                            error(data.getMessage());
                        }
                    }
                });
    }

    /**
     * Rows that already carry an id count as filled even with empty text; otherwise a row flagged
     * as required and empty blocks the save, and only the first such row is reported.
     */
    private boolean checkData() {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getId())) {
                if (TextUtils.isEmpty(list.get(i).getValue()) && list.get(i).isMust()) {
                    toast(list.get(i).getName() + "为必填项");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the rows in a fixed order that also fixes their positions: the logo must stay at
     * index 0 because onBindView treats position 0 as the image row. Name, legal representative
     * and registered address are seeded from the certification record, and the others start empty
     * until spliteData fills them.
     */
    private void initData(ComAuthBean bean, String str) {
        list.clear();
        list.add(new MyComBean("企业logo", "", Key.LOGO, true));
        list.add(new MyComBean("企业名称", bean.getTitle(), Key.NAME, false));
        list.add(new MyComBean("企业标签", "", Key.TAGS, true, true));
        list.add(new MyComBean("企业地址", "", Key.ADDRESS, true, true));
        list.add(new MyComBean("法人代表", bean.getLegal(), Key.FAREN, false));
        list.add(new MyComBean("企业介绍", "", Key.CONTENT, true));
        list.add(new MyComBean("所在城市", "", Key.CITY, true, true));
        list.add(new MyComBean("企业性质", "", Key.category, true, true));
        list.add(new MyComBean("企业规模", "", Key.BUSINESSSIZE, true, true));
        list.add(new MyComBean("经营模式", "", Key.MODEL, true));
        list.add(new MyComBean("注册资本", "", Key.CAPITAL, true));
        list.add(new MyComBean("注册日期", "", Key.REGISTTIME, true));
        list.add(new MyComBean("注册地址", bean.getAddress(), Key.REG_ADDRESS, false));
        list.add(new MyComBean("主营产品与服务", "", Key.MAJOR, true));
        list.add(new MyComBean("联系人", "", Key.LINKNAM, true));
        list.add(new MyComBean("联系人职位", "", Key.LINKMAN_JOB, true));
        list.add(new MyComBean("联系人性别", "", Key.LINKMAN_SEX, true));
        list.add(new MyComBean("联系人电话", "", Key.LINKMAN_TEL, true));
        list.add(new MyComBean("联系人手机", "", Key.LINKMAN_MOBILE, true));
        list.add(new MyComBean("联系人传真", "", Key.LINKMAN_FAX, true));
        list.add(new MyComBean("联系人邮箱", "", Key.LINKMAN_EMAIL, true));
        list.add(new MyComBean("公司网址", "", Key.COM_WWW, true));
        list.add(new MyComBean("联系QQ", "", Key.QQ, true));
        list.add(new MyComBean("联系旺旺", "", Key.WW, true));
        if (TextUtils.isEmpty(str)) {
            initRecyclerView();
        } else {
            // A parse failure keeps whatever rows were filled before the exception and still
            // renders the form.
            try {
                spliteData(str);
                initRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
                initRecyclerView();
            }
        }
    }

    /**
     * Returns null instead of throwing, so text that only looks like JSON falls back to being
     * shown as plain text.
     */
    private JSONObject parseObject(String value) {
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * For each editable row it reads the profile field named by the row type. A value such as
     * {"text":"Private","value":"3"} puts "Private" in the row text and "3" in its id, and any
     * other value is shown as is. A missing key in such an object makes getString throw, which
     * ends the whole pass and is caught in initData.
     */
    private void spliteData(String str) throws Exception {
        JSONObject object = new JSONObject(str);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isEditable()) {
                String value = object.optString(list.get(i).getType());
                JSONObject jsonObject = value.contains("{") && value.contains("}") ? parseObject(value) : null;
                if (jsonObject != null) {
                    String text = jsonObject.getString("text");
                    // An option object with empty text leaves the row unset, and the continue also
                    // skips the lng_lat lookup below.
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    String id = jsonObject.getString("value");
                    list.get(i).setValue(text);
                    list.get(i).setId(id);
                } else {
                    list.get(i).setValue(value);
                }
                // The coordinates come from a separate top-level profile field and are kept as the
                // row extra so that update can send them back as lng_lat.
                if (list.get(i).getType().equals(Key.ADDRESS)) {
                    String extra = object.optString("lng_lat");
                    list.get(i).setExtra(extra);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog's negative button only closes the dialog, so the user stays on the page to
        // save.
        if (updated) {
            new AlertDialog.Builder(this)
                    .setMessage("我的企业还没有更新,确定退出吗?")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("去更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            finish();
        }
    }

    /**
     * The first call creates the layout manager and adapter; later calls only notify the existing
     * adapter, because the adapter reads the shared list directly.
     */
    private void initRecyclerView() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    // Text rows show the label and the value, or a hint when the value is empty;
                    // rows that cannot be edited hide the re3 view.
                    if (position != 0) {
                        holder.setText(R.id.item_name, list.get(position).getName());
                        TextView view = (TextView) holder.getView(R.id.item_value);
                        if (TextUtils.isEmpty(list.get(position).getValue())) {
                            view.setHint("未设置");
                            view.setText("");
                        } else {
                            view.setHint("");
                            view.setText(list.get(position).getValue());
                        }
                        if (!list.get(position).isEditable()) {
                            holder.inVisbleView(R.id.re3);
                        } else {
                            holder.visbleView(R.id.re3);
                        }
                    } else {
                        holder.setText(R.id.item_name, list.get(position).getName());
                        ImageView view = (ImageView) holder.getView(R.id.item_value);
                        // Position 0 holds the logo URL, which is loaded into the image view with
                        // a default logo resource passed to the loader.
                        Utils.loadSpecialImage(MyComActivity.this, R.mipmap.com_logo, list.get(position).getValue(), view);
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                    itemClick(position);
                }

                @Override
                public int getItemCount() {
                    return list.size();
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getLayoutID(int viewType) {
                    // Picks item_com_face for view type 0 and item_jianli for every other type.
                    if (viewType == 0) {
                        return R.layout.item_com_face;
                    }
                    return R.layout.item_jianli;
                }
            });
        }
    }

    /**
     * Each branch starts its own editor, and every editor reports back through onActivityResult or
     * a callback that writes into list.get(mCurrentPosition); rows with no matching case do
     * nothing beyond setting the flags.
     */
    private void itemClick(int position) {
        updated = true;
        mCurrentPosition = position;
        String type = list.get(position).getType();
        switch (type) {
            case Key.TAGS:
                Intent intent = new Intent(this, TagActivity.class);
                intent.putExtra("tag", list.get(position).getValue());
                intent.putExtra("type", 894);
                // Request code 100 is matched in onActivityResult, where the returned tag text
                // replaces the row value.
                startActivityForResult(intent, 100);
                break;
            case Key.CITY:
                intent = new Intent(this, CityActivity.class);
                intent.putExtra("opened", true);
                intent.putExtra("name", list.get(position).getValue());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("allcountry", true);
                startActivityForResult(intent, 19);
                // The hint is posted one second later so that it appears while the city screen is
                // already open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast("若您的企业所在城市尚未在本平台开通，请先联系管理员");
                    }
                }, 1000);
                break;

            // Written as a literal string, which has the same text as Key.LOGO.
            case "logo":
                mFunction.logo();
                break;
            case Key.CATEGROY:
            case Key.MODEL:
            case Key.LINKNAM:
            case Key.LINKMAN_JOB:
            case Key.LINKMAN_TEL:
            case Key.LINKMAN_MOBILE:
            case Key.LINKMAN_FAX:
            case Key.LINKMAN_EMAIL:
            case Key.COM_WWW:
            case Key.QQ:
            case Key.WW:
            case Key.CAPITAL:
                mFunction.editText(list.get(position).getName(), list.get(position).getValue(), list.get(position).getType());
                break;
            case Key.LINKMAN_SEX:
                mFunction.chooseSex();
                break;
            case Key.BUSINESSSIZE:
                // The row's current id is passed along to the option chooser, whose result returns
                // under request code 105.
                mFunction.chooseSize(list.get(position).getId());
                break;
            case Key.category:
                mFunction.chooseCategory(list.get(position).getId());
                break;
            case Key.REGISTTIME:
                mFunction.chooseTime();
                break;
            case Key.CONTENT:
                // The number passed along with the current text differs between the introduction
                // (1000) and the products field (500); results return under 101 and 102.
                EditCommonActivity.startSelf(this, list.get(mCurrentPosition).getValue(), 1000, "企业介绍", 101);
                break;
            case Key.MAJOR:
                EditCommonActivity.startSelf(this, list.get(mCurrentPosition).getValue(), 500, "主营产品与服务", 102);
                break;
            case Key.ADDRESS:
                intent = new Intent(this, ComAddressActivity.class);
                // The address screen returns the text as "value" and the coordinates as "lan"
                // under request code 109.
                startActivityForResult(intent, 109);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only on RESULT_OK, and each branch assumes the returned Intent is
        // present and carries its expected extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String result = data.getStringExtra("data");
                list.get(mCurrentPosition).setValue(result);
            } else if (requestCode == 19) {
                String province = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                list.get(mCurrentPosition).setValue(province);
                list.get(mCurrentPosition).setId(id);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // This local list of picked media shadows the row list inside this branch only.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list.size() == 1) {
                    // Uploads only when exactly one item was picked, using the cropped file path,
                    // because the gallery is opened with cropping enabled.
                    uploadImage(list.get(0).getCutPath());
                }
            } else if (requestCode == 104 || requestCode == 105) {
                JianLiOptionBean bean = (JianLiOptionBean) data.getSerializableExtra("bean");
                list.get(mCurrentPosition).setValue(bean.getName());
                list.get(mCurrentPosition).setId(bean.getId());
            } else if (requestCode == 101 || requestCode == 102) {
                list.get(mCurrentPosition).setValue(data.getStringExtra("content"));
            } else if (requestCode == 109) {
                String address = data.getStringExtra("value");
                String lan = data.getStringExtra("lan");
                list.get(mCurrentPosition).setValue(address);
                list.get(mCurrentPosition).setExtra(lan);
            }
            // Every successful result refreshes the list; the logo branch refreshes again later
            // from uploadImage once the upload finishes.
            initRecyclerView();
        }

    }

    /**
     * 上传选中的图片作为企业logo
     *
     * @param path
     */
    private void uploadImage(String path) {
        // The new logo URL is built from a fixed host prefix plus the "url" field of the upload
        // reply; a reply that is not valid JSON is passed to error(), which dismisses the
        // indicator and shows the parser message.
        loading();
        File file = new File(path);
        new UploadFile()
                .setFile(file)
                .setSavePath(Utils.generateIconImageUrl(path))
                .setCallBack(new UploadFile.CallBack() {
                    @Override
                    public void success(String msg) {
                        try {
                            dismiss();
                            JSONObject jsonObject = new JSONObject(msg);
                            list.get(mCurrentPosition).setValue("http://cdn.company.example/" + jsonObject.optString("url"));
                            initRecyclerView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            error(e.getMessage());
                        }
                    }

                    @Override
                    public void error(String msg) {
                        dismiss();
                        toast(msg);
                    }

                    @Override
                    public void progress(int progress) {

                    }
                })
                .upload();
    }


    @Override
    protected IPresenter createPresenter() {
        // The page has no presenter and does all of its work in the activity itself.
        return null;
    }

    @Override
    protected int getLayoutID() {
        // Reuses the resume screen layout, which must contain the rv view bound in the binding
        // class.
        return R.layout.activity_myjianli;
    }

    /**
     * Editors that write their result into the row at mCurrentPosition, either directly through a
     * callback or indirectly by starting an activity for a result.
     */
    private class Function {
        public void chooseSex() {
            List<String> item = new ArrayList<>();
            item.add("男");
            item.add("女");
            item.add("保密");
            OptionsPickerView  picker = new OptionsPickerBuilder(MyComActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int i, int i1, int i2, View view) {
                    // The picker returns the selected index, for example 1 for the second entry,
                    // which is mapped back to its label in the same list.
                    list.get(mCurrentPosition).setValue(item.get(i));
                    initRecyclerView();
                }
            }).build();
            picker.setPicker(item);
            picker.show();
        }

        public void chooseTime() {
            TimePickerView pickerView = new TimePickerBuilder(MyComActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // Only year, month and day are enabled in the picker, and the date is stored
                    // as four-digit year, month and day joined by dashes.
                    list.get(mCurrentPosition).setValue(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build();
            pickerView.show();
        }

        /**
         * The keyboard type is chosen from the row type: phone for mobile, email for the email
         * row, digits for the two messenger IDs, and plain text otherwise.
         */
        public void editText(String hint, String value, String type) {
            EditText editText = new EditText(MyComActivity.this);
            if (type.equals(Key.LINKMAN_MOBILE)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type.equals(Key.LINKMAN_EMAIL)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (type.equals(Key.QQ) || type.equals(Key.WW)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            editText.setHint("输入" + hint);
            if (!TextUtils.isEmpty(value)) {
                editText.setText(value);
            }
            editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            new AlertDialog.Builder(MyComActivity.this)
                    .setTitle(hint)
                    .setView(editText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Pressing the positive button closes the dialog in either case, so
                            // empty input only shows a toast and leaves the row value unchanged.
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                toast(hint + "不能为空");
                            } else {
                                // The soft keyboard is hidden explicitly before the dialog closes,
                                // so it does not stay open over the list.
                                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                dialogInterface.dismiss();
                                list.get(mCurrentPosition).setValue(editText.getText().toString());
                                initRecyclerView();
                            }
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

        /**
         * Loads the options for the company category and opens the chooser with the row's current
         * id; the result returns under request code 104, and a failed request only shows a toast.
         */
        public void chooseCategory(String id) {
            loading();
            OkHttp.post(MyComActivity.this, "http://app.company.example/api/im/getoptions")
                    .param("opt", "company_category")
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
                        public void success(List<JianLiOptionBean> data) {
                            ChooseRecyclerViewActivity.startSelf(MyComActivity.this, "企业性质", data, 104, id);
                        }
                    });
        }

        /**
         * Same flow as chooseCategory, but for the business size options, with the result
         * returning under request code 105.
         */
        public void chooseSize(String id) {
            loading();
            OkHttp.post(MyComActivity.this, "http://app.company.example/api/im/getoptions")
                    .param("opt", "businesssize")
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
                        public void success(List<JianLiOptionBean> data) {
                            ChooseRecyclerViewActivity.startSelf(MyComActivity.this, "企业规模", data, 105, id);
                        }
                    });
        }

        /**
         * Opens the gallery for one image, with the camera allowed, preview enabled and a square
         * crop; the result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
         */
        public void logo() {
            PictureSelector.create(MyComActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isCamera(true)
                    .previewImage(true)
                    .enableCrop(true)
                    .scaleEnabled(true)
                    .withAspectRatio(1, 1)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * Field names used three ways: as the row type, as the JSON key read in spliteData and as the
     * form parameter posted by update, so changing a value affects all three.
     */
    private static class Key {
        static final String NAME = "name";
        static final String TAGS = "tags";
        static final String ADDRESS = "address";
        static final String FAREN = "faren";
        static final String CONTENT = "content";
        static final String CITY = "city_id";
        static final String category = "category";
        static final String BUSINESSSIZE = "businesssize";
        static final String MODEL = "model";
        static final String CAPITAL = "capital";
        static final String REGISTTIME = "registtime";
        static final String REG_ADDRESS = "reg_address";
        static final String MAJOR = "major";
        static final String LINKNAM = "linkman";
        static final String LINKMAN_JOB = "linkman_job";
        static final String LINKMAN_SEX = "linkman_sex";
        static final String LINKMAN_TEL = "linkman_tel";
        static final String LINKMAN_MOBILE = "linkman_mobile";
        static final String LINKMAN_FAX = "linkman_fax";
        static final String LINKMAN_EMAIL = "linkman_email";
        static final String QQ = "qq";
        static final String WW = "ww";
        static final String LOGO = "logo";
        static final String COM_WWW = "com_www";
        static final String CATEGROY = "categroy";
    }
}
