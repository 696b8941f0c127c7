package com.melratia.www.activity.jianxin.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;

import java.util.Map;

/**
 * The IM helper of the older version: holds the contact list (kept in the IM database), gives EaseUI
 * the contacts' remarks as nicknames, and logs out of the IM.
 */
public class DemoHelper {

	private static DemoHelper instance;

	private Context appContext;
	private Map<String, EaseUser> contactList;

	private DemoHelper() {
	}

	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				return getContactList().get(username);
			}
		});
	}

	/** The contacts by IM name, read from the IM database the first time. */
	public synchronized Map<String, EaseUser> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	public void saveContact(EaseUser user) {
		getContactList().put(user.getUsername(), user);
		new UserDao(appContext).saveContact(user);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		synchronized (this) {
			contactList = null;
		}
		EMChatManager.getInstance().logout(callback);
	}
}
