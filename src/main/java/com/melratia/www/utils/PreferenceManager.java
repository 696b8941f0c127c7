/*
 * Keeps the IM chat settings and sync flags in the private "im_settings" preferences file, behind
 * one process-wide instance. init builds that instance once, from the first Context it is given;
 * later init calls change nothing, and getInstance returns null until init has run. Each setter
 * writes one key and hands the write to the background with apply. Each getter reads its key back,
 * so a value that was set is seen by the next get in the same process straight away.
 */
package com.melratia.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings of the IM screens (EaseConfigModel reads and writes them here).
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "im_settings";

    /**
     * Keys inside the file. Renaming one loses the value stored under the old name, because the
     * getters then fall back to their defaults.
     */
    private static final String KEY_CURRENT_USERNAME = "current_username";
    private static final String KEY_SETTING_NOTIFICATION = "msg_notification";
    private static final String KEY_SETTING_SOUND = "msg_sound";
    private static final String KEY_SETTING_VIBRATE = "msg_vibrate";
    private static final String KEY_SETTING_SPEAKER = "msg_speaker";
    private static final String KEY_SETTING_CHATROOM_OWNER_LEAVE = "chatroom_owner_leave";
    private static final String KEY_GROUPS_SYNCED = "groups_synced";
    private static final String KEY_CONTACT_SYNCED = "contact_synced";
    private static final String KEY_BLACKLIST_SYNCED = "blacklist_synced";

    private static PreferenceManager instance;
    /**
     * Static, so it is shared by every caller of the instance. Only the constructor sets it, and
     * the constructor runs once, through init.
     */
    private static SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads calling init at the same moment cannot each build an instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    /**
     * init must have run first.
     */
    public static PreferenceManager getInstance() {
        return instance;
    }

    public void setCurrentUserName(String username) {
        mSharedPreferences.edit().putString(KEY_CURRENT_USERNAME, username).apply();
    }

    public String getCurrentUsername() {
        // Null until a user name has been saved.
        return mSharedPreferences.getString(KEY_CURRENT_USERNAME, null);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        mSharedPreferences.edit().putBoolean(KEY_SETTING_NOTIFICATION, paramBoolean).apply();
    }

    /**
     * When a setting was never saved, the notification, sound, vibrate, speaker and
     * chatroom-owner-leave getters return true. These features are therefore on by default.
     */
    public boolean getSettingMsgNotification() {
        return mSharedPreferences.getBoolean(KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        mSharedPreferences.edit().putBoolean(KEY_SETTING_SOUND, paramBoolean).apply();
    }

    public boolean getSettingMsgSound() {
        return mSharedPreferences.getBoolean(KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        mSharedPreferences.edit().putBoolean(KEY_SETTING_VIBRATE, paramBoolean).apply();
    }

    public boolean getSettingMsgVibrate() {
        return mSharedPreferences.getBoolean(KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgSpeaker(boolean paramBoolean) {
        mSharedPreferences.edit().putBoolean(KEY_SETTING_SPEAKER, paramBoolean).apply();
    }

    public boolean getSettingMsgSpeaker() {
        return mSharedPreferences.getBoolean(KEY_SETTING_SPEAKER, true);
    }

    public boolean getSettingAllowChatroomOwnerLeave() {
        return mSharedPreferences.getBoolean(KEY_SETTING_CHATROOM_OWNER_LEAVE, true);
    }

    public void setGroupsSynced(boolean synced) {
        mSharedPreferences.edit().putBoolean(KEY_GROUPS_SYNCED, synced).apply();
    }

    public void setContactSynced(boolean synced) {
        mSharedPreferences.edit().putBoolean(KEY_CONTACT_SYNCED, synced).apply();
    }

    public void setBlacklistSynced(boolean synced) {
        mSharedPreferences.edit().putBoolean(KEY_BLACKLIST_SYNCED, synced).apply();
    }
}
