/*
 * Lets the user pick a contact as the target of a share, or as a card whose id and name go back to
 * the caller. onCreate reads the "type" extra and, unless it is "card", also reads the title, url
 * and imageUrl to share. initViews adds a header with stranger and company rows and loads the
 * local contacts. updateFriends then posts their usernames to the server. When the reply arrives
 * it fills in missing nicknames, keeps the friends that are not company colleagues, sorts them and
 * only then sets the list adapter. Tapping a contact either returns a result or opens ChatActivity
 * with the share extras, and the header rows hand those extras on to the group, stranger or
 * company lists.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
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
 * Any destination that is picked ends this activity with finish(), so going back from the next
 * screen skips it.
 */
public class ChooseShareActivity extends BaseActivity implements View.OnClickListener {

    private TextView chooseGroup;

    /** Sidebar */
    private EaseSidebar sidebar;

    /** data set */
    private EaseContactAdapter easeContactAdapter;

    /** ListView */
    private ListView sortListView;

    /** search EditText */
    private EditText query;

    /** button to clear the search box */
    private ImageButton clearSearch;

    /**
     * contactList holds every visible local contact. contactNewList holds only the subset kept
     * after the server reply, and it is the list the adapter shows.
     */
    private List<EaseUser> contactList;
    private List<EaseUser> contactNewList;

    /**
     * This is the server reply, kept so the click handler can look up the friend name for a chosen
     * uid.
     */
    private List<FriendsDate> friendsDateList;
    /**
     * Rebuilt on each updateFriends call as the comma-separated usernames sent to the server.
     */
    private StringBuffer peopleIds;

    /**
     * The value "card" switches the activity to result mode: the picked contact's uid and name are
     * returned instead of a chat being opened.
     */
    private String type;

    private String title;
    private String url;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_share);
        type=getIntent().getStringExtra("type");
        // The share extras are read only outside card mode. In card mode they stay null, and the
        // header rows pass those nulls on.
        if(!type.equals("card")){
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            imageUrl =getIntent().getStringExtra("imageUrl");
        }
        findIds();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_group_tv:
                // The group chooser gets the same share extras, so sharing continues there.
                Intent i = new Intent(this,GroupsActivity.class);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("imageUrl", imageUrl);
                startActivity(i);
                finish();
                break;
            case R.id.strange_item://陌生人
                Intent strange = new Intent(ChooseShareActivity.this,StrangeActivity.class);
                strange.putExtra("title", title);
                strange.putExtra("url", url);
                strange.putExtra("imageUrl", imageUrl);
                startActivity(strange);
                finish();
                break;
            case R.id.company_item://企业同事
                Intent comp = new Intent(ChooseShareActivity.this,CompanyListActivity.class);
                comp.putExtra("title", title);
                comp.putExtra("url", url);
                comp.putExtra("imageUrl", imageUrl);
                startActivity(comp);
                finish();
                break;
        }
    }

    public void findIds(){
        chooseGroup = (TextView)findViewById(R.id.choose_group_tv);
        sortListView = (ListView) findViewById(R.id.list);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(sortListView);
        //search
        query = (EditText) findViewById(R.id.query);
        // button to clear content in search bar
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
    }

    public void initViews(){
        contactList = new ArrayList<EaseUser>();
        contactNewList = new ArrayList<>();
        chooseGroup.setOnClickListener(this);
        // The shared contacts header is reused. The application, group and black rows are hidden
        // here, and only the stranger and company rows are wired to onClick.
        View headerView = LayoutInflater.from(this).inflate(R.layout.em_contacts_header,null);
        headerView.findViewById(R.id.application_item).setVisibility(View.GONE);
        headerView.findViewById(R.id.group_item).setVisibility(View.GONE);
        headerView.findViewById(R.id.strange_item).setOnClickListener(this);
        headerView.findViewById(R.id.company_item).setOnClickListener(this);
        headerView.findViewById(R.id.black_item).setVisibility(View.GONE);
        // The header is added before the adapter is set in the network callback, so it takes
        // position 0. The click handler therefore reads items through
        // sortListView.getItemAtPosition, which accounts for this offset, rather than through the
        // adapter.
        sortListView.addHeaderView(headerView);
        getContactList();

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseUser user = (EaseUser) sortListView.getItemAtPosition(position);
                String uid = user.getUsername();
                String friendName="";
                // Linear scan of the server data for the matching uid. If none matches, friendName
                // stays the empty string.
                for(FriendsDate friendsDate:friendsDateList){
                    if(uid.equals(String.valueOf(friendsDate.getUid()))){
                        friendName=friendsDate.getFriendName();
                        break;
                    }
                }
                // Card mode hands uid and friendName back to the caller through setResult and does
                // not open a chat.
                if(type.equals("card")){
                    Intent intent = new Intent();
                    intent.putExtra("uid",uid);
                    intent.putExtra("friendName",friendName);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    // Share mode opens a chat with the chosen user and passes on the title, url
                    // and imageUrl to share.
                    Intent intent = new Intent();
                    intent.setClass(ChooseShareActivity.this,ChatActivity.class);
                    intent.putExtra("userId",uid);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);
                    finish();
                }

            }
        });

        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box has text. INVISIBLE keeps its space
                // in the layout.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //filter the list when enter is pressed
        query.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Filtering runs only when Enter is pressed, not on every keystroke. Returning
                // false lets the EditText handle the key as usual.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    //hide the softkeyboard
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(ChooseShareActivity.this.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    CharSequence test = query.getText().toString();
                    // The adapter exists only after a successful server reply, so pressing Enter
                    // before then only hides the keyboard.
                    if (easeContactAdapter != null) {
                        easeContactAdapter.getFilter().filter(test);
                    }
                }
                return false;
            }
        });
        //add clearsearch listener
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query.getText().clear();
                if (easeContactAdapter != null) {
                    // Filtering with an empty string brings back the full sorted list.
                    easeContactAdapter.getFilter().filter("");
                }
            }
        });
    }

    private void getContactList() {
        contactList.clear();

        Map<String, EaseUser> users = DemoHelper.getInstance().getContactList();
        Iterator<Map.Entry<String, EaseUser>> iterator = users.entrySet().iterator();
        //filter out invisible users
        while (iterator.hasNext()) {
            Map.Entry<String, EaseUser> entry = iterator.next();
            // These four keys are placeholder entries in the contact map, not real users, so they
            // are skipped.
            if(!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")){
                // The initial letter is computed from the current nickname. It is recomputed later
                // if the server supplies a new nickname.
                EaseCommonUtils.setUserInitialLetter( entry.getValue());
                contactList.add(entry.getValue());
            }
        }
        updateFriends(contactList);

    }

    public void updateFriends(List<EaseUser> easeUsers){
        List<Part> params = new ArrayList<Part>();
        peopleIds = new StringBuffer();
        // Joins the usernames with commas and no trailing comma, e.g. users a, b, c give "a,b,c".
        // An empty list sends "".
        for(int i=0;i<easeUsers.size();i++){
            peopleIds.append(easeUsers.get(i).getUsername());
            if (i != easeUsers.size() - 1) {
                peopleIds.append(",");
            }
        }
        params.add(new StringPart("uids", peopleIds.toString()));

        // Asynchronous multipart POST with a single "uids" part. Ion parses the JSON body into
        // FriendsResult via the Gson TypeToken, and withResponse wraps it so the callback gets a
        // Response.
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
                        // On a network or parse error a short toast is shown and the list stays
                        // without an adapter.
                        if (e != null) {
                            Toast.makeText(ChooseShareActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.getResult() != null) {
                            // Status 1 means success. Any other status shows the server's message
                            // instead.
                            if(result.getResult().getStatus()==1){
                                friendsDateList=result.getResult().getData();
                                if(friendsDateList!=null){
                                    // With null or empty data no adapter is set, so only the
                                    // header rows appear.
                                    if(friendsDateList.size()>0){
                                        for(FriendsDate friendsDate:friendsDateList){
                                            for(EaseUser user:contactList){
                                                // The numeric uid from the server is compared with
                                                // the username as a string.
                                                if(user.getUsername().equals(String.valueOf(friendsDate.getUid()))){
                                                    // The server name replaces the nickname only when it
                                                    // is null, empty or just the username. The initial
                                                    // letter is redone because the sort and sidebar
                                                    // depend on it.
                                                    if(user.getNick() == null||user.getNick().length() <= 0||user.getNick().equals(user.getUsername())){
                                                        user.setNick(friendsDate.getFriendName());
                                                        EaseCommonUtils.setUserInitialLetter(user);
                                                    }
                                                    // A contact is kept when it has no homepage flag or
                                                    // its company id is "0". This is the exact opposite
                                                    // of the CompanyListActivity filter, so colleagues
                                                    // appear there instead.
                                                    if(!friendsDate.isIf_homepage()||"0".equals(String.valueOf(friendsDate.getCompanyID()))){
                                                        contactNewList.add(user);
                                                    }
                                                    // Only the first local contact whose username
                                                    // matches this uid is handled.
                                                    break;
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

                                        // The adapter is built only here, after sorting. The
                                        // search filter and the sidebar act on this sorted list.
                                        easeContactAdapter = new EaseContactAdapter(ChooseShareActivity.this, R.layout.ease_row_contact, contactNewList);
                                        sortListView.setAdapter(easeContactAdapter);
                                    }
                                }

                            }else{
                                Toast.makeText(ChooseShareActivity.this, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Finishing without setResult means a card-mode caller gets RESULT_CANCELED.
     */
    @Override
    public void back(View view){
        finish();
    }
}
