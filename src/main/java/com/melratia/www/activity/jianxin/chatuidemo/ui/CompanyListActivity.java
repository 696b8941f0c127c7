/*
 * Lists the user's contacts that the server marks as company colleagues: homepage flag set and a
 * company id other than "0". Blacklisted usernames and placeholder entries are left out. onCreate
 * reads optional share extras, findIds reads the blacklist, and initViews loads the local contacts
 * and posts their usernames to the server. The reply decides which contacts are kept, fills in
 * missing nicknames and then fills the sorted list. Tapping a contact either opens a chat carrying
 * the share (when a title was passed) or opens that person's detail page.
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
import com.easemob.chat.EMContactManager;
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

public class CompanyListActivity extends BaseActivity {

    /** Sidebar */
    private EaseSidebar sidebar;

    /** data set */
    private EaseContactAdapter easeContactAdapter;

    /** ListView */
    private ListView sortListView;

    /**
     * contactList is every local contact that passed the key and blacklist checks. contactNewList
     * is the colleague subset that the adapter shows.
     */
    private List<EaseUser> contactList;
    private List<EaseUser> contactNewList;
    private List<String> blackList;

    private List<FriendsDate> friendsDateList;
    private StringBuffer peopleIds;

    /**
     * These three share extras are null when the activity is opened without them. A null title
     * selects the detail-page branch on click.
     */
    private String title;
    private String url;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_company_list);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");
        findIds();
        initViews();
    }

    public void findIds(){
        sortListView = (ListView) findViewById(R.id.list);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(sortListView);
        // The blacklist is read once at creation. If it is null, no contact counts as blacklisted.
        blackList = EMContactManager.getInstance().getBlackListUsernames();
    }

    public void initViews(){
        contactList = new ArrayList<>();
        contactNewList = new ArrayList<>();
        getContactList();

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseUser user = (EaseUser) sortListView.getItemAtPosition(position);
                String uid = user.getUsername();
                // When a title was given, the share goes to a chat and this screen closes.
                // Otherwise the detail page opens on top, and this list stays so back returns to
                // it.
                if(title!=null){
                    Intent intent = new Intent();
                    intent.setClass(CompanyListActivity.this,ChatActivity.class);
                    intent.putExtra("userId",uid);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("imageUrl",imageUrl);
                    startActivity(intent);
                    finish();
                }else{
                    startActivity(new Intent(CompanyListActivity.this, PersonDetailActivity.class).putExtra("username", uid));
                }

            }
        });
    }

    private void getContactList() {
        contactList.clear();
        //获取本地好友列表
        Map<String, EaseUser> users = DemoHelper.getInstance().getContactList();
        Iterator<Map.Entry<String, EaseUser>> iterator = users.entrySet().iterator();
        //filter out invisible users
        while (iterator.hasNext()) {
            Map.Entry<String, EaseUser> entry = iterator.next();
            // The same four placeholder keys are skipped as in ChooseShareActivity. The blacklist
            // check is applied only when a list was obtained.
            if(!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")
                    && (blackList==null
                    || !blackList.contains(entry.getKey()))){
                contactList.add(entry.getValue());
            }
        }
        // The visible list is built only once the server replies, so the screen is empty until
        // then.
        updateFriends(contactList);
    }

    public void updateFriends(List<EaseUser> easeUsers){
        List<Part> params = new ArrayList<>();
        peopleIds = new StringBuffer();
        // Builds a comma-joined username list, e.g. "a,b,c". With no contacts it sends "".
        for(int i=0;i<easeUsers.size();i++){
            peopleIds.append(easeUsers.get(i).getUsername());
            if (i != easeUsers.size() - 1) {
                peopleIds.append(",");
            }
        }
        params.add(new StringPart("uids", peopleIds.toString()));

        Ion.with(this)
                .load("POST", "http://" + com.melratia.www.util.AppConfig.IP_10 + ":8082/m_getFriendNames_api")
                .addMultipartParts(params)
                        //Ion 内置解析Json方法
                .as(new TypeToken<FriendsResult>() {
                }).withResponse()
                .setCallback(new FutureCallback<Response<FriendsResult>>() {
                    @Override
                    public void onCompleted(Exception e,
                                            Response<FriendsResult> result) {
                        // On a network or parse error a toast is shown and no adapter is set.
                        if (e != null) {
                            Toast.makeText(CompanyListActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.getResult() != null) {
                            // Only status 1 is treated as success. Any other status shows the
                            // server's message.
                            if(result.getResult().getStatus()==1){
                                friendsDateList=result.getResult().getData();
                                if(friendsDateList!=null){
                                    // Null or empty data leaves the list without an adapter.
                                    if(friendsDateList.size()>0){
                                        for(FriendsDate friendsDate:friendsDateList){
                                            //判断是否为朋友及是否同一个公司
                                            if(friendsDate.isIf_homepage()&&!"0".equals(String.valueOf(friendsDate.getCompanyID()))){
                                                for(EaseUser user:contactList){
                                                    if(user.getUsername().equals(String.valueOf(friendsDate.getUid()))){
                                                        // The server name is applied only when the local
                                                        // nickname is missing, empty or equal to the
                                                        // username. The initial letter is then refreshed for
                                                        // sorting and the sidebar.
                                                        if(user.getNick() == null||user.getNick().length() <= 0||user.getNick().equals(user.getUsername())){
                                                            user.setNick(friendsDate.getFriendName());
                                                            EaseCommonUtils.setUserInitialLetter(user);
                                                        }
                                                        contactNewList.add(user);
                                                        // Only the first matching contact is used for each
                                                        // server entry.
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                        // sorting
                                        Collections.sort(contactNewList, new Comparator<EaseUser>() {

                                            @Override
                                            public int compare(EaseUser lhs, EaseUser rhs) {
                                                if(lhs.getInitialLetter() != null && rhs.getInitialLetter() != null){
                                                    if(lhs.getInitialLetter().equals(rhs.getInitialLetter()))
                                                        return lhs.getNick().compareTo(rhs.getNick());
                                                    else{
                                                        //注：此处小写字母与大写字母的排序
                                                        if("#".equals(lhs.getInitialLetter())){
                                                            return 1;
                                                        }else if("#".equals(rhs.getInitialLetter())){
                                                            return -1;
                                                        }
                                                        return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                                                    }

                                                }else{
                                                    return 0;
                                                }
                                            }
                                        });

                                        // The adapter is created once here, so the sidebar jumps
                                        // work over this sorted list.
                                        easeContactAdapter = new EaseContactAdapter(CompanyListActivity.this, R.layout.ease_row_contact, contactNewList);
                                        sortListView.setAdapter(easeContactAdapter);
                                    }
                                }

                            }else{
                                Toast.makeText(CompanyListActivity.this, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void back(View view){
        finish();
    }
}
