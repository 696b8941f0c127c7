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
import com.melratia.www.domain.qmdomain.Task;
import com.melratia.www.util.ApplicationParams;

import java.text.SimpleDateFormat;

/**
 * One task: its name, content and end date. Started with the task itself (extra "Task") or with
 * its id (extra "taskId"), then asked from the server.
 */
public class TaskDetailActivity extends AppCompatActivity {

    private TextView name, content, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        name = (TextView) findViewById(R.id.task_detail_name);
        content = (TextView) findViewById(R.id.task_detail_content);
        endTime = (TextView) findViewById(R.id.task_detail_end_time);
        Task task = (Task) getIntent().getSerializableExtra("Task");
        if (task != null) {
            show(task);
        } else {
            Ion.with(this).load(ApplicationParams.api_url_get_task_detail)
                    .setMultipartParameter("taskId", String.valueOf(getIntent().getIntExtra("taskId", 0)))
                    .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                    .as(new TypeToken<BFV4Model<Task>>() {
                    }).setCallback(new FutureCallback<BFV4Model<Task>>() {
                @Override
                public void onCompleted(Exception e, BFV4Model<Task> result) {
                    if (e != null || result == null) {
                        Toast.makeText(TaskDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    } else if (1 == result.getStatus()) {
                        show(result.getData());
                    } else {
                        Toast.makeText(TaskDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void show(Task task) {
        name.setText(task.getName());
        content.setText(task.getContent());
        endTime.setText(task.getEndTime() == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(task.getEndTime()));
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
