/*
 * A hub screen for adding friends and groups. On creation it loads the first page of suggested
 * users and groups with two Ion POST requests, showing each in a full-height list with a "more"
 * footer. Tapping a footer opens SearchMoreActivity with type "0" for users or "1" for groups.
 * Tapping a user opens PersonDetailActivity, and tapping a group opens its chat if the signed-in
 * user is a member, or GroupAddActivity otherwise. Header rows lead to keyword search, the user's
 * own QR code, or a scanner whose result onActivityResult turns into a user or group id.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.adapter.FriendsAdapter;
import com.melratia.www.activity.jianxin.chatuidemo.adapter.GroupsAdapter;
import com.melratia.www.activity.jianxin.chatuidemo.domain.GroupData;
import com.melratia.www.activity.jianxin.chatuidemo.ui.qrcode.MyQRCodeActivity;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.domain.jianxindomain.FriendsResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.view.FullSizeListView;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the request code for the scanner started from the business header row, and
     * onActivityResult matches it.
     */
    public final int CAPTURE = 100;
    private FullSizeListView friends_list,groups_list;
    /**
     * Holds the latest user page; its size equals the footer's position in friends_list.
     */
    private List<FriendsDate> friendsDates = new ArrayList<FriendsDate>() ;
    private FriendsAdapter friendsAdapter;
    private LinearLayout ll_search;
    private LinearLayout ll_headview_business;
    private LinearLayout my_qrcode_ll;
    private TextView tv_addfriend_cancel;
    /**
     * Holds the latest group page; its size equals the footer's position in groups_list.
     */
    private List<GroupData.DataEntity> dataEntities = new ArrayList<GroupData.DataEntity>();
    private TextView mTextView , my_name;
    private GroupsAdapter groupsAdapter;
    private View mFooterView,groupFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_friends);
        findIds();
        initViews();
    }

    public void findIds(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mFooterView = inflater.inflate(R.layout.listview_footer, null);
        groupFooterView = inflater.inflate(R.layout.listview_footer_group, null);

        ll_search = (LinearLayout) findViewById(R.id.ll_addfriends_search);
        ll_headview_business = (LinearLayout) findViewById(R.id.ll_headview_business);
        my_qrcode_ll = (LinearLayout) findViewById(R.id.my_qrcode_ll);
        tv_addfriend_cancel = (TextView) findViewById(R.id.tv_addfriend_cancel);
        mTextView = (TextView) findViewById(R.id.add_list_friends);
        my_name = (TextView) findViewById(R.id.my_name);
        friends_list = (FullSizeListView) findViewById(R.id.friends_list);
        // The footer is added before any adapter is set, which older ListView versions require. It
        // sits after the last data row, at a position equal to the data count.
        friends_list.addFooterView(mFooterView);
        groups_list = (FullSizeListView) findViewById(R.id.groups_list);
        groups_list.addFooterView(groupFooterView);
        // Both loads start here, each for page 1 with no keyword. Their callbacks set the adapters
        // later, so the lists are empty until the responses arrive.
        ionGetFriendsList(1,"");
        ionGetList(1,"");
        friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with 3 users, rows 0 to 2 open a profile and row 3, the footer,
                // opens the full user search.
                if (position==friendsDates.size()){
                    startActivity(new Intent(AddFriendsActivity.this, SearchMoreActivity.class).putExtra("type","0"));
                }else {
                    startActivity(new Intent(AddFriendsActivity.this, PersonDetailActivity.class).putExtra("username", String.valueOf(friendsAdapter.getItem(position).getUid())));
                }

            }
        });
        groups_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==dataEntities.size()){
                    startActivity(new Intent(AddFriendsActivity.this, SearchMoreActivity.class).putExtra("type","1"));
                }else {
                    //判断是否在群组里
                    boolean isJoin = false;
                    // Membership is found by scanning the group's affiliations for the current
                    // chat user name, and the loop stops at the first match.
                    for (GroupData.DataEntity.AffiliationsEntity affiliationsEntity : groupsAdapter.getItem(position).getAffiliations()) {
                        if (affiliationsEntity.getMemberName().equals(EMChatManager.getInstance().getCurrentUser())) {
                            isJoin = true;
                            break;
                        }
                    }
                    if (isJoin) {
                        Intent intent = new Intent(AddFriendsActivity.this, ChatActivity.class);
                        // chatType 2 plus the group id under "userId" opens the group
                        // conversation. It starts with request code 0, which onActivityResult does
                        // not handle.
                        intent.putExtra("chatType", 2);
                        intent .putExtra("userId", groupsAdapter.getItem(position).getGroupid());
                        startActivityForResult(intent, 0);
                    } else {
                        // Non-members get the whole group entity passed as an extra for the join
                        // screen.
                        startActivity(new Intent(AddFriendsActivity.this, GroupAddActivity.class).putExtra("groupinfo",groupsAdapter.getItem(position)));
                    }
                }
            }
        });
    }

    public void initViews() {
        ll_search.setOnClickListener(this);
        tv_addfriend_cancel.setOnClickListener(this);
        ll_headview_business.setOnClickListener(this);
        my_qrcode_ll.setOnClickListener(this);
        // A null username falls back to placeholder text followed by the uid.
        my_name.setText("我的用户名:" + (ApplicationParams.user.getUsername() == null ? "未知用户"+ApplicationParams.user.getUid() : ApplicationParams.user.getUsername()));

        mTextView.setText("添加好友");
    }

    @Override
    public void onClick(View v) {
        // One handler serves all four header views, chosen by view id; any other id does nothing.
        int id = v.getId();
        if (id == R.id.ll_addfriends_search) {
            startActivity(new Intent(this, AddContactActivity.class));
        } else if (id == R.id.tv_addfriend_cancel) {
            finish();
        } else if (id == R.id.ll_headview_business) {
            startActivityForResult(new Intent(this, CaptureActivity.class), CAPTURE);
        } else if (id == R.id.my_qrcode_ll) {
            startActivity(new Intent(this, MyQRCodeActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, and only the scanner request code is acted on.
        if (RESULT_OK == resultCode){
            switch ( requestCode){
                case CAPTURE:
                    // A null result intent is skipped, so no screen opens.
                    if (data != null){
                        String uid_ = data.getStringExtra("scan_result");
                        // A payload counts as one of this app's codes only if it contains
                        // "melratia". That marker is removed. If "group" also appears, it is
                        // removed too and the rest is a group id; otherwise the rest is a user id.
                        // Example: "buildfacegroup42" opens group "42", and "melratia7" opens
                        // user "7".
                        if (uid_.contains("melratia")){
                            String userId = uid_.replace("melratia","");
                            if (uid_.contains("group")){
                                userId = userId.replace("group","");
                                startActivity(new Intent(AddFriendsActivity.this,GroupAddActivity.class).putExtra("groupid", userId));
                            }else {
                                startActivity(new Intent(AddFriendsActivity.this, PersonDetailActivity.class).putExtra("username",userId));
                            }
                        }else{
                            Toast.makeText(this,"非建筑网用户二维码",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads one page of users filtered by key_word, sent as multipart form data. Only page 1 with
     * an empty keyword is requested from this screen.
     */
    public void ionGetFriendsList(int page,String key_word){
        Ion.with(this).load("POST", ApplicationParams.api_url_jianxin_search_friends)
                .setMultipartParameter("pageNo",String.valueOf(page))
                .setMultipartParameter("searchKey",key_word)
                .as(new TypeToken<FriendsResult>(){})
                .setCallback(new FutureCallback<FriendsResult>() {
                    @Override
                    public void onCompleted(Exception e, FriendsResult result) {
                        if (e == null) {
                            // A null parsed body without an error is dropped with no message.
                            if (result != null){
                                if (result.getStatus() == 1) {
                                    // Null data becomes an empty list, so friendsDates is never
                                    // null after a successful status.
                                    friendsDates = result.getData() != null ? result.getData() : new ArrayList<FriendsDate>();
                                    // Together these checks create the adapter once, on the first
                                    // non-empty page. When an adapter already exists, the new list
                                    // is stored in friendsDates but not given to it.
                                    if (friendsDates.size() != 0 || friendsAdapter != null ){
                                        if(friendsAdapter == null){
                                            friendsAdapter = new FriendsAdapter(AddFriendsActivity.this, friendsDates);
                                            friends_list.setAdapter(friendsAdapter);
                                        }
                                    }
                                } else {
                                    Toast.makeText(AddFriendsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else {
                            // Any transport or parse error ends here with a generic connection
                            // message.
                            Toast.makeText(AddFriendsActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads groups the same way ionGetFriendsList loads users, except the keyword is sent as
     * groupName and the error text comes from getMsg.
     */
    public void ionGetList(int page,String key_word){
        Ion.with(this).load("POST", ApplicationParams.api_url_jianxin_search_groups)
                .setMultipartParameter("pageNo",String.valueOf(page))
                .setMultipartParameter("groupName",key_word)
                .as(new TypeToken<GroupData>(){})
                .setCallback(new FutureCallback<GroupData>() {
                    @Override
                    public void onCompleted(Exception e, GroupData result){
                        if (e == null) {
                            if (result != null){
                                if (result.getStatus() == 1) {
                                    dataEntities = result.getData() != null ? result.getData() : new ArrayList<GroupData.DataEntity>();
                                    // The adapter follows the same rule as the user list: it is
                                    // created once, on the first non-empty page.
                                    if (dataEntities.size() != 0 || groupsAdapter != null ){
                                        if(groupsAdapter == null){
                                            groupsAdapter = new GroupsAdapter(AddFriendsActivity.this, dataEntities);
                                            groups_list.setAdapter(groupsAdapter);
                                        }
                                    }
                                } else {
                                    Toast.makeText(AddFriendsActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else {
                            Toast.makeText(AddFriendsActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
