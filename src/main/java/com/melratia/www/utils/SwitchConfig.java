/*
 * Reads and flips three push-notification switches and a push-time string kept on the stored user
 * model. Every method loads the model from UserInfo, and each setter writes the whole model back,
 * so a getter sees whatever the last setter saved. Switches are stored as "1" or "0" strings, and
 * only "1" counts as on.
 */
package com.melratia.www.utils;

import android.text.TextUtils;

import com.melratia.www.App;
import com.melratia.www.bean.UserModel;
import com.melratia.www.common.UserInfo;

public class SwitchConfig {

    public static boolean isOpenRenMai(){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        return "1".equals(userModel.getPush_im());
    }

    /**
     * Passing true stores "1", so isOpenRenMai then returns true; the same mapping holds for the
     * other two switches.
     */
    public static void switchRenMai(boolean isClose){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        userModel.setPush_im(isClose ? "1" : "0");
        UserInfo.setUserInfo(App.instance,userModel);
    }

    public static boolean isOpenZiXun(){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        return "1".equals(userModel.getPush());
    }

    public static void switchZiXun(boolean isClose){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        userModel.setPush(isClose ? "1" : "0");
        UserInfo.setUserInfo(App.instance,userModel);
    }

    public static boolean isOpenAllDay(){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        return "1".equals(userModel.getPush_wholeday());
    }

    public static void switchAllDay(boolean isClose){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        //屏蔽时，设置为0 ,不屏蔽，设置为1
        userModel.setPush_wholeday(isClose ? "1" : "0");
        UserInfo.setUserInfo(App.instance,userModel);
    }

    /**
     * 获得推送时间，按“|”分隔
     */
    public static String[] getTime(){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        String str = userModel.getPush_time();
        // An unset or empty push time returns null rather than an empty array, so callers must
        // check for null.
        if (TextUtils.isEmpty(str)){
            return null;
        }
        try {
            // The pipe is escaped because split takes a regex; "08:00|22:00" yields {"08:00",
            // "22:00"}.
            return str.split("\\|");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置推送时间
     * @param time 以“|”分隔的推送时间
     */
    public static void setTime(String time){
        UserModel userModel = UserInfo.getUserInfo(App.instance);
        userModel.setPush_time(time);
        UserInfo.setUserInfo(App.instance,userModel);
    }
}
