/*
 * Reads and writes the contacts and strangers tables of the shared IM database. getContactList
 * turns every contacts row into an EaseUser keyed by username. saveContact inserts or overwrites
 * one row and deleteContact removes it. getStrangeList returns one owner's rows as FriendsDate
 * objects.
 */
package com.melratia.www.activity.jianxin.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.FriendsDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts (IM name and remark) and the strangers each user met, in the IM database.
 */
public class UserDao {

	private final DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/** The saved contacts by IM name. */
	public Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> users = new HashMap<String, EaseUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(DbOpenHelper.CONTACT_TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_NAME_ID)));
			user.setNick(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_NAME_NICK)));
			// Usernames are the table's primary key, so no two rows land on the same map key.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	/**
	 * replace deletes any row with the same username before inserting. Saving "alice" again with a
	 * new nick therefore leaves a single row holding the new nick.
	 */
	public void saveContact(EaseUser user) {
		ContentValues values = new ContentValues();
		values.put(DbOpenHelper.COLUMN_NAME_ID, user.getUsername());
		values.put(DbOpenHelper.COLUMN_NAME_NICK, user.getNick());
		dbHelper.getWritableDatabase().replace(DbOpenHelper.CONTACT_TABLE, null, values);
	}

	/**
	 * A username with no row matches nothing and changes nothing.
	 */
	public void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.CONTACT_TABLE,
				DbOpenHelper.COLUMN_NAME_ID + " = ?", new String[]{username});
	}

	/** The strangers the user {@code me} met, oldest first. */
	public List<FriendsDate> getStrangeList(String me) {
		List<FriendsDate> list = new ArrayList<FriendsDate>();
		// Only rows whose owner equals me are read; an owner with no rows gives an empty list.
		Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.STRANGE_TABLE, null,
				DbOpenHelper.COLUMN_NAME_OWNER + " = ?", new String[]{me}, null, null, "rowid");
		while (cursor.moveToNext()) {
			FriendsDate date = new FriendsDate();
			date.setUid(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_NAME_UID)));
			date.setFriendName(cursor.getString(cursor.getColumnIndex(DbOpenHelper.COLUMN_NAME_FRIEND_NAME)));
			list.add(date);
		}
		cursor.close();
		return list;
	}
}
