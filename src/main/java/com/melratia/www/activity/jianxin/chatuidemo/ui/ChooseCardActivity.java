/*
 * Shows the user's contacts, sorted and grouped by initial letter, and returns the one the user
 * picks. The "type" extra chooses the mode: "card" returns the chosen uid and its server name as
 * the activity result; any other value opens a chat with that contact, forwarding the title, url
 * and imageUrl extras, and then finishes. Contacts come from DemoHelper's contact map without its
 * four special entries. Their ids are sent to the server in one POST, and the list shows only
 * contacts the server returned. The adapter is created only after that response arrives, so the
 * list stays empty until then.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.domain.jianxindomain.FriendsResult;
import com.easemob.easeui.adapter.EaseContactAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.widget.EaseSidebar;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表页面
 */
public class ChooseCardActivity extends BaseActivity {

    private ListView sortListView;
    private EaseContactAdapter easeContactAdapter;
    private EaseSidebar sidebar;
    private List<EaseUser> contactList;
    private List<EaseUser> contactNewList;
    private List<FriendsDate> friendsDateList;
    private StringBuffer peopleIds;
    private String title;
    private String url;
    private String imageUrl;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_choose_card);

        // The "type" extra must be present, because equals is called on it directly.
        type=getIntent().getStringExtra("type");
        // In card mode the title, url and imageUrl extras are not read and stay null.
        if (!type.equals("card")){
            title=getIntent().getStringExtra("title");
            url=getIntent().getStringExtra("url");
            imageUrl=getIntent().getStringExtra("imageUrl");
        }
        findIds();
        initViews();
    }

    /*****
     * 获取控件ID
     *****/
    public void findIds(){
        sortListView=(ListView) findViewById(R.id.list);
        sidebar=(EaseSidebar)findViewById(R.id.sidebar);
        // Connects the letter sidebar to the ListView so that tapping a letter can move the list.
        sidebar.setListView(sortListView);
    }

    /*****
     * 一些基础UI
     *****/
    public void initViews(){
        contactList=new ArrayList<EaseUser>();
        contactNewList=new ArrayList<EaseUser>();
        // Starts the load; the list is filled later by the network callback in updateFriends.
        getContactList();
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each item comes from the adapter built in updateFriends, so every row is an
                // EaseUser.
                String username=((EaseUser) sortListView.getItemAtPosition(position)).getUsername();
                String userNick="";
                // friendsDateList is set before the adapter exists, so any row that can be clicked
                // has it. userNick stays empty when no record matches the username.
                for (FriendsDate friendsDate:friendsDateList) {

                    if (username.equals(String.valueOf(friendsDate.getUid()))){

                        userNick=friendsDate.getFriendName();
                        break;
                    }
                }
                if (type.equals("card")){
                    Intent intent = new Intent();
                    intent.putExtra("uid",username);
                    intent.putExtra("friendName",userNick);
                    ChooseCardActivity.this.setResult(RESULT_OK, intent);
                    ChooseCardActivity.this.finish();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(ChooseCardActivity.this, ChatActivity.class);
                    intent.putExtra("userId", username);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);
                    ChooseCardActivity.this.finish();
                }
            }
        });

    }

    /**
     * Rebuilds contactList from the helper's map, skipping the entries keyed item_new_friends,
     * item_groups, item_chatroom and item_robots. Each remaining contact gets its initial letter
     * before the server lookup.
     */
    private void getContactList() {
        contactList.clear();
        Map<String, EaseUser> users = DemoHelper.getInstance().getContactList();
        Iterator<Map.Entry<String, EaseUser>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, EaseUser> entry = iterator.next();
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")){
                EaseCommonUtils.setUserInitialLetter(entry.getValue());
                contactList.add(entry.getValue());
            }
        }

        updateFriends(contactList);
    }

    //查询好友信息
    public void updateFriends(List<EaseUser> easeUsers){
        List<Part> params = new ArrayList<Part>();

        peopleIds=new StringBuffer();
        // Joins the usernames with commas, for example "a,b,c", and adds no trailing separator.
        for (int i=0;i<easeUsers.size();i++){

            peopleIds.append(easeUsers.get(i).getUsername());
            if(i!=easeUsers.size()-1){
                peopleIds.append(",");
            }
        }
        params.add(new StringPart("uids", peopleIds.toString()));

        Ion.with(this)
                .load("POST","http://" + com.melratia.www.util.AppConfig.IP_10 + ":8082/m_getFriendNames_api")
                .addMultipartParts(params)
                .as(new TypeToken<FriendsResult>() {})
                .withResponse()
                .setCallback(new FutureCallback<Response<FriendsResult>>() {

                    @Override
                    public void onCompleted(Exception e, Response<FriendsResult> result) {
                        if(e!=null){
                            Toast.makeText(ChooseCardActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                        }else if(result.getResult()!=null){
                            // Status 1 means success; any other status shows the server's message,
                            // and a null parsed body is ignored.
                            if(result.getResult().getStatus()==1){

                                friendsDateList=result.getResult().getData();
                                if(friendsDateList!=null&&friendsDateList.size()>0){
                                    // For each returned record the first contact with the same uid
                                    // is taken. Only contacts that match a record are added to
                                    // contactNewList, so contacts the server omits are not shown.
                                    for (FriendsDate friendsDate:friendsDateList){

                                        for(EaseUser easeUser:contactList){
                                            if (easeUser.getUsername().equals(String.valueOf(friendsDate.getUid()))){
                                                // The server name is used only when the nickname is
                                                // null, empty or just the username; a nickname set
                                                // by the user is kept. The initial letter is then
                                                // computed again because the nickname changed.
                                                if (easeUser.getNick()==null||easeUser.getNick().length()<=0||easeUser.getNick().equals(easeUser.getUsername())){

                                                    easeUser.setNick(friendsDate.getFriendName());
                                                    EaseCommonUtils.setUserInitialLetter(easeUser);
                                                }
                                                contactNewList.add(easeUser);
                                                break;
                                            }
                                        }
                                    }
                                    // Sort order: letter groups in ascending order, contacts
                                    // within a group by nickname, and the "#" group last. For
                                    // example, letters B, #, A come out as A, B, #. If either
                                    // letter is null, the pair counts as equal.
                                    Collections.sort(contactNewList, new Comparator<EaseUser>() {

                                        @Override
                                        public int compare(EaseUser lhs, EaseUser rhs) {
                                            if( lhs.getInitialLetter()!=null&&rhs.getInitialLetter()!=null){
                                                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                                                    return lhs.getNick().compareTo(rhs.getNick());
                                                } else {
                                                    if ("#".equals(lhs.getInitialLetter())) {
                                                        return 1;
                                                    } else if ("#".equals(rhs.getInitialLetter())) {
                                                        return -1;
                                                    }
                                                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                                                }
                                            }else{
                                                return 0;
                                            }

                                        }
                                    });

                                    // Built only when the server returned at least one record;
                                    // otherwise no adapter is set and the list stays empty.
                                    easeContactAdapter = new EaseContactAdapter(ChooseCardActivity.this, R.layout.ease_row_contact, contactNewList);
                                    sortListView.setAdapter(easeContactAdapter);
                                }
                            }else{
                                Toast.makeText(ChooseCardActivity.this, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void back(View view) {
        finish();
    }
}
