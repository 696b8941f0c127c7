/*
 * A screen for finding users by keyword and sending them a contact request. searchFriends posts
 * the keyword with Ion and drops the signed-in user from the results. It then puts company
 * homepage entries first through selectFriendOrCompany and shows them in a SearchFriendAdapter.
 * The adapter calls back into onAction, which fires a follow request through WTHttpUtils and then
 * calls addContact. addContact checks the local contact list and sends the chat-server request on
 * a worker thread. Tapping a result opens PersonDetailActivity for its uid.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.adapter.SearchFriendAdapter;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.domain.jianxindomain.FriendsResult;
import com.melratia.www.util.ApplicationParams;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加联系人页面
 * 
 */
public class AddContactActivity extends BaseActivity implements SearchFriendAdapter.OnAddAction{
	private EditText editText;
	private InputMethodManager inputMethodManager;
    private ListView lv_search;
	private ProgressDialog progressDialog;
    private SearchFriendAdapter searchFriendAdapter;
    /**
     * Holds the last submitted search text, set only by searchFriends and also passed to the
     * adapter.
     */
    private String key_word = "";
    /**
     * Holds the filtered results of the latest search without the current user; it is rebuilt in
     * every search callback.
     */
    private List<FriendsDate> friendsDatesNome;
	/**
	 * Holds the raw data of the latest successful search, before the current user is filtered out.
	 */
	private List<FriendsDate> friendsDates = new ArrayList<FriendsDate>();
	private TextView mTextView;
	private WTHttpUtils wtHttpUtils;
	/**
	 * 添加的好友的username
	 */
	private String toAddUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_add_contact);
		lv_search = (ListView) findViewById(R.id.lv_search);
		mTextView = (TextView) findViewById(R.id.add_list_friends);
		editText = (EditText) findViewById(R.id.edit_note);
		String strAdd = getResources().getString(R.string.add_friend);
		mTextView.setText(strAdd);
		String strUserName = getResources().getString(R.string.user_name);
		editText.setHint(strUserName);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This is reachable only after a search has set an adapter, so searchFriendAdapter
                // is non-null here. The numeric uid goes out as a string under the "username" key.
                startActivity(new Intent(AddContactActivity.this,PersonDetailActivity.class).putExtra("username", String.valueOf(searchFriendAdapter.getItem(position).getUid())));
            }
        });

        // Only SetFollow uses this, so it must exist before any onAction callback arrives.
        wtHttpUtils = new WTHttpUtils(this);
	}
	
	/**
	 * 
	 * 添加contact
	 *
	 */
	public void addContact(final String uid,final String name){
		// A contact already in the local list is never requested again. A blacklisted uid gets a
		// different message than an ordinary friend.
		if(DemoHelper.getInstance().getContactList().containsKey(uid)){
			//let the user know the contact already in your contact list
			if(EMContactManager.getInstance().getBlackListUsernames().contains(uid)){
				new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
				return;
			}
			new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
			return;
		}
		
		// Each request creates a new dialog and stores it in the field, which the worker's UI
		// callbacks later dismiss. Outside touches cannot cancel it, so it stays up until the
		// request ends.
		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		// EMContactManager.addContact runs off the main thread. Every dialog and toast change is
		// posted back with runOnUiThread, because views may only be touched on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				
				try {
					//demo use a hardcode reason here, you need let user to input if you like
					String s = ApplicationParams.user.getUsername()+"申请加你为好友";
					EMContactManager.getInstance().addContact(uid, s);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getResources().getString(R.string.send_successful);
							Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(R.string.Request_add_buddy_failure);
							// The exception message is appended to the failure text, so the cause
							// reaches the user.
							Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	public void back(View v) {
		finish();
	}
	
	/**
	 * 查找好友
	 * @param view
	 */
	public void searchFriends(View view){
		key_word = editText.getText().toString();
		// Empty input stops here with an alert and sends no request.
		if (TextUtils.isEmpty(key_word)) {
			new EaseAlertDialog(this, R.string.Please_enter_a_username)
					.show();
			return;
		}
        Ion.with(this).load("POST",ApplicationParams.api_url_jianxin_searchFriendsInfor)
                .setMultipartParameter("searchKey",key_word).as(new TypeToken<FriendsResult>(){})
                .withResponse()
                .setCallback(new FutureCallback<Response<FriendsResult>>() {
                    @Override
                    public void onCompleted(Exception e, Response<FriendsResult> result){
                        // The list is reset before the outcome is checked, so each search starts
                        // from an empty filtered list.
                        friendsDatesNome = new ArrayList<FriendsDate>();
                        if (e != null){
                            Toast.makeText(AddContactActivity.this, "查找失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // Status 1 marks success. Any other status shows the server's message
                            // instead of results.
                            if (result.getResult().getStatus() == 1){
                                friendsDates = result.getResult().getData();
                                // A null or empty data list leaves any adapter set by an earlier
                                // search in place.
                                if (friendsDates != null && friendsDates.size() > 0){
                                	for (FriendsDate friendsDate : friendsDates) {
                                		// uids are numeric, so each one is turned into a string
                                		// before it is compared with the signed-in chat user name.
                                		// This keeps users from finding and adding themselves.
                                		if (!EMChatManager.getInstance().getCurrentUser().equals(String.valueOf(friendsDate.getUid()))) {
                                			friendsDatesNome.add(friendsDate);
                                		}
                                	}
                                    searchFriendAdapter = new SearchFriendAdapter(AddContactActivity.this, selectFriendOrCompany(friendsDatesNome), key_word);
                                    lv_search.setAdapter(searchFriendAdapter);
                                }
                            } else {
                                Toast.makeText(AddContactActivity.this, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
	}
	
	
	/**
	 * 关注并添加好友
	 */
	@Override
	public void onAction(String uid, String name) {
		// The follow request is fired without waiting for it, and addContact runs whatever its
		// outcome.
		SetFollow(uid);
		addContact(uid,name);
	}
	
	
	/**
	 * 设置关注
	 * @param uid
	 */
    private void SetFollow(String uid){
		// The uid is substituted into the follow URL format, and the base request parameters carry
		// the rest.
		String url = String.format(ApplicationParams.api_url_concern_user, uid);
		Map<String, Object> map = ApplicationParams.getBaseRequestParams();
		wtHttpUtils.doHttpRequest(url, 1, map, new OnWTHttpRequestCompleteCallback() {
			
			@Override
			public void success(String text) {
				
			}
			
			@Override
			public void json(Map<String, Object> map) {
				if (map.get("status").toString().equals("success")) {
					
				}
			}
			
			@Override
			public void json(Object model) {
				
			}
			
			@Override
			public void fail(String errotText) {
				
			}
		});
	}


	/**
	 * 企业用户排在前面，其余用户在后
	 */
    public List<FriendsDate> selectFriendOrCompany(List<FriendsDate> friendsDatesNome){
		// Splits the list stably: entries with a non-zero companyID and the homepage flag go
		// first, all others after, each group in input order. For example, [A user, B company with
		// homepage, C company without homepage] gives [B, A, C].
		List<FriendsDate> friends = new ArrayList<FriendsDate>();
		List<FriendsDate> companys = new ArrayList<FriendsDate>();
		List<FriendsDate> newFriends = new ArrayList<FriendsDate>();
		for (FriendsDate  friendsDate : friendsDatesNome){
			if (friendsDate.getCompanyID() != 0 && friendsDate.isIf_homepage()){
				companys.add(friendsDate);
			} else {
				friends.add(friendsDate);
			}
		}
		newFriends.addAll(companys);
		newFriends.addAll(friends);
		return newFriends;
	}
}
