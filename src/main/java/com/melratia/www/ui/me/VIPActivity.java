/*
 * Shows the signed-in user's personal and company verification status, and opens the matching
 * authentication screen when either row is tapped. initView sets up the back button, the title and
 * the two row listeners. onResume refills both labels from UserInfo each time the screen comes to
 * the front, so a status stored while another screen was open shows on return.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.Utils;

public class VIPActivity extends BaseActivity {

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_vip;
    }

    @BindView(R.id.person_layout)
    RelativeLayout person;
    @BindView(R.id.com_layout)
    RelativeLayout comLayout;
    @BindView(R.id.person)
    TextView personTV;
    @BindView(R.id.com)
    TextView comTV;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("会员认证");
        // The status is read when the row is tapped, not when the screen is built, and is passed
        // on as the "state" extra.
        comLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, ComAuthActivity.class);
                intent.putExtra("state", UserInfo.getUserInfo(VIPActivity.this).getCompanystatus());
                startActivity(intent);
            }
        });
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VIPActivity.this, PersonAuthActivity.class);
                intent.putExtra("state", UserInfo.getUserInfo(VIPActivity.this).getUserstatus());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils maps one status code to both the label text and a color resource ID; getColor
        // turns that resource ID into the actual color value.
        personTV.setText(Utils.getVIPNameByCode(UserInfo.getUserInfo(this).getUserstatus()));
        personTV.setTextColor(getResources().getColor(Utils.getVIPNameColorByCode(UserInfo.getUserInfo(this).getUserstatus())));
        comTV.setText(Utils.getVIPNameByCode(UserInfo.getUserInfo(this).getCompanystatus()));
        comTV.setTextColor(getResources().getColor(Utils.getVIPNameColorByCode(UserInfo.getUserInfo(this).getCompanystatus())));
    }
}
