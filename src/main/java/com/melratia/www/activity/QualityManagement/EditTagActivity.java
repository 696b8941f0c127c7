/*
 * Loads a project's tags from the task or report endpoint, chosen by type, shows them in an
 * adapter whose rows can be deleted, and adds a tag by name. After a successful add the whole list
 * is fetched again; a delete only removes the row from the local list. Either change sets
 * RESULT_OK, which is then returned on finish however the screen is left.
 */
package com.melratia.www.activity.QualityManagement;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melratia.www.R;
import com.melratia.www.adapter.TaskTagDeleteAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.BFV4WithoutDataModel;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;

import java.util.List;

/**
 * Edits the task or report tags (extra "type" = Task / Report) of a project (extra "projectId"):
 * add a tag by name, delete one from the list. Returns RESULT_OK once anything changed.
 */
public class EditTagActivity extends AppCompatActivity implements TaskTagDeleteAdapter.OnTaskTagDeleteLinstener {

    /**
     * Read from the extras once in onCreate and sent with each request; type also picks the load
     * endpoint and is sent unchanged with an add.
     */
    private String projectId, type;
    private ListView tagList;
    private EditText tagName;
    /**
     * Replaced by each successful load; OnTaskTagDelete removes from this list and then notifies
     * the adapter built from it.
     */
    private List<TaskTag> tags;
    private TaskTagDeleteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        projectId = getIntent().getStringExtra("projectId");
        type = getIntent().getStringExtra("type");
        tagList = (ListView) findViewById(R.id.tag_list);
        tagName = (EditText) findViewById(R.id.tag_name_input);
        ((Button) findViewById(R.id.add_tag)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTag();
            }
        });
        getTags();
    }

    private void getTags() {
        // Only the exact string "Task" loads task tags; any other type, null included, loads
        // report tags.
        Ion.with(this).load("Task".equals(type) ? ApplicationParams.api_url_get_all_task_tag : ApplicationParams.api_url_get_all_report_tag)
                .setBodyParameter("projectId", projectId)
                .as(new TypeToken<BFV4Model<List<TaskTag>>>() {
                }).setCallback(new FutureCallback<BFV4Model<List<TaskTag>>>() {
            @Override
            public void onCompleted(Exception e, BFV4Model<List<TaskTag>> result) {
                if (e != null || result == null) {
                    Toast.makeText(EditTagActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if (1 == result.getStatus()) {
                    tags = result.getData();
                    adapter = new TaskTagDeleteAdapter(EditTagActivity.this, tags);
                    tagList.setAdapter(adapter);
                }
            }
        });
    }

    private void addTag() {
        String name = tagName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is refused before any request.
        if (name.length() == 0) {
            Toast.makeText(this, "请输入标签名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the load, an add sends multipart fields and includes the session sid.
        Ion.with(this).load(ApplicationParams.api_url_add_task_tag)
                .setMultipartParameter("projectId", projectId)
                .setMultipartParameter("type", type)
                .setMultipartParameter("name", name)
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .as(new TypeToken<BFV4WithoutDataModel>() {
                }).setCallback(new FutureCallback<BFV4WithoutDataModel>() {
            @Override
            public void onCompleted(Exception e, BFV4WithoutDataModel result) {
                if (e != null || result == null) {
                    Toast.makeText(EditTagActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                } else if (1 == result.getStatus()) {
                    // Clears the input and marks the result, then reloads so the list shows the
                    // server's tags, the new one included.
                    tagName.setText("");
                    setResult(RESULT_OK);
                    getTags();
                } else {
                    // On a status other than 1 the server's message is shown and the input is kept
                    // for another try.
                    Toast.makeText(EditTagActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void OnTaskTagDelete(int position) {
        tags.remove(position);
        adapter.notifyDataSetChanged();
        setResult(RESULT_OK);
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
