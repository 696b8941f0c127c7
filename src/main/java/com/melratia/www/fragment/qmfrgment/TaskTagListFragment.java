/*
 * Lists a project's tags, fetching task tags when type is "Task" and report tags otherwise, and
 * opens a task or report list for the tapped tag. onAttach sets context before onCreate builds the
 * progress dialog, and getData shows that dialog until its callback dismisses it. The options menu
 * reveals add and invite-sharing items according to type and the integer Power. Adding a tag goes
 * through EditTagActivity with request code 100, and a successful result reloads the list. The two
 * share items fetch an invite key and pass it on in a share message.
 */
package com.melratia.www.fragment.qmfrgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.EditTagActivity;
import com.melratia.www.activity.QualityManagement.RepostListActivity;
import com.melratia.www.activity.QualityManagement.TaskListActivity;
import com.melratia.www.adapter.TaskTagAdapter;
import com.melratia.www.domain.qmdomain.BFV4Model;
import com.melratia.www.domain.qmdomain.TaskTag;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.UmengSocialUtil;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class TaskTagListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Project id, sent as projectId in every request and passed on to EditTagActivity.
     */
    private String id;
    /**
     * Chooses the endpoint, the visible menu items and the activity a tap opens. Only "Task" and
     * "Report" are tested, so any other value, including null, fetches report tags and shows no
     * menu items.
     */
    private String type;
    /**
     * Compared with 0 and 2 in onCreateOptionsMenu and passed on to the list activities; it stays
     * 0 when there are no arguments.
     */
    private int Power;

    private Context context;
    private TaskTagAdapter taskTagAdapter;
    private ListView task_tag_list;
    private ProgressDialog progressDialog;

    public static TaskTagListFragment newInstance(String id, String type, int Power) {
        TaskTagListFragment fragment = new TaskTagListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, type);
        args.putInt(ARG_PARAM3, Power);
        fragment.setArguments(args);
        return fragment;
    }

    public TaskTagListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
            Power = getArguments().getInt(ARG_PARAM3);
        }
        // Uses context, which onAttach has already set because attaching comes before onCreate in
        // the fragment lifecycle.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");
    }

    public void getData() {
        progressDialog.show();
        String url;
        if ("Task".equals(type)) {
            url = ApplicationParams.api_url_get_all_task_tag;
        } else {
            url = ApplicationParams.api_url_get_all_report_tag;
        }
        // Only the project id is sent, as a form body parameter.
        Ion.with(context)
                .load(url)
                .setBodyParameter("projectId", id)
                .as(new TypeToken<BFV4Model<List<TaskTag>>>() {
                })
                .setCallback(new FutureCallback<BFV4Model<List<TaskTag>>>() {
                    @Override
                    public void onCompleted(Exception e, BFV4Model<List<TaskTag>> result) {
                        // The dialog is dismissed first so it closes on success, server error and
                        // network failure alike.
                        progressDialog.dismiss();
                        if (e == null) {
                            // A status other than 1 leaves the current adapter in place and shows
                            // no message.
                            if (1 == result.getStatus()) {
                                taskTagAdapter = new TaskTagAdapter(context, result.getData());
                                task_tag_list.setAdapter(taskTagAdapter);
                            }
                        } else {
                            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_tag_list, container, false);
        task_tag_list = (ListView) view.findViewById(R.id.task_tag_list);
        task_tag_list.setOnItemClickListener(this);
        // Lets this fragment adjust the host's options menu in onCreateOptionsMenu.
        setHasOptionsMenu(true);
        getData();
        return view;
    }

    private MenuItem add_item;
    private MenuItem share_manager_key;
    private MenuItem share_member_key;
    private MenuItem add_task;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The items are looked up in the menu passed in, which this method does not inflate, so
        // that menu must already contain these ids. Items are only ever made visible here. For
        // "Task", Power 0 shows all four, Power 2 shows none, and any other value shows every item
        // but share_manager_key. For "Report", any Power but 2 shows only add.
        add_item = menu.findItem(R.id.add);
        add_task = menu.findItem(R.id.add_task);
        share_manager_key = menu.findItem(R.id.share_manager_key);
        share_member_key = menu.findItem(R.id.share_member_key);
        if ("Task".equals(type)) {
            if (2 != Power) {
                add_item.setVisible(true);
                add_task.setVisible(true);
                share_member_key.setVisible(true);
            }
            if (Power == 0) {
                share_manager_key.setVisible(true);
            }
        } else if ("Report".equals(type)) {
            if (2 != Power) {
                add_item.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // add_task, and add for report tags only, open EditTagActivity with request code 100;
            // add does nothing for task tags.
            case R.id.add_task:
                startActivityForResult(new Intent(context, EditTagActivity.class)
                        .putExtra("projectId", id)
                        .putExtra("type", type), 100);
                break;
            case R.id.add:
                if ("Report".equals(type)) {
                    startActivityForResult(new Intent(context, EditTagActivity.class)
                            .putExtra("projectId", id)
                            .putExtra("type", type), 100);
                }
                break;
            case R.id.share_manager_key:
                // Fetches a manager invite key for the project; with status 1 the key is appended
                // to the invitation text and shared, otherwise the server's message is shown.
                Ion.with(context)
                        .load(ApplicationParams.api_url_share_manager_inviteKey)
                        .setBodyParameter("projectId", id)
                        .as(new TypeToken<BFV4Model<String>>() {
                        })
                        .setCallback(new FutureCallback<BFV4Model<String>>() {
                            @Override
                            public void onCompleted(Exception e, BFV4Model<String> result) {
                                if (e == null) {
                                    if (1 == result.getStatus()) {
                                        UmengSocialUtil.ShareMessage2WEIXIN(context, "邀请你加入项目成为管理者，项目邀请码为：" + result.getData());
                                    } else {
                                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.share_member_key:
                // Same flow for the member invite key, with its own invitation text.
                Ion.with(context)
                        .load(ApplicationParams.api_url_share_member_inviteKey)
                        .setBodyParameter("projectId", id)
                        .as(new TypeToken<BFV4Model<String>>() {
                        })
                        .setCallback(new FutureCallback<BFV4Model<String>>() {
                            @Override
                            public void onCompleted(Exception e, BFV4Model<String> result) {
                                if (e == null) {
                                    if (1 == result.getStatus()) {
                                        UmengSocialUtil.ShareMessage2WEIXIN(context, "邀请你加入项目成为执行者，项目邀请码为：" + result.getData());
                                    } else {
                                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so only a confirmed edit started with request code 100 reloads
        // the tags; a cancelled edit leaves the list unchanged.
        if (100 == requestCode && -1 == resultCode) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped TaskTag and Power go to TaskListActivity for task tags and to
        // RepostListActivity for every other type.
        if ("Task".equals(type)) {
            startActivity(new Intent(context, TaskListActivity.class)
                    .putExtra("taskTag", ((TaskTag) parent.getAdapter().getItem(position)))
                    .putExtra("Power", Power));
        } else {
            startActivity(new Intent(context, RepostListActivity.class)
                    .putExtra("taskTag", ((TaskTag) parent.getAdapter().getItem(position)))
                    .putExtra("Power", Power));
        }
    }
}
