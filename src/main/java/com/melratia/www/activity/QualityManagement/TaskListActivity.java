/*
 * Shows the tasks of one task tag as a list that the user can filter by execution status. onCreate
 * reads the permission level and the tag from the launching Intent, then calls getData. getData
 * posts the tag's project id, tag id and session id to the server. When the status is successful,
 * it builds four adapters: unexecuted, executed, finished, and all three joined. The filter code
 * in taskStatus picks which adapter is shown, both after each load and when the status dialog
 * changes it. Adding or opening a task starts another screen for a result, and an OK result
 * reloads the list with the current filter kept.
 */
package com.melratia.www.activity.QualityManagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.TaskListAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.Task;
import com.melratia.www.domain.qmdomain.TaskContainer;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private ListView task_list;
    private TaskContainer taskContainer;
    private ProgressDialog progressDialog;
    private TaskTag taskTag;
    /**
     * Permission level passed in by the caller, or -1 when the extra is absent. Level 2 hides the
     * add-task menu item, and the value is forwarded to the task detail screen.
     */
    private int Power;
    private MenuItem add_task;
    private TextView no_task;
    private Button finished,executed,unexecuted;
    private TaskListAdapter taskListAllAdapter,taskListExecutedAdapter,taskListUnexecutedAdapter,taskListFinishedAdapter;

    /**
     * Request codes given to startActivityForResult and told apart in onActivityResult.
     */
    public final int NewTask = 100,DoWithTask = 101;
    /**
     * Filter code read by setWhichTask_ListAdapter: 0 unexecuted, 1 executed, 2 finished, 4 all.
     * It starts at 4 and the status dialog only sets 0 to 2, so the all view shows only until a
     * status is picked.
     */
    private int taskStatus = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(TaskListActivity.this);
        progressDialog.setMessage("请稍后");

        //获取权限
        Power = getIntent().getIntExtra("Power",-1);
        /**
         * 获取taskTag
         */
        if (getIntent().getSerializableExtra("taskTag") != null){
            // The title and every server request depend on this tag, since getData reads its
            // project id and id.
            taskTag = (TaskTag)getIntent().getSerializableExtra("taskTag");
            setTitle(taskTag.getName());
        }

        no_task = (TextView)findViewById(R.id.no_task);
        task_list = (ListView)findViewById(R.id.task_list);
        task_list.setOnItemClickListener(this);
        // setDivider resets the divider height, so the height must be set after it.
        task_list.setDivider(null);
        task_list.setDividerHeight(30);


        //请求数据
        getData();
    }

    /**
     * 请求数据
     */
    public void getData() {

        // The dialog stays up until the callback runs, and it is dismissed there whether the
        // request succeeded or failed.
        progressDialog.show();

        Log.d("taskTag.projectId",String.valueOf(taskTag.getProjectId()));
        Log.d("taskTag.tagId",String.valueOf(taskTag.getId()));

        // The three fields go as a multipart form, and the JSON reply is parsed into a BFV4Model
        // wrapping a TaskContainer.
        Ion.with(TaskListActivity.this)
                .load(ApplicationParams.api_url_get_all_tasks)
                .setMultipartParameter("projectId", String.valueOf(taskTag.getProjectId()))
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("tagId", String.valueOf(taskTag.getId()))
                .as(new TypeToken<BFV4Model<TaskContainer>>() {
                })
                .setCallback(new FutureCallback<BFV4Model<TaskContainer>>() {

                    @Override
                    public void onCompleted(Exception e, BFV4Model<TaskContainer> result) {
                        //关闭dialog
                        progressDialog.dismiss();

                        if (e == null) {
                            // A status of 1 means success. Any other status shows the server's
                            // message and leaves the previous adapters and list in place.
                            if (1 == result.getStatus()) {
                                taskContainer = result.getData();

                                // The combined list is ordered unexecuted, then executed, then
                                // finished. For example, 2 + 3 + 1 tasks give six rows with the
                                // finished task last.
                                List<Task> alltasks = new ArrayList<Task>();
                                alltasks.addAll(taskContainer.getUnexecutedTasks());
                                alltasks.addAll(taskContainer.getExecutedTasks());
                                alltasks.addAll(taskContainer.getFinishedTasks());

                                // All four adapters are rebuilt on every load, so a refresh
                                // replaces each filter's data, not only the one on screen.
                                taskListAllAdapter = new TaskListAdapter(TaskListActivity.this,alltasks);

                                taskListUnexecutedAdapter = new TaskListAdapter(TaskListActivity.this,taskContainer.getUnexecutedTasks());
                                taskListExecutedAdapter = new TaskListAdapter(TaskListActivity.this,taskContainer.getExecutedTasks());
                                taskListFinishedAdapter = new TaskListAdapter(TaskListActivity.this,taskContainer.getFinishedTasks());

                                // Re-applies the current filter, so a reload after returning from
                                // another screen keeps the status the user picked.
                                setWhichTask_ListAdapter(taskStatus);
                            }else {
                                Toast.makeText(TaskListActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            //请求失败
                            e.printStackTrace();
                            // On a network or parse failure the list keeps whatever it showed
                            // before.
                            Toast.makeText(TaskListActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 设置不同的listadapter
     */
    public void setWhichTask_ListAdapter(int WhichTask_ListAdapter){
        // A code other than 0, 1, 2 or 4 matches no case and leaves the list unchanged.
        switch (WhichTask_ListAdapter){
            case 0:
                setTaskListAllAdapter(taskListUnexecutedAdapter);
                break;
            case 1:
                setTaskListAllAdapter(taskListExecutedAdapter);
                break;
            case 2:
                setTaskListAllAdapter(taskListFinishedAdapter);
                break;
            case 4:
                setTaskListAllAdapter(taskListAllAdapter);
                break;
        }
    }

    private void setTaskListAllAdapter(TaskListAdapter taskListAllAdapter) {
        // A null adapter (data not loaded yet) or an empty one empties the list and shows the
        // no_task label.
        if (taskListAllAdapter != null && taskListAllAdapter.getCount() > 0){
            task_list.setAdapter(taskListAllAdapter);
            no_task.setVisibility(View.GONE);
        }else {
            task_list.setAdapter(null);
            no_task.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_task_list, menu);
        // Power is read in onCreate, before the framework builds this menu.
        if (2 == Power){
            //权限为2时隐藏添加任务
            add_task = menu.findItem(R.id.add_task);
            add_task.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.task_status:
                // The custom layout is set on the window only after show(), so it replaces the
                // content the dialog builds when it is first shown.
                final AlertDialog dlg = new AlertDialog.Builder(TaskListActivity.this).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.task_status_dialog);
                window.setGravity(Gravity.TOP);							// 让弹框在顶部显示
                window.setWindowAnimations(R.style.dilog_animstyle_top);

                unexecuted = (Button) window.findViewById(R.id.unexecuted);
                executed = (Button) window.findViewById(R.id.executed);
                finished = (Button) window.findViewById(R.id.finished);

                // Each button renames the menu item to the chosen status, stores the filter code,
                // swaps in the matching adapter and closes the dialog.
                unexecuted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setTitle("未执行↓");
                        taskStatus = 0;
                        setWhichTask_ListAdapter(taskStatus);
                        dlg.cancel();
                    }
                });
                executed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setTitle("已执行↓");
                        taskStatus = 1;
                        setWhichTask_ListAdapter(taskStatus);
                        dlg.cancel();
                    }
                });
                finished.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setTitle("已完成↓");
                        taskStatus = 2;
                        setWhichTask_ListAdapter(taskStatus);
                        dlg.cancel();
                    }
                });
                break;
            case R.id.add_task:
                // The tag is passed so the new task is created under it. An OK result reloads the
                // list in onActivityResult.
                startActivityForResult(new Intent(TaskListActivity.this, AddTaskActivity.class).putExtra("taskTag",taskTag),NewTask);
                break;
        }

        // Every item, including those handled above, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    //接收回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload only on RESULT_OK. A cancelled or other result leaves the list
        // untouched.
        switch (requestCode){
            case NewTask:
                //新建任务返回结果
                if (Activity.RESULT_OK == resultCode){
                    //刷新任务列表
                    getData();
                }
                break;

            case DoWithTask:
                //处理任务返回结果
                if (Activity.RESULT_OK == resultCode){
                    //刷新任务列表
                    getData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The task is taken from whichever adapter is currently set, so the position refers to the
        // filtered list, not the combined one.
        startActivityForResult(new Intent(TaskListActivity.this,TaskDetailActivity.class).putExtra("Task",(Task)parent.getAdapter().getItem(position)).putExtra("Power",Power),DoWithTask);
    }
}
