/*
 * Creates the SQLite file "jianxin.db" with three tables and hands out one shared helper. The DAOs
 * in this package reach it through getInstance and the package-private table and column names.
 * Contacts are keyed by username, strangers rows carry their owner but no key, and invitations get
 * an autoincrement id.
 */
package com.melratia.www.activity.jianxin.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The IM database: contacts with their remark, strangers met per user, and friend invitations.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	static final String CONTACT_TABLE = "contacts";
	static final String COLUMN_NAME_ID = "username";
	static final String COLUMN_NAME_NICK = "nick";

	static final String STRANGE_TABLE = "strangers";
	static final String COLUMN_NAME_OWNER = "owner";
	static final String COLUMN_NAME_UID = "uid";
	static final String COLUMN_NAME_FRIEND_NAME = "friendName";

	static final String INVITE_TABLE = "invitations";
	static final String COLUMN_NAME_FROM = "username";
	static final String COLUMN_NAME_REASON = "reason";

	private DbOpenHelper(Context context) {
		super(context, "jianxin.db", null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads making the first call at once still build only one helper.
	 * Passing the application context keeps the helper from holding on to an activity.
	 */
	static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONTACT_TABLE + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ COLUMN_NAME_NICK + " TEXT)");
		// With no key, the same stranger can be stored twice for one owner; UserDao reads these
		// rows back ordered by rowid.
		db.execSQL("CREATE TABLE " + STRANGE_TABLE + " (" + COLUMN_NAME_OWNER + " TEXT, "
				+ COLUMN_NAME_UID + " TEXT, " + COLUMN_NAME_FRIEND_NAME + " TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_NAME_FROM + " TEXT, " + COLUMN_NAME_REASON + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
