/*
 * Shows the confirmation after a feedback post: a titled screen whose back control and ok button
 * both simply close it.
 */
package com.melratia.www.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;

public class FeedBackSuccessActivity extends BaseActivity{

    @BindView(R.id.ok)
    TextView ok;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_feedbacksuccess;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick(true);
        setTopTitle("意见反馈");
        ok.setClickable(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below; the feedback form has already finished
                // itself before opening this one.
                finish();
            }
        });
    }
}
