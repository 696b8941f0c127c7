/*
 * Reads a Project from the extras, posts its id and the session sid to the executor API, and fills
 * the list with the returned users when the status is 1. The request is sent only once, in
 * onCreate, so the list is not refreshed when the screen comes back to the front.
 */
package com.melratia.www.activity.QualityManagement;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.adapter.ExecutorListAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.Project;
import com.melratia.www.domain.qmdomain.QMUserInfo;
import com.melratia.www.util.ApplicationParams;

import java.util.List;

/**
 * The executors of a project (extra "project").
 */
public class ExecutorListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executor_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Declared final so the anonymous callback can set its adapter.
        final ListView listView = (ListView) findViewById(R.id.executor_list);
        // The "project" extra must be present: its id is read right away with no null check.
        Project project = (Project) getIntent().getSerializableExtra("project");
        Ion.with(this).load(ApplicationParams.api_url_get_executor)
                .setMultipartParameter("projectId", String.valueOf(project.getId()))
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4Model<List<QMUserInfo>>>() {
                }).setCallback(new FutureCallback<BFV4Model<List<QMUserInfo>>>() {
            @Override
            public void onCompleted(Exception e, BFV4Model<List<QMUserInfo>> result) {
                // Failures show a toast; a reply whose status is not 1 leaves the list empty and
                // says nothing.
                if (e != null || result == null) {
                    Toast.makeText(ExecutorListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if (1 == result.getStatus()) {
                    listView.setAdapter(new ExecutorListAdapter(ExecutorListActivity.this, result.getData()));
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
