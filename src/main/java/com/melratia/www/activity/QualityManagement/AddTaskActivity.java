/*
 * Screen for creating a task under the TaskTag passed as the "taskTag" extra and assigning it to
 * chosen executors. On creation it requests the project's executor list and shows it in a grid
 * through ChooseGridViewAdapter. chooseFriends toggles user ids in friendsId, and
 * getChooseIdString joins them into a comma-separated list. submit checks the ids, name, content
 * and end date, posts them with Ion, and on status 1 returns RESULT_OK.
 */
package com.melratia.www.activity.QualityManagement;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.ChooseGridViewAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.BFV4WithoutDataModel;
import com.melratia.www.domain.qmdomain.QMUserInfo;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.view.FullSizeGridView;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：提交任务的界面。传入Tag，将任务分配给选中的执行人
 */
public class AddTaskActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView submit, endTime, no_executor;
    private FullSizeGridView gridview;
    private ChooseGridViewAdapter chooseGridViewAdapter;
    private ProgressDialog progressDialog;
    private TaskTag taskTag;
    private EditText task_name, task_content;
    /**
     * Ids of the chosen executors, in the order they were picked; chooseFriends adds and removes
     * ids here.
     */
    private List<Integer> friendsId;
    /**
     * Scratch flag used inside chooseFriends to record whether the id was found and removed.
     */
    private boolean isChoose = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The views must be looked up before listeners are attached to them and before the
        // executor request fills the grid.
        instantiation();
        if (getIntent().getSerializableExtra("taskTag") != null) {
            taskTag = (TaskTag) getIntent().getSerializableExtra("taskTag");
        }
        submit.setOnClickListener(this);
        endTime.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        // Needs both taskTag and progressDialog, so it must run after both have been set above.
        getExecutorsList();
        friendsId = new ArrayList<Integer>();

    }

    /**
     * 初始化控件
     */

    public void instantiation() {
        gridview = (FullSizeGridView) findViewById(R.id.gridview);
        submit = (TextView) findViewById(R.id.submit);
        endTime = (TextView) findViewById(R.id.endTime);
        no_executor = (TextView) findViewById(R.id.no_executor);
        task_name = (EditText) findViewById(R.id.task_name);
        task_content = (EditText) findViewById(R.id.task_content);
    }

    /**
     * 历史分配人员
     */
    public void getExecutorsList() {
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_get_executor)
                .setMultipartParameter("projectId", String.valueOf(taskTag.getProjectId()))
                .setMultipartParameter("sid", ApplicationParams.mobile_sid).as(new TypeToken<BFV4Model<List<QMUserInfo>>>() {
        }).setCallback(new FutureCallback<BFV4Model<List<QMUserInfo>>>() {
            @Override
            public void onCompleted(Exception e, BFV4Model<List<QMUserInfo>> result) {
                AddTaskActivity.this.progressDialog.dismiss();
                if (e == null) {
                    if (1 == result.getStatus()) {
                        // The "no executor" label is hidden only when the list has entries, but
                        // the adapter is set even for an empty list.
                        if (result.getData().size() > 0) {
                            no_executor.setVisibility(View.GONE);
                        }
                        // The adapter gets this activity along with the executor list.
                        chooseGridViewAdapter = new ChooseGridViewAdapter(AddTaskActivity.this, result.getData());
                        gridview.setAdapter(chooseGridViewAdapter);
                    } else {
                        Toast.makeText(AddTaskActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    e.printStackTrace();
                    Toast.makeText(AddTaskActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * 选择了联系人，就要存他的userid，最终发送给接口
     */

    public void chooseFriends(int userId) {

        // Toggles the id: with [3, 5], passing 5 gives [3] and passing 7 gives [3, 5, 7].
        if (friendsId.size() > 0) {
            isChoose = false;
            for (int i = 0; i < friendsId.size(); i++) {
                if (friendsId.get(i) == userId) {
                    friendsId.remove(i);
                    isChoose = true;
                }
            }
            if (!isChoose) {
                friendsId.add(userId);
                isChoose = false;
            }
        } else {
            friendsId.add(userId);
            isChoose = false;
        }
    }

    /**
     * 返回拼接的字符串
     *
     * @return
     */
    public String getChooseIdString() {
        // Starts as null so the first id needs no leading comma: [3, 7] gives "3,7", and an empty
        // list returns null, which submit treats as no executor chosen.
        String str = null;
        for (int i : friendsId) {
            if (str == null) {
                str = String.valueOf(i);
            } else {
                str = str + "," + i;
            }
        }
        return str;
    }

    /**
     * 提交、选择结束时间
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.endTime:
                // The date picker opens on today's year, month and day.
                Calendar c = Calendar.getInstance();
                // 创建一个DatePickerDialog对话框实例
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    // 设置日期监听器
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so 1 is added; the parts are joined
                        // with "-" and not zero-padded.
                        endTime.setText(year + "-" + String.valueOf(monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), // 传入年份
                        c.get(Calendar.MONTH), // 传入月份
                        c.get(Calendar.DAY_OF_MONTH)); // 传入天数
                dialog.show();
                break;
        }
    }

    /**
     * 提交
     */
    public void submit() {
        // Posting requires at least one executor, a non-empty name and content, and an end date
        // already picked.
        if (getChooseIdString() == null || task_name.getText().toString().isEmpty() || task_content.getText().toString().isEmpty() || endTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "请完善任务信息", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            // The ids go out as the comma-separated memberIds string, and the end date as the text
            // shown in endTime.
            Ion.with(this)
                    .load(ApplicationParams.api_url_add_task)
                    .setMultipartParameter("projectId", String.valueOf(taskTag.getProjectId()))
                    .setMultipartParameter("tagId", String.valueOf(taskTag.getId()))
                    .setMultipartParameter("memberIds", getChooseIdString())
                    .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                    .setMultipartParameter("name", task_name.getText().toString())
                    .setMultipartParameter("content", task_content.getText().toString())
                    .setMultipartParameter("endTime", endTime.getText().toString())
                    .as(new TypeToken<BFV4WithoutDataModel>() {
                    }).setCallback(new FutureCallback<BFV4WithoutDataModel>() {
                @Override
                public void onCompleted(Exception e, BFV4WithoutDataModel result) {
                    // Dismissed before the outcome is checked, so the progress dialog closes in
                    // every case.
                    AddTaskActivity.this.progressDialog.dismiss();
                    if (e == null) {
                        // Status 1 is success: the caller receives RESULT_OK and this screen
                        // closes; any other status shows the server's message.
                        if (1 == result.getStatus()) {
                            AddTaskActivity.this.setResult(RESULT_OK);
                            AddTaskActivity.this.finish();
                        } else {
                            Toast.makeText(AddTaskActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        e.printStackTrace();
                        Toast.makeText(AddTaskActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }

    }
}
