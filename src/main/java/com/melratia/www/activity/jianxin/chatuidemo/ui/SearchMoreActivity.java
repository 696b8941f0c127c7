/*
 * Shows a paged, searchable list of either users or groups to add, chosen by the "type" intent
 * extra: "0" means users and anything else means groups. A first load, a new search or a pull-down
 * resets page to 1 and drops the current adapter, so the Ion callback builds a fresh one. A
 * pull-up advances page, and the callback hands the new rows to the existing adapter. The fields
 * page, searchKey and isNoData and the two adapters are shared by the listeners and the callbacks,
 * and a null adapter is how a callback tells a first page from a later one. A page shorter than
 * ten rows, or an empty later page, sets isNoData, after which pull-up sends no more requests.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.adapter.FriendsAdapter;
import com.melratia.www.activity.jianxin.chatuidemo.adapter.GroupsAdapter;
import com.melratia.www.activity.jianxin.chatuidemo.domain.GroupData;
import com.melratia.www.activity.jianxin.chatuidemo.utils.OnRefreshComplete;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.domain.jianxindomain.FriendsResult;
import com.melratia.www.util.ApplicationParams;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/** 更多的好友或群
 *
 */
public class SearchMoreActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView friends_list;
    private EditText edit_note;			// 搜索
    private TextView type_of_more;    //显示类型的文本
    private FriendsAdapter friendsAdapter;
    private GroupsAdapter groupsAdapter;
    /**
     * Holds only the rows of the most recent page from the server, not everything shown;
     * onPullUpToRefresh checks its size to decide whether to advance page.
     */
    private List<FriendsDate> friendsDates = new ArrayList<FriendsDate>();
    private List<GroupData.DataEntity> dataEntities = new ArrayList<GroupData.DataEntity>();
    private String type;
    /**
     * 1-based page number sent as pageNo; every new search and every pull-down sets it back to 1.
     */
    private int page = 1;
    /**
     * Set when a page comes back with fewer than ten rows or empty; while it is true, pull-up only
     * shows a toast and ends the refresh without sending a request.
     */
    private boolean isNoData;   //没有更多数据了
    /**
     * Starts empty, so the first load sends an empty search key; the TextWatcher below keeps it
     * equal to the text in the search box.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more);

        // Keeps the soft keyboard closed when the screen opens, even though the search box can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A missing extra gives null, which every check below treats as the group case, because
        // only "0" selects users.
        type = getIntent().getStringExtra("type");

        friends_list = (PullToRefreshListView) findViewById(R.id.friends_list);
        edit_note = (EditText) findViewById(R.id.edit_note);
        type_of_more = (TextView) findViewById(R.id.type_of_more);

        // BOTH turns on pull-down, which restarts from page 1, and pull-up, which loads the next
        // page; each goes to one of the two OnRefreshListener2 methods below.
        friends_list.setMode(PullToRefreshBase.Mode.BOTH);
        friends_list.setOnRefreshListener(this);

        //设置点击监听
        friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断类型，如果是加好友，则直接跳到个人信息界面
                if (!"0".equals(type)) {  //群：已加入则进入群聊，否则跳到加群界面
                    boolean isJoin = false;
                    // The pull-to-refresh list puts its own header row at position 0, so position
                    // - 1 is the adapter index. The user counts as joined when any affiliation's
                    // member name equals the logged-in chat user.
                    for (GroupData.DataEntity.AffiliationsEntity entity : groupsAdapter.getItem(position - 1).getAffiliations()) {
                        if (entity.getMemberName().equals(EMChatManager.getInstance().getCurrentUser())) {
                            isJoin = true;
                            break;
                        }
                    }
                    if (isJoin) {
                        // Joined groups open ChatActivity directly with chatType 2 and the group
                        // id passed as userId; other groups open GroupAddActivity with the whole
                        // group entity.
                        Intent intent = new Intent(SearchMoreActivity.this, ChatActivity.class);
                        // it is group chat
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", groupsAdapter.getItem(position - 1).getGroupid());
                        startActivityForResult(intent, 0);
                    } else {
                        startActivity(new Intent(SearchMoreActivity.this, GroupAddActivity.class)
                                .putExtra("groupinfo", groupsAdapter.getItem(position - 1)));
                    }
                }else{  //否则跳到好友信息界面
                    // Users open their profile screen, keyed by their uid as a string.
                    startActivity(new Intent(SearchMoreActivity.this, PersonDetailActivity.class)
                            .putExtra("username", String.valueOf(friendsAdapter.getItem(position-1).getUid())));
                }
            }
        });


        // The first request uses page 1 and the still-empty searchKey.
        if ("0".equals(type)) { //好友
            type_of_more.setText("更多好友等待你添加");
            ionGetFriendsList(page,searchKey);
        } else {
            type_of_more.setText("更多很棒的好友群等待你添加");
            ionGetGroupsList(page,searchKey);
        }


        edit_note.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;

                // Only the keyboard's search action is handled; for any other action it returns
                // false, so the EditText applies its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_note.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the input is checked, so it also closes when
                    // the empty-input toast appears.
                    imm.hideSoftInputFromWindow(SearchMoreActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if ("".equals(edit_note.getText().toString())) {
                        Toast.makeText(SearchMoreActivity.this, "请输入关键字~", Toast.LENGTH_SHORT).show();
                        isHandled = true;
                    } else {
                        searchKey = edit_note.getText().toString();
                        isNoData = false;   //恢复更多数据

                        // Nulling the adapter makes the next callback treat the reply as a first
                        // page and install a new adapter instead of adding to the old rows. For
                        // example, searching after scrolling to page 3 requests page 1 and
                        // replaces the whole list.
                        page = 1;
                        if ("0".equals(type)) {
                            friendsAdapter = null;
                            ionGetFriendsList(page,searchKey); //重新加载数据
                        } else {
                            groupsAdapter = null;
                            ionGetGroupsList(page,searchKey); //获取群列表
                        }

                        isHandled = true;
                    }
                }
                return isHandled;
            }
        });

        //获取关键字
        edit_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates searchKey, so a later pull-down or pull-up uses the typed
                // text even if the search key was never pressed; an edit sends no request by
                // itself.
                searchKey = edit_note.getText().toString();
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same reset as a new search from the keyboard, but using whatever searchKey currently
        // holds.
        isNoData = false;
        page = 1;
        if ("0".equals(type)) { // 好友
            friendsAdapter = null;
            ionGetFriendsList(page,searchKey); //重新加载数据
        } else {
            groupsAdapter = null;
            ionGetGroupsList(page,searchKey); //获取群列表
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: page 1 returned 10 rows, so pull-up asks for page 2; if page 2 returns 6 rows,
        // isNoData becomes true and the next pull-up stops here.
        if (isNoData) {
            Toast.makeText(SearchMoreActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
            OnRefreshComplete.complete(friends_list);
        } else {
            if ("0".equals(type)) { // 好友
                // page advances only when the previous page had rows; after an empty page the same
                // page number is requested again.
                if(friendsDates!=null&&friendsDates.size()>0){
                    page++;
                }
                ionGetFriendsList(page,searchKey); //获取好友列表
            } else { //群
                if(dataEntities!=null&&dataEntities.size()>0){
                    page++;
                }
                ionGetGroupsList(page,searchKey); //获取群列表
            }
        }
    }

    /** 获取好友列表
     * @param searchKey
     * @param page
     */
    public void ionGetFriendsList(int page,String searchKey) {
        // Posts pageNo and searchKey as multipart fields and parses the JSON reply into
        // FriendsResult. Ion delivers the callback on the main thread, so it can change views
        // directly, and it checks whether friendsAdapter is null to decide whether to create the
        // list or extend it.
        Ion.with(this)
                .load("POST", ApplicationParams.api_url_jianxin_search_friends)
                .setMultipartParameter("pageNo",String.valueOf(page))
                .setMultipartParameter("searchKey",searchKey)
                .as(new TypeToken<FriendsResult>() {
                })
                .setCallback(new FutureCallback<FriendsResult>() {
                    @Override
                    public void onCompleted(Exception e, FriendsResult result) {
                        // Ends the pull spinner first, so the list leaves its refreshing state
                        // whatever the outcome.
                        friends_list.onRefreshComplete();
                        if (e == null) {
                            if (result != null) {
                                if (result.getStatus() == 1) { //正常返回
                                    // A null data field is treated as an empty page.
                                    friendsDates = result.getData() != null ? result.getData() : new ArrayList<FriendsDate>();
                                    // An empty first page sets no adapter and clears the list.
                                    if (friendsDates.size() == 0 && friendsAdapter == null) {
                                        //没有找到联系人
                                        friends_list.setAdapter(null);
                                    } else {
                                        // An empty list can only reach this point when an adapter
                                        // already exists, so it is an empty later page and ends
                                        // paging.
                                        if (friendsDates == null || friendsDates.size() == 0) {
                                            isNoData = true;
                                            Toast.makeText(SearchMoreActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Ten is treated as the full page size: a first page
                                            // of 4 rows is shown and also marks the end.
                                            if (friendsDates.size() < 10) { //如果数据少于10则暂无更多数据
                                                isNoData = true;
                                            }

                                            if (friendsAdapter == null) {
                                                friendsAdapter = new FriendsAdapter(SearchMoreActivity.this, friendsDates);
                                                friends_list.setAdapter(friendsAdapter);
                                            } else { //添加数据
                                                friendsAdapter.onDateChange(friendsDates);
                                            }
                                        }
                                    }
                                } else {
                                    // A status other than 1 shows the server's message and leaves
                                    // the shown rows as they were.
                                    Toast.makeText(SearchMoreActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Any exception from the request or from parsing is reported as no
                            // matching people.
                            Toast.makeText(SearchMoreActivity.this, "没有找到相关人~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** 获取群列表
     * @param searchKey
     * @param page
     */
    public void ionGetGroupsList(int page,String searchKey) {

        // Works like ionGetFriendsList, but sends the key as groupName, parses GroupData and
        // updates dataEntities and groupsAdapter.
        Ion.with(this)
                .load("POST", ApplicationParams.api_url_jianxin_search_groups)
                .setMultipartParameter("pageNo",String.valueOf(page))
                .setMultipartParameter("groupName",searchKey)
                .as(new TypeToken<GroupData>() {
                })
                .setCallback(new FutureCallback<GroupData>() {
                    @Override
                    public void onCompleted(Exception e, GroupData result) {
                        friends_list.onRefreshComplete();
                        if (e == null) {
                            if (result != null) {
                                if (result.getStatus() == 1) { //正常返回
                                    dataEntities = result.getData() != null ? result.getData() : new ArrayList<GroupData.DataEntity>();
                                    // An empty first page clears the list instead of building an
                                    // adapter.
                                    if (dataEntities.size() == 0 && groupsAdapter == null) {
                                        //没有找到群
                                        friends_list.setAdapter(null);
                                    } else {
                                        if (dataEntities == null || dataEntities.size()==0) {
                                            isNoData = true;
                                            Toast.makeText(SearchMoreActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (dataEntities.size() < 10) { //如果数据少于10则暂无更多数据
                                                isNoData = true;
                                            }

                                            if (groupsAdapter == null) {
                                                groupsAdapter = new GroupsAdapter(SearchMoreActivity.this, dataEntities);
                                                friends_list.setAdapter(groupsAdapter);
                                            } else { //添加数据
                                                groupsAdapter.onDateChange(dataEntities);
                                            }
                                        }
                                    }
                                } else {
                                    // Group replies carry their error text in getMsg rather than
                                    // getMessage.
                                    Toast.makeText(SearchMoreActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(SearchMoreActivity.this, "没有找到相关群~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
