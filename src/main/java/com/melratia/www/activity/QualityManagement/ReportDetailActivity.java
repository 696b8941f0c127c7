package com.melratia.www.activity.QualityManagement;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.Report;
import com.melratia.www.util.ApplicationParams;

import java.text.SimpleDateFormat;

/**
 * One report (extra "reportId"): its name and time.
 */
public class ReportDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final TextView name = (TextView) findViewById(R.id.report_name);
        final TextView time = (TextView) findViewById(R.id.report_time);
        Ion.with(this).load(ApplicationParams.api_url_get_report_detail)
                .setMultipartParameter("reportId", String.valueOf(getIntent().getIntExtra("reportId", 0)))
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4Model<Report>>() {
                }).setCallback(new FutureCallback<BFV4Model<Report>>() {
            @Override
            public void onCompleted(Exception e, BFV4Model<Report> result) {
                if (e != null || result == null) {
                    Toast.makeText(ReportDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if (1 == result.getStatus()) {
                    name.setText(result.getData().getName());
                    time.setText(new SimpleDateFormat("yyyy-MM-dd").format(result.getData().getReportTime()));
                } else {
                    Toast.makeText(ReportDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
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
