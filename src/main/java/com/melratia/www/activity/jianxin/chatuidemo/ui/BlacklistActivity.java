/*
 * Shows the chat account's blacklisted usernames, sorted, in a list, and swaps in display names
 * fetched from the server. onCreate builds the adapter over the SDK's list and sends all usernames
 * in one POST; the callback hands the returned name records to the adapter, whose getView matches
 * them by uid. Tapping a row opens the person's detail page with request code 1. A long-press
 * context menu removes the user from the blacklist on a worker thread, then drops the row on the
 * UI thread. onResume reloads the usernames from the contact manager into the same adapter.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.util.ApplicationParams;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.FriendsDate;
import com.easemob.easeui.domain.FriendsResult;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 黑名单列表页面
 *
 */
public class BlacklistActivity extends Activity {
	/**
	 * Created only when the SDK returns a non-null blacklist; onResume and the network callback
	 * check it for null.
	 */
	private BlacklistAdapater adapter;
	private ListView listView;
	List<String> blacklist;
	/**
	 * Starts as an empty list that the adapter holds; a successful name lookup replaces both this
	 * field and the adapter's reference.
	 */
	private List<FriendsDate> friendsDateList=new ArrayList<FriendsDate>();

	private StringBuffer peopleIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_black_list);
		listView =  (ListView) findViewById(R.id.list);
		blacklist = EMContactManager.getInstance().getBlackListUsernames();
		if(blacklist != null){
			// 对blacklist进行排序
			Collections.sort(blacklist);
			// The adapter uses the sorted blacklist as its backing list, so later clear, add and
			// remove calls change that list.
			adapter = new BlacklistAdapater(this, 1, blacklist,friendsDateList);
			listView.setAdapter(adapter);
			// Runs once here; onResume refreshes the usernames but does not fetch their names
			// again.
			updateFriends(blacklist);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BlacklistActivity.this, PersonDetailActivity.class);
				// The adapter item at the clicked position is the username string.
				intent.putExtra("username", adapter.getItem(position));
				startActivityForResult(intent, 1);
			}
		});

		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.em_remove_from_blacklist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.remove){
			AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// info.position is the long-pressed row, which maps straight to the adapter's username
			// at that index.
			String tobeRemoveUser = adapter.getItem(info.position);
			removeOutBlacklist(tobeRemoveUser);
			return true;
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * 移出黑名单
	 * @param tobeRemoveUser
	 */
	void removeOutBlacklist(final String tobeRemoveUser){
		// The dialog cannot be dismissed by touching outside it, so the user waits until the SDK
		// call returns.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.be_removing));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The blacklist change runs off the main thread, and every dialog or adapter update is
		// posted back with runOnUiThread because views may only be touched on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					//移出黑民单
					EMContactManager.getInstance().deleteUserFromBlackList(tobeRemoveUser);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// Removing from the adapter also removes the name from its backing
							// list and refreshes the ListView.
							adapter.remove(tobeRemoveUser);
						}
					});
				} catch (final EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	//查询黑名单用户信息
	public void updateFriends(List<String> easeUsers){
		List<Part> params = new ArrayList<Part>();

		// Builds a comma-separated id list with no trailing comma; for example, users a, b and c
		// give "a,b,c".
		peopleIds=new StringBuffer();
		for (int i=0;i<easeUsers.size();i++){

			peopleIds.append(easeUsers.get(i));
			if(i!=easeUsers.size()-1){
				peopleIds.append(",");
			}
		}
		params.add(new StringPart("uids", peopleIds.toString()));

		Ion.with(this)
				.load("POST", "http://" + com.melratia.www.util.AppConfig.IP_10 + ":8082/m_getFriendNames_api")
				.addMultipartParts(params)
				.as(new TypeToken<FriendsResult>() {})
				.withResponse()
				.setCallback(new FutureCallback<Response<FriendsResult>>() {
					@Override
					public void onCompleted(Exception e, Response<FriendsResult> result) {
						// A transport error shows a toast; a null parsed body is ignored silently.
						if(e!=null){
							Toast.makeText(BlacklistActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
						}else if(result.getResult()!=null){
							if(result.getResult().getStatus()==1){


								// Status 1 means success and data holds one record per known uid;
								// any other status shows the server's message.
								friendsDateList=result.getResult().getData();
								// An empty or null data list leaves the adapter's current names
								// untouched.
								if(friendsDateList!=null&&friendsDateList.size()>0){
									if (adapter!=null){
										adapter.setFriendsDates(friendsDateList);
									}
								}
							}else{
								Toast.makeText(BlacklistActivity.this, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter!=null){
			// The list is sorted again because the SDK copy is fetched fresh on every resume,
			// which also runs right after onCreate.
			List<String> users = EMContactManager.getInstance().getBlackListUsernames();
			if (users != null) {
				// Copying keeps the list being added apart from the adapter's backing list, which
				// clear() empties on the next line.
				users = new ArrayList<String>(users);
				Collections.sort(users);
				adapter.clear();
				adapter.addAll(users);
			}
		}
	}

	private class BlacklistAdapater extends ArrayAdapter<String>{
		private List<FriendsDate> friendsDates;
		public BlacklistAdapater(Context context, int textViewResourceId, List<String> objects,List<FriendsDate> friendsDates) {
			super(context, textViewResourceId, objects);
			this.friendsDates=friendsDates;
		}


		/**
		 * Replaces the name records and redraws every visible row so they pick up the new names.
		 */
		public void setFriendsDates(List<FriendsDate> friendsDates){

			this.friendsDates=friendsDates;
			notifyDataSetChanged();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when the ListView has no view to recycle.
			if(convertView==null){
				convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
			}
			String username = getItem(position);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			// 设置头像
			ImageView avatar=(ImageView)convertView.findViewById(R.id.avatar);
			// EaseUserUtils fills the name view first; if the text it leaves equals the raw
			// username, no nickname was known.
			EaseUserUtils.setUserNick(username, name);
			// Only in that case are the server records searched. For example, username "1001" with
			// no nickname shows "1001"; a record with uid 1001 and friendName "Li" changes it to
			// "Li". The loop stops at the first match.
			if(username.equals(name.getText().toString())&&friendsDates!=null&&friendsDates.size()>0){
				for(int i=0;i<friendsDates.size();i++){

					if (username.equals(String.valueOf(friendsDates.get(i).getUid()))){

						name.setText(friendsDates.get(i).getFriendName());
						break;
					}
				}
			}

			try {
				// The avatar URL is the icon prefix followed by the username; the catch repeats
				// the load with the default avatar as placeholder.
				Picasso.with(getContext()).load(ApplicationParams.iconPre + username).into(avatar);
			}
			catch (Exception mE){
				Picasso.with(getContext()).load(ApplicationParams.iconPre + username).placeholder(R.drawable.ease_default_avatar).into(avatar);
			}
			return convertView;
		}
	}
}
