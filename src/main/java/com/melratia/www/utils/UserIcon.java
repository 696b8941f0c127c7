/*
 * Stores and reads a display name and icon for each user or group id in shared preferences, under
 * keys prefixed by kind plus the id. The getters return an empty string when nothing was saved;
 * group entries have no getters here.
 */
package com.melratia.www.utils;

import com.melratia.www.App;

public class UserIcon {

    public static void saveGroupIconAndName(String gid,String name,String icon){
        SharePrefUtil.saveString(App.instance,"im_group_name_"+gid,name);
        SharePrefUtil.saveString(App.instance,"im_group_icon_"+gid,icon);
    }

    public static void saveUserIconAndName(String uid,String name,String icon){
        SharePrefUtil.saveString(App.instance,"im_name_"+uid,name);
        SharePrefUtil.saveString(App.instance,"im_icon_"+uid,icon);
    }

    public static String getUserIcon(String uid){
        return SharePrefUtil.getString(App.instance,"im_icon_"+uid,"");
    }

    public static String getUserName(String uid){
        return SharePrefUtil.getString(App.instance,"im_name_"+uid,"");
    }
}
