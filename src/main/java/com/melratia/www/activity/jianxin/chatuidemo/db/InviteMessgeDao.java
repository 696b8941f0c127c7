package com.melratia.www.activity.jianxin.chatuidemo.db;

import android.content.Context;

/**
 * Friend invitations in the IM database.
 */
public class InviteMessgeDao {

	private final DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/** Drops the invitations from {@code from}. */
	public void deleteMessage(String from) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE,
				DbOpenHelper.COLUMN_NAME_FROM + " = ?", new String[]{from});
	}
}
