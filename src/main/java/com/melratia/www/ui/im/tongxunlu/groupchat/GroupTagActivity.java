/*
 * Edits up to three tags for a group and saves them to the server. initView fills the three fields
 * from the launching intent and adds a "完成" top-bar button that calls commit. commit joins the
 * fields into one comma-separated string through getTags and stops if there is none. Otherwise it
 * posts the string as opt "tags" with the intent's id as groupid, closes the screen on a success
 * code and shows any failure as a toast.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

import java.util.ArrayList;

public class GroupTagActivity extends BaseActivity {


    @BindView(R.id.tag1)
    EditText mTag1;
    @BindView(R.id.tag2)
    EditText mTag2;
    @BindView(R.id.tag3)
    EditText mTag3;

    /**
     * Group id from the "id" extra, sent unchanged as groupid; null if the launcher left it out.
     */
    private String mId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_grouptag;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mId = getIntent().getStringExtra("id");
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tags");
        // Tags fill the fields in list order, and every entry past the second lands in mTag3, so
        // with four tags the fourth overwrites the third. A null or empty list leaves all three
        // fields blank.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (i == 0) {
                    mTag1.setText(tags.get(i));
                } else if (i == 1) {
                    mTag2.setText(tags.get(i));
                } else {
                    mTag3.setText(tags.get(i));
                }
            }
        }
        backClick();
        setTopTitle("群标签");
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String tags = getTags();
        // getTags returns null when all fields are empty, and TextUtils.isEmpty treats null as
        // empty, so no request is sent.
        if (TextUtils.isEmpty(tags)) {
            toast("请设置群标签");
            return;
        }
        loading();
        OkHttp.post(this, "http://app.example/api/im/setgroup")
                .param("value", tags)
                .param("opt", "tags")
                .param("groupid", mId)
                .build()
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
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.getCode())) {
                            toast("设置成功");
                            finish();
                        } else {
                            // A non-success code goes through error so it toasts the server
                            // message just like a request failure.
                            error(apiResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Joins the non-empty tags with commas; null when all three are empty.
     */
    private String getTags() {
        String t1 = null;
        if (TextUtils.isEmpty(mTag1.getText().toString()) && TextUtils.isEmpty(mTag2.getText().toString()) && TextUtils.isEmpty(mTag3.getText().toString())) {
            return t1;
        }
        // Each non-empty field is appended with a trailing comma, and the last comma is cut off at
        // the end: "a", "", "c" gives "a,c," and then "a,c". The early return above guarantees at
        // least one field, so the cut never runs on an empty buffer. Text is not trimmed, so a
        // field of only spaces counts as a tag.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(mTag1.getText())) {
            sb.append(mTag1.getText().toString());
            sb.append(",");
        }

        if (!TextUtils.isEmpty(mTag2.getText())) {
            sb.append(mTag2.getText().toString());
            sb.append(",");
        }
        if (!TextUtils.isEmpty(mTag3.getText())) {
            sb.append(mTag3.getText().toString());
            sb.append(",");
        }

        return sb.substring(0, sb.length() - 1).toString();
    }


}
