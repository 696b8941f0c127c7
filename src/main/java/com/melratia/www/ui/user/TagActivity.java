/*
 * Edits up to three tags that are joined with commas. The "type" extra chooses the title and where
 * the result goes. For TYPE_USER the joined tags are saved to the server and into the cached user
 * info. For any other type they go back to the caller as the "data" result extra. Existing tags
 * arrive in the "tag" extra and are split on commas to prefill the fields, and the top-right
 * button runs commit.
 */
package com.melratia.www.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.UserModel;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

public class TagActivity extends BaseActivity {
    /**
     * Values accepted in the "type" extra. TYPE_USER is the default when the extra is missing.
     */
    public static final int TYPE_USER = 893;
    public static final int TYPE_COM = 894;

    public static final int TYPE_COMMON = 895;

    @BindView(R.id.tag1)
    EditText mTag1;
    @BindView(R.id.tag2)
    EditText mTag2;
    @BindView(R.id.tag3)
    EditText mTag3;
    @BindView(R.id.name)
    TextView mName;

    private int mType;
    /**
     * Comma-separated tags used only for prefilling. It may be null or empty.
     */
    private String mTags;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("type",TYPE_USER);
        mTags = getIntent().getStringExtra("tag");

        if (mType == TYPE_COM){
            setTopTitle("企业标签");
            mName.setText("企业标签");
        }else if(mType == TYPE_USER){
            setTopTitle("个人标签");
            mName.setText("个人标签");
        }else{
            // Any type other than TYPE_COM and TYPE_USER takes its title from the "title" extra.
            setTopTitle(getIntent().getStringExtra("title"));
            mName.setText(getIntent().getStringExtra("title"));
        }

        if (!TextUtils.isEmpty(mTags)){
            // Only the first three pieces are used, so "a,b,c,d" fills a, b and c and drops d.
            // String.split drops trailing empty strings, so "a,," gives one piece, while ",a"
            // leaves the first field empty.
            String[] split = mTags.split(",");
            if (split!= null && split.length>0){
                mTag1.setText(split[0]);
                if (split.length>=2){
                    mTag2.setText(split[1]);
                }

                if (split.length>=3){
                    mTag3.setText(split[2]);
                }
            }
        }

        backClick();
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit(){
        String text1 = mTag1.getText().toString();
        String text2 = mTag2.getText().toString();
        String text3 = mTag3.getText().toString();
        // At least one field must be non-empty. This also keeps the buffer below non-empty, so
        // length()-1 is never negative.
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && TextUtils.isEmpty(text3)){
            toast("至少设置一个");
            return;
        }

        // Empty fields are skipped, and each kept tag gets a trailing comma. For example, "a", ""
        // and "c" build "a,c,", and the substring below trims that to "a,c".
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(text1)){
            stringBuffer.append(text1);
            stringBuffer.append(",");

        }
        if (!TextUtils.isEmpty(text2)){
            stringBuffer.append(text2);
            stringBuffer.append(",");
        }
        if (!TextUtils.isEmpty(text3)){
            stringBuffer.append(text3);
            stringBuffer.append(",");
        }

        // Only TYPE_USER saves here. TYPE_COM and custom types return the string with RESULT_OK
        // and close.
        if (mType == TYPE_USER){
            update(stringBuffer.substring(0,stringBuffer.length()-1));
        }else{
            Intent intent = new Intent();
            intent.putExtra("data",stringBuffer.substring(0,stringBuffer.length()-1));
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Posts the tags with opt "tags" to the base-info endpoint. If U.S accepts the returned code,
     * it shows a toast and stores the tags in the cached user info, and the activity stays open.
     * Other codes are shown through error with the server message.
     */
    private void update(String tags) {
        loading();
        OkHttp.post(this,"http://app.example/api/user/savebaseinfo")
                .param("opt","tags")
                .param("value",tags)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String reason) {
                        toast(reason);
                    }

                    @Override
                    public void success(ws_ret result) {
                        if (U.S(result.getCode())){
                            toast("设置成功");
                            UserModel userInfo = UserInfo.getUserInfo(TagActivity.this);
                            userInfo.setTags(tags);
                            UserInfo.setUserInfo(TagActivity.this,userInfo);
                        }else{
                            error(result.getMessage());
                        }
                    }
                });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_tags;
    }
}
