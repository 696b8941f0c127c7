/*
 * Caches notification settings in a static map and persists them through PreferenceManager. Each
 * setter writes storage and then the cache, and each getter fills the cache on a miss and treats
 * null as true. Disabled groups are saved instead as JSON through SharePrefUtil and decoded with
 * Gson. Disabled ids are kept only in the cache.
 */
package com.melratia.www.bean;

import android.content.Context;
import android.text.TextUtils;

import com.melratia.www.App;
import com.melratia.www.utils.PreferenceManager;
import com.melratia.www.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseConfigModel {
	protected Context context = null;
	/**
	 * Static, so all instances share it and its values last for the life of the process. A stored
	 * null still reads as a miss.
	 */
	protected static Map<Key, Object> valueCache = new HashMap<Key, Object>();

	public EaseConfigModel(Context ctx) {
	    context = ctx;
	    PreferenceManager.init(context);
	}

	public void setCurrentUserName(String username){
		PreferenceManager.getInstance().setCurrentUserName(username);
	}
	
	public String getCurrentUsernName(){
		return PreferenceManager.getInstance().getCurrentUsername();
	}
	
	public void setSettingMsgNotification(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgNotification(paramBoolean);
		valueCache.put(Key.VibrateAndPlayToneOn, paramBoolean);
	}

	public boolean getSettingMsgNotification() {
		Object val = valueCache.get(Key.VibrateAndPlayToneOn);

		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgNotification();
			valueCache.put(Key.VibrateAndPlayToneOn, val);
		}

		// A cached Boolean is unboxed, and null, for example when storage gave nothing, yields
		// true.
		return (val == null) ? true : (Boolean) val;
	}

	
	public void setSettingMsgSound(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgSound(paramBoolean);
		valueCache.put(Key.PlayToneOn, paramBoolean); 
	}

	public boolean getSettingMsgSound() {
		Object val = valueCache.get(Key.PlayToneOn);

		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgSound();
			valueCache.put(Key.PlayToneOn, val);
		}
		
		return (val == null) ? true : (Boolean) val;
	}

	public void setSettingMsgVibrate(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgVibrate(paramBoolean);
		valueCache.put(Key.VibrateOn, paramBoolean);
	}

	public boolean getSettingMsgVibrate() {
		Object val = valueCache.get(Key.VibrateOn);
		
		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgVibrate();
			valueCache.put(Key.VibrateOn, val);
		}
		
		return (val == null) ? true : (Boolean) val;
	}

	public void setSettingMsgSpeaker(boolean paramBoolean) {
		PreferenceManager.getInstance().setSettingMsgSpeaker(paramBoolean);
		valueCache.put(Key.SpakerOn, paramBoolean);
	}

	public boolean getSettingMsgSpeaker() {
		Object val = valueCache.get(Key.SpakerOn);
		
		if(val == null){
			val = PreferenceManager.getInstance().getSettingMsgSpeaker();
			valueCache.put(Key.SpakerOn, val);
		}

		return (val == null) ? true : (Boolean) val;
	}

	public void setDisabledGroups(List<String> groups) {
		valueCache.put(Key.DisabledGroups, groups);
		// The list is cached first and then saved as JSON under group_disable, for example
		// ["a","b"], so it can be decoded after the cache is lost.
		SharePrefUtil.saveString(App.instance,"group_disable",new Gson().toJson(groups));
	}

	/**
	 * Returns true when grpId is absent from the list, so ["g1"] gives false for g1 and true for
	 * g2.
	 */
	public boolean canDisableGroup(String grpId) {
		try {
			// If no list was ever set or stored, the lookup throws, and the method falls through
			// to return true.
			return !getDisabledGroups().contains(grpId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public List<String> getDisabledGroups() {
		Object val = valueCache.get(Key.DisabledGroups);

		if(val == null){
			// On a miss the stored JSON is read, and a missing key yields an empty string.
			String group_disable = SharePrefUtil.getString(App.instance,"group_disable","");
			if (!TextUtils.isEmpty(group_disable)){
				List<String> strings = new Gson().fromJson(group_disable, new TypeToken<List<String>>() {}.getType());
				valueCache.put(Key.DisabledGroups, strings);
				val = strings;
			}else {
				// With nothing stored, null is cached. The next call therefore reads storage
				// again, and this call returns null.
				valueCache.put(Key.DisabledGroups, val);
			}
		}

		// Unchecked cast that returns the cached list instance itself, so changes to it also
		// change the cache.
		return (List<String>) val;
	}


	public void setDisabledIds(List<String> ids) {
		// Ids are only cached, never persisted, and getDisabledIds returns null until this runs in
		// the current process.
		valueCache.put(Key.DisabledIds, ids);
	}

	public List<String> getDisabledIds() {
		Object val = valueCache.get(Key.DisabledIds);

		if(val == null){
			valueCache.put(Key.DisabledIds, val);
		}

		return (List<String>) val;
	}

	/**
	 * The sync flags are write-only here and go straight to PreferenceManager without caching.
	 */
	public void setGroupsSynced(boolean synced){
		PreferenceManager.getInstance().setGroupsSynced(synced);
	}

	public void setContactSynced(boolean synced){
		PreferenceManager.getInstance().setContactSynced(synced);
	}

	public void setBlacklistSynced(boolean synced){
		PreferenceManager.getInstance().setBlacklistSynced(synced);
	}

	public boolean isChatroomOwnerLeaveAllowed(){
		return PreferenceManager.getInstance().getSettingAllowChatroomOwnerLeave();
	}

	enum Key {
		VibrateAndPlayToneOn,
		VibrateOn,
		PlayToneOn,
		SpakerOn,
		DisabledGroups,
		DisabledIds
		
	}
}
