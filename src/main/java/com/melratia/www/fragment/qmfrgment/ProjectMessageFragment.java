/*
 * Lists one kind of project message and opens the matching detail screen when an item is tapped.
 * newInstance stores the list and a type string as arguments, onCreate reads them back, and
 * onCreateView binds them through updateMessages, which callers can also use to swap in a new list
 * later. For "任务汇报" a tap opens the report directly; for "我的任务" the fragment first asks the server
 * for the user's role on that task and maps it to a Power level passed to the task detail screen.
 */
package com.melratia.www.fragment.qmfrgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.QualityManagement.ReportDetailActivity;
import com.melratia.www.activity.QualityManagement.TaskDetailActivity;
import com.melratia.www.adapter.ProjectMessageAdapter;
import com.melratia.www.domain.QCMessage;
import com.melratia.www.domain.qmdomain.UserRole;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProjectMessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectMessageFragment extends Fragment implements AdapterView.OnItemClickListener{
    // the fragment initialization parameters
    private static final String LIST_DATA = "messageList";
    private static final String LIST_TYPE = "listType";

    /**
     * Also the source for onItemClick positions, so it must stay the same list the adapter was
     * built from; updateMessages keeps the two in step.
     */
    private List<QCMessage> messageList;
    private ProjectMessageAdapter projectMessageAdapter;
    private ListView messageListView;
    private Context context;
    /**
     * Passed to the adapter and used in onItemClick to choose the action; types other than the two
     * handled there make taps do nothing.
     */
    private String type;
    private ProgressDialog progressDialog;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProjectMessageFragment.
     */
    public static ProjectMessageFragment newInstance(String type, List<QCMessage> messageList) {
        ProjectMessageFragment fragment = new ProjectMessageFragment();
        Bundle args = new Bundle();
        // The cast requires callers to pass an ArrayList, since the Bundle stores it as
        // Serializable.
        args.putSerializable(LIST_DATA, (ArrayList<QCMessage>)messageList);
        args.putString(LIST_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fresh adapter instead of notifying the old one; messageListView must exist, so this
     * is only valid after onCreateView.
     */
    public void updateMessages(List<QCMessage> messageList){
        this.messageList = messageList;
        projectMessageAdapter = new ProjectMessageAdapter(context, this.messageList, type);
        messageListView.setAdapter(projectMessageAdapter);
    }

    public ProjectMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            messageList = (ArrayList<QCMessage>) getArguments().getSerializable(LIST_DATA);
            type = getArguments().getString(LIST_TYPE);
        }
        // context is already set because onAttach runs before onCreate.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_message, container, false);
        messageListView = (ListView) view.findViewById(R.id.messageList);
        messageListView.setOnItemClickListener(this);
        updateMessages(messageList);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // type must be non-null here, which holds when the fragment was made through newInstance.
        if(type.equals("任务汇报")){
            startActivity(new Intent(context,ReportDetailActivity.class).putExtra("reportId", messageList.get(position).getTypeId()));
        }else if(type.equals("我的任务")){
            getUserRole(messageList.get(position).getTypeId());
        }
    }

    private void startTaskDetailActivity(int taskId, int Power){
        startActivity(new Intent(context, TaskDetailActivity.class).putExtra("taskId",taskId).putExtra("Power",Power));
    }

    /**
     * Posts sid and taskId and maps the returned role to a Power value: CREATOR gives 0, MANAGER 1
     * and EXECUTOR 2, while any other role shows a retry toast and opens nothing. A status other
     * than 1 shows the server's message, and a failed request prints the error and shows a toast.
     */
    private void getUserRole(final int taskId){
        progressDialog.show();
        Ion.with(this)
                .load(ApplicationParams.api_url_get_user_role)
                .setMultipartParameter("sid", ApplicationParams.mobile_sid)
                .setMultipartParameter("taskId", String.valueOf(taskId))
                .as(new TypeToken<UserRole>() {
                })
                .setCallback(new FutureCallback<UserRole>() {
                    @Override
                    public void onCompleted(Exception e, UserRole result) {
                        progressDialog.dismiss();
                        if(e == null){
                            if(1 == result.getStatus()){
                                switch (result.getRole()){
                                    case "CREATOR":
                                        startTaskDetailActivity(taskId,0);
                                        break;
                                    case "MANAGER":
                                        startTaskDetailActivity(taskId, 1);
                                        break;
                                    case "EXECUTOR":
                                        startTaskDetailActivity(taskId, 2);
                                        break;
                                    default:
                                        Toast.makeText(context, "验证权限失败，请重试",Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                // Logged for every role, including an unknown one, once the status
                                // is 1.
                                Log.d("quality message --->",result.toString());
                            }else{
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            e.printStackTrace();
                            Toast.makeText(context,"网络请求失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
