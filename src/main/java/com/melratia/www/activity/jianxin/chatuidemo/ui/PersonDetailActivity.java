/*
 * Shows a user's profile page for the username passed in the "username" intent extra and lets the
 * current user chat, rename, add, delete, follow or blacklist that user. onCreate binds the views,
 * loads the avatar, checks the chat SDK's blacklist and picks which action views show from three
 * cases: the own account or "admin", a user with no local info, and a known contact. It then calls
 * getInfor, which posts the username to the friends-info endpoint and fills in the name, nickname,
 * residence, signature and company link from the first record returned. The blacklist, delete and
 * add-contact actions each run the SDK call on a new thread behind a progress dialog, then post
 * the outcome back with runOnUiThread. The fields isBlack and user are shared: onCreate sets them,
 * onClick flips isBlack, and getInfor's callback reads user.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.db.InviteMessgeDao;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;
import com.melratia.www.domain.jianxindomain.FriendsDate;
import com.melratia.www.domain.jianxindomain.FriendsResult;
import com.melratia.www.util.ApplicationParams;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class PersonDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView name;
	private TextView tv_activity_person_nick;
	private ImageView remark;
	private TextView where;
	private TextView person_signature;
	private TextView send_message;
	private TextView enter_company;
	private TextView add_friend;
	private TextView delete_contact;
	private TextView set_black;
	private ImageView im_icon;
	/**
	 * Local profile for user_name, set only in the non-self, non-admin branch of onCreate; when it
	 * stays null, getInfor shows the server name rather than the local nickname.
	 */
	private EaseUser user;
	private String user_name;
	/**
	 * Kept as a field because addContact's inner runnables dismiss it; only addContact uses it.
	 */
	private ProgressDialog progressDialog;
	private LinearLayout person_moments;
	/**
	 * Created at the end of onCreate; SetFollow and SetUnfollow call through it, so they only work
	 * after onCreate has run.
	 */
	private WTHttpUtils wtHttpUtils;
	private File download;
	/**
	 * True when user_name is on the blacklist. onCreate sets it, and onClick flips it before the
	 * background request finishes; a failed request leaves it flipped.
	 */
	private boolean isBlack = false;
	/**
	 * Snapshot of blacklisted usernames, read once in onCreate and not refreshed after blacklist
	 * changes.
	 */
	List<String> blacklist;
	private TextView person_infor_tv;
	private boolean isFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_person_detail);
		// The username extra is required: it is dereferenced with equals further down.
		user_name = getIntent().getStringExtra("username");
		name = (TextView) findViewById(R.id.tv_activity_person_name);
		tv_activity_person_nick = (TextView) findViewById(R.id.tv_activity_person_nick);
		remark = (ImageView) findViewById(R.id.im_activity_person_remark);
		where = (TextView) findViewById(R.id.where);
		person_signature = (TextView) findViewById(R.id.person_signature);
		send_message = (TextView) findViewById(R.id.send_message);
		add_friend = (TextView) findViewById(R.id.add_friend);
		delete_contact = (TextView) findViewById(R.id.delete_contact);
		enter_company = (TextView) findViewById(R.id.enter_company);
		set_black = (TextView) findViewById(R.id.set_black);
		im_icon = (ImageView) findViewById(R.id.im_person_icon);
		person_infor_tv = (TextView) findViewById(R.id.person_infor_tv);
		person_infor_tv.setText("详情");

		remark.setOnClickListener(this);
		send_message.setOnClickListener(this);
		add_friend.setOnClickListener(this);
		enter_company.setOnClickListener(this);
		delete_contact.setOnClickListener(this);
		set_black.setOnClickListener(this);
		name.setText(user_name);
		try {
			// The catch sees only exceptions thrown while building the request. It retries the
			// same URL with the default avatar as placeholder.
			Picasso.with(PersonDetailActivity.this)
					.load(ApplicationParams.iconPre + user_name)
					.into(im_icon);
		} catch (Exception e) {
			Picasso.with(PersonDetailActivity.this)
					.load(ApplicationParams.iconPre + user_name)
					.placeholder(R.drawable.ease_default_avatar).into(im_icon);
		}

		// The SDK may return null here, hence the guard before the loop.
		blacklist = EMContactManager.getInstance().getBlackListUsernames();
		
		if (blacklist != null)
			for (String s : blacklist) {
				if (s.equals(user_name)) {
					isBlack = true;
					break;
				}
			}
		// Viewing your own profile or "admin" hides every action view and the nickname row;
		// getInfor can still show enter_company later.
		if (user_name.equals(EMChatManager.getInstance().getCurrentUser())
				|| user_name.equals("admin")) {
			remark.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			delete_contact.setVisibility(View.GONE);
			enter_company.setVisibility(View.GONE);
			add_friend.setVisibility(View.GONE);
			set_black.setVisibility(View.GONE);
			tv_activity_person_nick.setVisibility(View.GONE);
		} else {
			user = EaseUserUtils.getUserInfo(user_name);
			// A missing user or an empty username counts as a stranger, so only "add friend" is
			// offered.
			if (user == null || user.getUsername().length() <= 0) {
				add_friend.setVisibility(View.VISIBLE);
				delete_contact.setVisibility(View.GONE);
				remark.setVisibility(View.GONE);
				set_black.setVisibility(View.GONE);
				tv_activity_person_nick.setVisibility(View.GONE);
			} else {
				add_friend.setVisibility(View.GONE);
				delete_contact.setVisibility(View.VISIBLE);
				remark.setVisibility(View.VISIBLE);
				set_black.setVisibility(View.VISIBLE);
				tv_activity_person_nick.setVisibility(View.VISIBLE);
				// The label names the next action: a blacklisted user offers the whitelist option,
				// anyone else the blacklist option.
				if (isBlack) {
					set_black.setText("设为白名单");
				} else {
					set_black.setText("设为黑名单");
				}
			}
		}

		wtHttpUtils = new WTHttpUtils(this);
		// Must follow the user lookup above, because getInfor's callback compares against user's
		// nickname.
		getInfor();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Request code 0 is matched in onActivityResult, which applies the returned name.
		if (id == R.id.im_activity_person_remark) {
			Intent inte = new Intent();
			inte.setClass(PersonDetailActivity.this,
					ChangeNameActivity.class);
			inte.putExtra("account", user_name);
			// Passes the currently displayed name, which may be the local nickname set by
			// getInfor.
			inte.putExtra("remark", name.getText().toString());
			startActivityForResult(inte, 0);
		} else if (id == R.id.send_message) {
			startActivity(new Intent(PersonDetailActivity.this,
					ChatActivity.class).putExtra("userId", user_name));
			finish();
		} else if (id == R.id.delete_contact) {
			// The unfollow request and the contact deletion both run asynchronously; the page
			// closes once the contact is deleted. The catch sees only exceptions thrown while
			// starting them.
			try {
				SetUnfollow(user_name);
				deleteContact(user_name);
				InviteMessgeDao dao = new InviteMessgeDao(
						PersonDetailActivity.this);
				dao.deleteMessage(user_name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.enter_company) {
			// Opens the company page through an implicit intent with this action string rather
			// than a named class.
			Intent intent = new Intent("jianxingocompany").putExtra("uid",
					user_name);
			startActivity(intent);
		} else if (id == R.id.add_friend) {
			// The follow request and the friend request are sent independently; the follow result
			// is not acted on.
			SetFollow(user_name);
			addContact(user_name);
		} else if (id == R.id.set_black) {
			// Label and flag change at once, before the SDK call completes, so the button reflects
			// the requested state even while the dialog is showing.
			if (isBlack) {
				set_black.setText("设为黑名单");
				isBlack = false;
				removeOutBlacklist(user_name);
			} else {
				set_black.setText("设为白名单");
				isBlack = true;
				moveToBlacklist(user_name);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK from request 0 is handled, and data must then be non-null. An empty or
		// missing "roomName" leaves the displayed name unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				String result = data.getStringExtra("roomName");
				if(result != null && result.length() > 0){
					name.setText(result);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends the username as the multipart "uids" field and parses the reply into FriendsResult.
	 * Only status 1 with a non-empty data list updates the page, using element 0.
	 */
	public void getInfor() {
		Ion.with(this)
				.load("POST", ApplicationParams.api_url_jianxin_getFriendsInfor)
				.setMultipartParameter("uids", user_name)
				.as(new TypeToken<FriendsResult>() {
				}).withResponse()
				.setCallback(new FutureCallback<Response<FriendsResult>>() {

					@Override
					public void onCompleted(Exception e,
							Response<FriendsResult> result) {
						// On a network or parse error only a toast is shown; the views keep what
						// onCreate put there.
						if (e != null) {
							Toast.makeText(PersonDetailActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
						} else {
							if (result.getResult() != null
									&& result.getResult().getStatus() == 1) {
								if (result.getResult().getData() != null
										&& result.getResult().getData().size() > 0) {
									FriendsDate friendsDate = result
											.getResult().getData().get(0);
									// Example: local nick "Bob" and server name "bob123" give name
									// "Bob" and the row "用户名：bob123". With an empty nick or a nick
									// equal to the server name, only the server name shows and the
									// row is hidden.
									if(user != null && user.getNick() != null && user.getNick().length() > 0 && !friendsDate.getFriendName().equals(user.getNick()) ){
									tv_activity_person_nick.setText("用户名："+friendsDate.getFriendName());
									tv_activity_person_nick.setVisibility(View.VISIBLE);
									name.setText(user.getNick());
									}else{
										tv_activity_person_nick.setVisibility(View.GONE);
										name.setText(friendsDate.getFriendName());
									}
									where.setText(friendsDate.getResident());
									person_signature.setText(friendsDate
											.getSightml());
									// companyID is compared as a string, so a homepage flag with
									// companyID 0 still hides the company link.
									if (friendsDate.isIf_homepage() && !"0".equals(String.valueOf(friendsDate.getCompanyID()))) {
										enter_company.setVisibility(View.VISIBLE);
									}else{
										enter_company.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Shows a non-dismissable progress dialog, adds the user on a worker thread, and dismisses the
	 * dialog on both success and EaseMobException before toasting the outcome.
	 */
	protected void moveToBlacklist(final String username) {
		final ProgressDialog pd = new ProgressDialog(this);
		final String st1 = getResources().getString(
				R.string.Is_moved_into_blacklist);
		final String st2 = getResources().getString(
				R.string.Move_into_blacklist_success);
		final String st3 = getResources().getString(
				R.string.Move_into_blacklist_failure);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// 加入到黑名单
					EMContactManager.getInstance().addUserToBlackList(username,
							false);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(PersonDetailActivity.this, st2,
									Toast.LENGTH_SHORT).show();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(PersonDetailActivity.this, st3,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Mirrors moveToBlacklist for removal; the success text is a literal and the failure text a
	 * resource.
	 */
	void removeOutBlacklist(final String tobeRemoveUser) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.be_removing));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// 移出黑名单
					EMContactManager.getInstance().deleteUserFromBlackList(
							tobeRemoveUser);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(PersonDetailActivity.this, "移出成功",
									Toast.LENGTH_SHORT).show();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(),
									R.string.Removed_from_the_failure,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Any exception, not only EaseMobException, ends in a long toast showing the failure text plus
	 * the exception message; the dialog is dismissed either way.
	 */
	public void deleteContact(final String username) {
		final String st1 = getResources().getString(R.string.deleting);
		final String st2 = getResources().getString(R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The server-side delete runs first. If it throws, the local database and the
					// in-memory contact list keep the entry. On success no toast is shown and the
					// page closes.
					EMContactManager.getInstance().deleteContact(username);
					// 删除db和内存中此好友的数据
					UserDao dao = new UserDao(PersonDetailActivity.this);
					// Local cleanup runs only after the server delete returned without throwing.
					dao.deleteContact(username);
					DemoHelper.getInstance().getContactList()
							.remove(username);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(PersonDetailActivity.this, st2
									+ e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}
			}
		}).start();
	}

	/**
	 * Sends a friend request unless uid is already in the in-memory contact list. An existing
	 * contact gets an alert that differs by whether it is also blacklisted, and no request is
	 * sent.
	 */
	public void addContact(final String uid) {
		if (DemoHelper.getInstance().getContactList()
				.containsKey(uid)) {
			// 提示已在好友列表中(在黑名单列表里)，无需添加
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(uid)) {
				new EaseAlertDialog(this, R.string.user_already_in_contactlist)
						.show();
				return;
			}
			new EaseAlertDialog(this, R.string.This_user_is_already_your_friend)
					.show();
			return;
		}

		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {

				try {
					// The "Add_a_friend" resource text is sent as the request's reason argument.
					String s = getResources().getString(R.string.Add_a_friend);
					EMContactManager.getInstance().addContact(uid, s);
					runOnUiThread(new Runnable() {
						public void run() {
							// Success here means the request was sent, not that the other user
							// accepted it.
							progressDialog.dismiss();
							String s1 = getResources().getString(
									R.string.send_successful);
							Toast.makeText(getApplicationContext(), s1,
									Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(
									R.string.Request_add_buddy_failure);
							Toast.makeText(getApplicationContext(),
									s2 + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();
	}
	
	//设置关注
		private void SetFollow(String uid) {
			// Fills uid into the follow URL template and posts the base request parameters with
			// method 1; none of the callbacks change the page.
			String url = String.format(ApplicationParams.api_url_concern_user, uid);

			Map<String, Object> map = ApplicationParams
					.getBaseRequestParams();
			wtHttpUtils.doHttpRequest(url,
					1, map,
					new OnWTHttpRequestCompleteCallback() {

						@Override
						public void json(Map<String, Object> json) {
							// Reads "status" without a null check; a success result triggers
							// nothing.
							if (json.get("status").toString().equals("success")) {

							}
						}

						@Override
						public void success(String json) {
						}

						@Override
						public void json(Object json) {
						}

						@Override
						public void fail(String fail) {

						}
					});
		}
		//取消关注
		private void SetUnfollow(String uid) {
			// Same request shape as SetFollow but against the cancel-concern-both endpoint, called
			// before the contact is deleted.
			String url = String.format(ApplicationParams.api_url_cancel_concern_both, uid);

			Map<String, Object> map = ApplicationParams
					.getBaseRequestParams();
			wtHttpUtils.doHttpRequest(url,
					1, map,
					new OnWTHttpRequestCompleteCallback() {

						@Override
						public void json(Map<String, Object> json) {
							if (json.get("status").toString().equals("success")) {

							}
						}

						@Override
						public void success(String json) {
						}

						@Override
						public void json(Object json) {
						}

						@Override
						public void fail(String fail) {

						}
					});
		}
}
