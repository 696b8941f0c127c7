package com.melratia.www.activity.QualityManagement;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.MemberSignContainer;

/**
 * One member's check-ins (extra "memberSigns"): name, days checked in and the number of
 * check-ins.
 */
public class RegistrationDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        MemberSignContainer.MemberSigns memberSigns = (MemberSignContainer.MemberSigns) getIntent().getSerializableExtra("memberSigns");
        ((TextView) findViewById(R.id.registration_name)).setText(memberSigns.getMemberTrueName());
        ((TextView) findViewById(R.id.registration_count)).setText("已签到" + memberSigns.getSuccessCount() + "天");
        ((TextView) findViewById(R.id.registration_signs)).setText("签到记录" + (memberSigns.getSigns() == null ? 0 : memberSigns.getSigns().size()) + "条");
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
