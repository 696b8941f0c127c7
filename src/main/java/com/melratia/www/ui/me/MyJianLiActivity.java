/*
 * Shows the user's résumé as a tappable list of labelled fields, lets each field be edited, and
 * posts the result back to the server. The screen starts with a fixed set of empty rows. If the
 * stored user record says a résumé exists, it fills those rows from a fetched JSON object before
 * attaching the adapter. Each tap opens an editor that suits the field: an inline text dialog, a
 * picker, a server-fed option list, or another activity whose result comes back through
 * onActivityResult. Each row holds a display value and an optional id, and saving sends the id
 * when there is one and the display text otherwise.
 */
package com.melratia.www.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.melratia.www.bean.JianLiBean;
import com.melratia.www.bean.JianLiOptionBean;
import com.melratia.www.bean.UserModel;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the résumé rows; every editor, whether a dialog, a picker or a returned
 * activity result, writes into the shared list and then refreshes the adapter.
 */
public class MyJianLiActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    /**
     * Rows in display order. Each row's type key is also the JSON key read on fetch and the
     * parameter name sent on save.
     */
    private List<JianLiBean> list = new ArrayList<>();
    /**
     * Holds the dialog and picker helpers; as an inner class it writes straight into list and
     * mRecyclerView.
     */
    private Function mFunction = new Function();
    /**
     * Set as soon as any row is tapped, even if the edit is then cancelled. Cleared only after a
     * successful save. While set, the back button asks for confirmation.
     */
    private boolean updated;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_myjianli;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("我的简历");
        // The top-right button is the only path that saves the résumé to the server.
        setTopRight("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        initData();
    }

    /**
     * Builds the seventeen rows with no values, then either shows them empty or fetches saved data
     * first. In the fetch branch the adapter is attached only from spliteData.
     */
    private void initData() {
        list.add(new JianLiBean("姓名", null, JianLiID.NAME));
        list.add(new JianLiBean("手机号", null, JianLiID.MOBILE));
        list.add(new JianLiBean("邮箱", null, JianLiID.EMAIL));
        list.add(new JianLiBean("性别", null, JianLiID.SEX));
        list.add(new JianLiBean("城市", null, JianLiID.CITY_ID));
        list.add(new JianLiBean("出生年月", null, JianLiID.BORTH));
        list.add(new JianLiBean("婚姻状况", null, JianLiID.WEDDING));
        list.add(new JianLiBean("身高", null, JianLiID.HEIGHT));
        list.add(new JianLiBean("状态", null, JianLiID.STATE));
        list.add(new JianLiBean("学历", null, JianLiID.XUELI));
        list.add(new JianLiBean("毕业学校", null, JianLiID.SCHOOL));
        list.add(new JianLiBean("专业", null, JianLiID.ZHUANYE));
        list.add(new JianLiBean("工作经验", null, JianLiID.WORK));
        list.add(new JianLiBean("期望薪资", null, JianLiID.MONEY));
        list.add(new JianLiBean("语言能力", null, JianLiID.LANGUAGE));
        list.add(new JianLiBean("项目经验", null, JianLiID.EXPERIENCE));
        list.add(new JianLiBean("自我评价", null, JianLiID.MY_COMMENT));

        // A flag of 0 in the stored user record means no résumé has been saved, so nothing is
        // fetched and every row shows its empty hint. update() sets the flag to 1 after a save, so
        // later visits fetch.
        if (UserInfo.getUserInfo(this).getIsresume() == 0) {
            initRecyclerView();
        } else {
            // The loading overlay is closed in after(), which runs whether the request succeeds or
            // fails.
            loading();
            OkHttp
                    .post(this, "http://app.hrportal.example/api/hr/getresume")
                    .build()
                    .queue(new NormalCallBack2<String>() {
                        @Override
                        public void after() {
                            dismiss();
                        }

                        @Override
                        public void error(String msg) {
                            toast(msg);
                        }

                        @Override
                        public void success(String json) {
                            try {
                                // A malformed response is shown as a toast. The rows keep their
                                // empty values and no adapter is attached.
                                spliteData(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                toast(e.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with unsaved taps shows a confirm dialog. Only the positive button finishes the
        // activity.
        if (updated) {
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("您的简历还没有更新,确定退出吗?")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MyJianLiActivity.this.finish();
                        }
                    }).setNegativeButton("去更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        } else {
            this.finish();
        }
    }

    /**
     * Copies server values into the rows by type key. A plain string becomes the display value. A
     * JSON object string splits into display text and id, for example
     * {"text":"Beijing","value":"12"} shows Beijing and saves 12. It throws if an object lacks
     * "text", or lacks "value" while "text" is non-empty.
     */
    private void spliteData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        for (int i = 0; i < list.size(); i++) {
            // optString returns an empty string for a missing key, so absent fields end up as
            // empty rows rather than errors.
            String data = jsonObject.optString(list.get(i).getType());
            // A value counts as a nested object only if it contains both braces. Any other text,
            // including numbers, is stored as-is with no id.
            if (data.contains("{") && data.contains("}")) {
                JSONObject jsonObject1 = new JSONObject(data);
                String text = jsonObject1.getString("text");
                // An object with empty text leaves the row untouched, so it keeps its empty hint.
                if (!TextUtils.isEmpty(text)) {
                    String value = jsonObject1.getString("value");
                    list.get(i).setValue(text);
                    list.get(i).setIdIdNeed(value);
                }
            } else {
                list.get(i).setValue(data);
            }
        }
        // The adapter is created only after every row has been filled, so the first bind already
        // shows the fetched values.
        initRecyclerView();
    }

    /**
     * Binds each row's label and value. An empty value clears the text and shows a hint instead,
     * so recycled views never keep an old value.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.item_name, list.get(position).getName());
                TextView textView = ((TextView) holder.getView(R.id.item_value));
                // Both the hint and the text are set in each branch, because a recycled view may
                // carry either one from its previous row.
                if (TextUtils.isEmpty(list.get(position).getValue())) {
                    textView.setHint("未设置");
                    textView.setText("");
                } else {
                    textView.setHint("");
                    textView.setText(list.get(position).getValue());
                }
            }

            @Override
            public void onItemClick(View v, int position) {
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
            public int getLayoutID(int position) {
                return R.layout.item_jianli;
            }
        });
    }

    /**
     * Sends a tap to the editor for that row's type. Each editor writes back into the same row,
     * either by position or by searching for its type key.
     */
    private void itemClick(int position) {
        // The flag is set before any editor opens, so even cancelling an editor still triggers the
        // exit prompt.
        updated = true;
        switch (list.get(position).getType()) {
            case JianLiID.NAME:
                mFunction.editText("姓名", list.get(position).getValue(), JianLiID.NAME);
                break;
            case JianLiID.MOBILE:
                mFunction.editText("手机号", list.get(position).getValue(), JianLiID.MOBILE);
                break;
            case JianLiID.EMAIL:
                mFunction.editText("邮箱", list.get(position).getValue(), JianLiID.EMAIL);
                break;
            case JianLiID.MONEY:
                mFunction.editText("期望月薪(元)", list.get(position).getValue(), JianLiID.MONEY);
                break;
            case JianLiID.SCHOOL:
                mFunction.editText("毕业学校", list.get(position).getValue(), JianLiID.SCHOOL);
                break;
            case JianLiID.EXPERIENCE:
                // Long text fields open a separate editing screen under request code 100, with the
                // row position passed along so the result can find its row.
                start2EditText(list.get(position).getValue(), position, list.get(position).getName());
                break;
            case JianLiID.MY_COMMENT:
                start2EditText(list.get(position).getValue(), position, list.get(position).getName());
                break;

            case JianLiID.HEIGHT:
                mFunction.heightSelect(position);
                break;
            case JianLiID.BORTH:
                mFunction.chooseTime(position);
                break;
            case JianLiID.WEDDING:
                mFunction.chooseWedding(position);
                break;
            case JianLiID.SEX:
                mFunction.chooseSex(position);
                break;

            case JianLiID.CITY_ID:
                Intent intent1 = new Intent(MyJianLiActivity.this, CityActivity.class);
                // Request code 19 must match the city branch in onActivityResult, which expects
                // "name" and "id" extras.
                startActivityForResult(intent1, 19);
                break;
            case JianLiID.STATE:
                mFunction.selectJob(position);
                break;
            case JianLiID.XUELI:
                mFunction.chooseXueLi(position);
                break;
            case JianLiID.ZHUANYE:
                mFunction.chooseMajor(position);
                break;
            case JianLiID.WORK:
                mFunction.chooseWorkExperience(position);
                break;
            case JianLiID.LANGUAGE:
                Intent intent = new Intent(MyJianLiActivity.this, JianLiOptionActivity.class);
                intent.putExtra("data", list.get(position).getValue());
                // The current language text is passed in. Request code 298 returns a "name" extra
                // that replaces it.
                startActivityForResult(intent, 298);
                break;
        }
    }

    /**
     * Opens the shared text editor. It must send back the same "position" extra together with
     * "content" for the request-100 branch to apply the result.
     */
    private void start2EditText(String content, int position, String title) {
        Intent intent = new Intent(MyJianLiActivity.this, EditCommonActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        startActivityForResult(intent, 100);
    }

    /**
     * Applies results from the three launched screens. Any result without RESULT_OK is ignored and
     * leaves the row as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A missing position defaults to -1 and skips the write, but the list is still
            // refreshed.
            int position = data.getIntExtra("position", -1);
            String content = data.getStringExtra("content");
            if (position >= 0) {
                list.get(position).setValue(content);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (298 == requestCode && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType().equals(JianLiID.LANGUAGE)) {
                    list.get(i).setValue(name);
                    // The id is cleared so that update() sends the returned language text rather
                    // than an older id loaded from the server.
                    list.get(i).setIdIdNeed(null);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        } else if (19 == requestCode && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType().equals(JianLiID.CITY_ID)) {
                    list.get(i).setValue(name);
                    // The city keeps both the readable name for display and the id, and update()
                    // sends the id.
                    list.get(i).setIdIdNeed(id);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Matches rows by type key rather than position and sets only the display value, leaving any
     * stored id in place.
     */
    private void valueSeted(String name, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals(id)) {
                list.get(i).setValue(name);
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds parameters from every non-empty row. Each sends its id if set, otherwise its display
     * text. For example, city "Beijing" with id "12" sends city_id=12, and a name row with no id
     * sends its typed text. Empty rows are left out entirely rather than sent blank.
     */
    private void update() {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getValue())) {
                params.put(list.get(i).getType(), TextUtils.isEmpty(list.get(i).getIdIdNeed()) ? list.get(i).getValue() : list.get(i).getIdIdNeed());
            }
        }
        loading();
        OkHttp.post(this, "http://app.hrportal.example/api/hr/saveresume").params(params).build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(ws_ret body) {
                // On the success branch the unsaved flag is cleared. Otherwise the server message
                // goes through error(), which shows it as a toast.
                if (U.S(body.getCode())) {
                    updated = false;
                    toast("更新成功");
                    // The résumé flag is saved to the stored user record so that the next visit
                    // fetches from the server.
                    UserModel userModel = UserInfo.getUserInfo(MyJianLiActivity.this.getApplicationContext());
                    userModel.setIsresume(1);

                    UserInfo.setUserInfo(MyJianLiActivity.this.getApplicationContext(), userModel);
                } else {
                    error(body.getMessage());
                }
            }
        });
    }

    /**
     * Field keys shared by the row list, the fetched JSON and the save parameters. Changing one
     * breaks that field's loading and saving at once.
     */
    public static class JianLiID {


        /**
         * 姓名
         */
        public static final String NAME = "truename";

        /**
         * 手机号
         */
        public static final String MOBILE = "mobile";

        /**
         * email
         */
        public static final String EMAIL = "email";
        /**
         * 性别
         */
        public static final String SEX = "sex";
        /**
         * 城市
         */
        public static final String CITY_ID = "city_id";
        /**
         * 出生年月
         */
        public static final String BORTH = "birthday";
        /**
         * 婚姻
         */
        public static final String WEDDING = "ismarry";
        /**
         * 身高
         */
        public static final String HEIGHT = "height";
        /**
         * 状态
         */
        public static final String STATE = "workstatus";
        /**
         * 学历
         */
        public static final String XUELI = "education";
        /**
         * 毕业学校
         */
        public static final String SCHOOL = "school";
        /**
         * 专业
         */
        public static final String ZHUANYE = "major";
        /**
         * 工作经验
         */
        public static final String WORK = "workexperience";
        /**
         * 期望月薪
         */
        public static final String MONEY = "monthlypay";
        /**
         * 语言能力
         */
        public static final String LANGUAGE = "language";
        /**
         * 项目经验
         */
        public static final String EXPERIENCE = "projectexperience";
        /**
         * 自我评价
         */
        public static final String MY_COMMENT = "introduce";
    }

    /**
     * Editors that open dialogs, pickers or option requests and write the chosen value into the
     * activity's rows.
     */
    public class Function {

        /**
         * Shows a single-line input dialog pre-filled with the current value. The type picks the
         * keyboard and later finds the row through valueSeted.
         */
        public void editText(String hint, String content, final String type) {
            final EditText editText = new EditText(MyJianLiActivity.this);
            // Phone, email and salary rows get matching keyboards. Every other type keeps the
            // EditText's default input type.
            if (type.equals(JianLiID.MOBILE)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type.equals(JianLiID.EMAIL)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (type.equals(JianLiID.MONEY)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            editText.setHint("输入" + hint);
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
            }
            editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final AlertDialog dialog = new AlertDialog.Builder(MyJianLiActivity.this).setTitle(hint)
                    .setView(editText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blank input only shows a toast and stores nothing.
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                toast(hint + "不能为空");
                                return;
                            }
                            dialog.dismiss();
                            // The stored value comes from the text field alone. No id is set by
                            // this path.
                            valueSeted(editText.getText().toString(), type);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }


        /**
         * Three fixed choices. The display text is stored, and the id comes from Utils.getSexID
         * applied to that same text.
         */
        public void chooseSex(final int position) {
            final List<String> item = new ArrayList<>();
            item.add("男");
            item.add("女");
            item.add("保密");
            OptionsPickerView pickerView = new OptionsPickerBuilder(MyJianLiActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    list.get(position).setValue(item.get(options1));
                    // Concatenating with "" turns whatever getSexID returns into the string stored
                    // as the id.
                    list.get(position).setIdIdNeed(Utils.getSexID(item.get(options1)) + "");
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }).build();
            pickerView.setPicker(item);
            pickerView.show();
        }

        /**
         * Date picker whose choice is stored as year and month only, for example a May 1990 pick
         * becomes "1990-05". No id is stored.
         */
        public void chooseTime(final int position) {
            TimePickerView pickerView = new TimePickerBuilder(MyJianLiActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    list.get(position).setValue(new SimpleDateFormat("yyyy-MM").format(date));
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }).setType(new boolean[]{true, true, false, false, false, false}).build();
            pickerView.show();
        }

        /**
         * Two fixed options whose list index becomes the id: the first option saves "0" and the
         * second saves "1".
         */
        public void chooseWedding(final int position) {
            // This local list shadows the activity's row list, which is why the callback writes
            // through MyJianLiActivity.this.list.
            final List<String> list = new ArrayList<>();
            list.add("未婚");
            list.add("已婚");
            OptionsPickerView pickerView = new OptionsPickerBuilder(MyJianLiActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    MyJianLiActivity.this.list.get(position).setValue(list.get(options1));
                    MyJianLiActivity.this.list.get(position).setIdIdNeed(String.valueOf(options1));
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }).build();
            pickerView.setPicker(list);
            pickerView.show();
        }

        /**
         * Offers heights from 100 to 249 cm, 150 entries in all. The chosen text, unit suffix
         * included, is the value sent on save.
         */
        public void heightSelect(final int position) {
            final List<String> list = new ArrayList<>();
            for (int i = 100; i < 250; i++) {
                list.add(i + "厘米");
            }
            OptionsPickerView pickerView = new OptionsPickerBuilder(MyJianLiActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    MyJianLiActivity.this.list.get(position).setValue(list.get(options1));
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }).build();
            pickerView.setPicker(list);
            // Starts at index 75, which is "175厘米", the middle of the range.
            pickerView.setSelectOptions(list.size() / 2);
            pickerView.show();
        }

        /**
         * Fetches the work-status options from the server, then opens a picker over them. The
         * loading overlay stays up until the request ends.
         */
        public void selectJob(final int position) {
            loading();
            OkHttp
                    .post(MyJianLiActivity.this, "http://app.hrportal.example/api/im/getoptions")
                    .param("opt", "user_workstatus")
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
                        public void success(List<JianLiOptionBean> jianLiOptionBeans) {
                            chooseReal(jianLiOptionBeans, position, false);
                        }
                    });
        }

        /**
         * Shows the option names in a picker and stores the chosen name. While doNeedID is false,
         * which every caller here passes, the option's id is stored too, so that id is what gets
         * saved.
         */
        private void chooseReal(final List<JianLiOptionBean> options, final int position, boolean doNeedID) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                list.add(options.get(i).getName());
            }
            OptionsPickerView pickerView = new OptionsPickerBuilder(MyJianLiActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    MyJianLiActivity.this.list.get(position).setValue(options.get(options1).getName());
                    // Setting the id here means update() sends the server option id rather than
                    // the displayed name.
                    if (!doNeedID)
                        MyJianLiActivity.this.list.get(position).setIdIdNeed(options.get(options1).getId());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }).build();
            pickerView.setPicker(list);
            pickerView.show();
        }

        /**
         * Same flow as selectJob, for the education option set.
         */
        public void chooseXueLi(final int position) {
            loading();
            OkHttp
                    .post(MyJianLiActivity.this, "http://app.hrportal.example/api/im/getoptions")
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
                        public void success(List<JianLiOptionBean> jianLiOptionBeans) {
                            chooseReal(jianLiOptionBeans, position, false);
                        }
                    });
        }


        /**
         * Same flow as selectJob, for the work-experience option set.
         */
        public void chooseWorkExperience(final int position) {
            loading();
            OkHttp
                    .post(MyJianLiActivity.this, "http://app.hrportal.example/api/im/getoptions")
                    .param("opt", "user_workexperience")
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
                        public void success(List<JianLiOptionBean> jianLiOptionBeans) {
                            chooseReal(jianLiOptionBeans, position, false);
                        }
                    });
        }

        /**
         * Same flow as selectJob, for the major option set.
         */
        public void chooseMajor(final int position) {
            loading();
            OkHttp
                    .post(MyJianLiActivity.this, "http://app.hrportal.example/api/im/getoptions")
                    .param("opt", "user_major")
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
                        public void success(List<JianLiOptionBean> jianLiOptionBeans) {
                            chooseReal(jianLiOptionBeans, position, false);
                        }
                    });
        }
    }
}
