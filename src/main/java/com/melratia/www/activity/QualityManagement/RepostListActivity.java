package com.melratia.www.activity.QualityManagement;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.adapter.ReportListAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.ReportContainer;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;

/**
 * The reports of one report tag (extras "taskTag", "Power"); all but executors (Power 2) can add a
 * report.
 */
public class RepostListActivity extends AppCompatActivity {

    private static final int REQUEST_ADD_REPORT = 100;

    private TaskTag taskTag;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        taskTag = (TaskTag) getIntent().getSerializableExtra("taskTag");
        setTitle(taskTag.getName());
        listView = (ListView) findViewById(R.id.report_list);
        Button add = (Button) findViewById(R.id.add_report);
        if (2 == getIntent().getIntExtra("Power", -1)) {
            add.setVisibility(View.GONE);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RepostListActivity.this, AddReportActivity.class).putExtra("Tag", taskTag), REQUEST_ADD_REPORT);
            }
        });
        getReports();
    }

    private void getReports() {
        Ion.with(this).load(ApplicationParams.api_url_get_all_reports)
                .setMultipartParameter("projectId", String.valueOf(taskTag.getProjectId()))
                .setMultipartParameter("tagId", String.valueOf(taskTag.getId()))
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4Model<ReportContainer>>() {
                }).setCallback(new FutureCallback<BFV4Model<ReportContainer>>() {
            @Override
            public void onCompleted(Exception e, BFV4Model<ReportContainer> result) {
                if (e != null || result == null) {
                    Toast.makeText(RepostListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if (1 == result.getStatus() && result.getData().getMyReports() != null) {
                    listView.setAdapter(new ReportListAdapter(RepostListActivity.this, result.getData().getMyReports()));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_REPORT && resultCode == RESULT_OK) {
            getReports();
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
