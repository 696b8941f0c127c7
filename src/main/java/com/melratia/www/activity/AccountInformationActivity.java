package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.UserInfo;
import com.melratia.www.util.ApplicationParams;

/**
 * The signed-in account: user name, uid, mobile and the tender membership period.
 */
public class AccountInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        UserInfo user = ApplicationParams.user;
        if (user != null) {
            ((TextView) findViewById(R.id.account_username)).setText(user.getUsername());
            ((TextView) findViewById(R.id.account_uid)).setText(user.getUid());
            ((TextView) findViewById(R.id.account_mobile)).setText(user.getMobile());
            if ("2".equals(user.getIs_ztb())) {
                ((TextView) findViewById(R.id.account_ztb)).setText(user.getZtb_start_date() + " - " + user.getZtb_end_date());
            } else {
                ((TextView) findViewById(R.id.account_ztb)).setText("未开通");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
