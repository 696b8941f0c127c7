/*
 * Lets a signed-in user give part of their points balance to another user. The balance arrives as
 * the int extra "count" when the screen opens and is shown read-only. Tapping the commit button
 * runs commit(), which checks the two inputs locally, then posts the username, amount and
 * recipient to the point-trade endpoint and reports the outcome by toast. A loading indicator is
 * shown before the request and dismissed in the callback's after().
 */
package com.melratia.www.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

import java.math.BigInteger;

public class JiFenTransformActivity extends BaseActivity {

    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.transform_count)
    EditText transform;
    @BindView(R.id.transform_people)
    EditText transformMan;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.commit)
    Button mCommit;
    private int mCountInt;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_jifen_transform;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra yields 0, so any positive amount is then refused as exceeding the
        // balance.
        mCountInt = getIntent().getIntExtra("count", 0);
        count.setText(mCountInt+"");
        backClick();
        setTopTitle("积分转增");
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Both inputs must be non-empty before the balance check, so the text parsed below is
        // never empty.
        if (TextUtils.isEmpty(transform.getText().toString())) {
            toast("转赠积分不能为空");
            return;
        }
        if (TextUtils.isEmpty(transformMan.getText().toString())) {
            toast("受让人不能为空");
            return;
        }
        // BigInteger keeps the comparison valid for amounts beyond int range. Only an amount
        // strictly greater than the balance is refused: with a balance of 50, an input of 60 stops
        // here but 50 is sent.
        if (new BigInteger(transform.getText().toString()).compareTo(BigInteger.valueOf(mCountInt)) > 0) {
            toast("积分余额不足");
            return;
        }
        loading();
        OkHttp.post(this, "http://app.example/api/point/trade")
                .param("username", UserInfo.getUserInfo(this).getUsername())
                .param("points", transform.getText().toString())
                .param("tousername", transformMan.getText().toString())
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String err) {
                toast(err);
            }

            @Override
            public void success(ws_ret apiResult) {
                // Any code not accepted by U.S is routed through error(), so server rejections and
                // request failures both end as a toast of their message.
                if (U.S(apiResult.getCode())) {
                    toast("转赠成功");
                } else {
                    error(apiResult.getMessage());
                }

            }

            @Override
            public void after() {
                dismiss();
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

}
