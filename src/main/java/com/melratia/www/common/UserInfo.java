/*
 * Holds the signed-in user's session data (token, UID, IM password, user model, zhulian end time
 * and ID, and the common URL bean) in static fields, with SharePrefUtil as the persistent store.
 * Getters are lazy: a null field is filled from preferences on first read, and later reads return
 * the cached value. Setters write both the preference entry and the field, so memory and storage
 * agree. clear wipes the preferences and resets every field to null, so the next getter reads from
 * storage again.
 */
package com.melratia.www.common;

import android.content.Context;
import android.text.TextUtils;

import com.melratia.www.bean.CommonUrlBean;
import com.melratia.www.bean.UserModel;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.UserIcon;

public class UserInfo {

    /**
     * Only the token, UID and IM password accessors and clear are synchronized on UserInfo.class;
     * the other accessors take no lock.
     */
    private static String mToken;
    private static String mUID;
    private static String mImPass;
    private static UserModel mUserModel;
    private static String zhulian_endtime;
    private static String zhulian_id;
    private static CommonUrlBean mCommonUrl;

    /**
     * Logged in means both token and UID are non-empty; for example a token of "abc" with a UID of
     * "" returns false. The nested getter calls re-enter the same class lock.
     */
    public static synchronized boolean isLogined(Context context) {
        return !(TextUtils.isEmpty(getToken(context)) || TextUtils.isEmpty(getUID(context)));
    }

    public static synchronized String getImPass(Context context) {
        // String preferences default to "", so after the first read the field is non-null even
        // when nothing was saved. The cached "" stays in place until a setter or clear replaces
        // it.
        if (mImPass == null) {
            mImPass = SharePrefUtil.getString(context, "im_pass", "");
        }
        return mImPass;
    }

    /**
     * Persists the password first and then updates the cached copy, the same order setToken and
     * setUID use.
     */
    public static synchronized void setImPass(Context context, String passwd) {
        SharePrefUtil.saveString(context, "im_pass", passwd);
        mImPass = passwd;
        if (!isLogined(context))
            return;
        if (TextUtils.isEmpty(mImPass))
            return;
    }

    /**
     * 获取TOKEN
     *
     * @param mContext
     * @return
     */
    public static synchronized String getToken(Context mContext) {
        if (mToken == null) {
            mToken = SharePrefUtil.getString(mContext, "token", "");
        }
        return mToken;
    }

    /**
     * 保存TOKEN
     *
     * @param mContext
     * @param token
     */
    public static synchronized void setToken(Context mContext, String token) {
        SharePrefUtil.saveString(mContext, "token", token);
        mToken = token;
    }

    /**
     * 获取UID
     *
     * @param mContext
     * @return
     */
    public static synchronized String getUID(Context mContext) {
        if (mUID == null) {
            mUID = SharePrefUtil.getString(mContext, "uid", "");
        }
        return mUID;
    }

    /**
     * 保存UID
     *
     * @param mContext
     * @param uid
     */
    public static synchronized void setUID(Context mContext, String uid) {
        SharePrefUtil.saveString(mContext, "uid", uid);
        mUID = uid;
    }

    /**
     * 设置用户信息
     * @param mContext
     * @param userModel
     */
    public static void setUserInfo(Context mContext, UserModel userModel) {
        SharePrefUtil.saveObj(mContext, "userinfo", userModel);
        UserIcon.saveUserIconAndName(userModel.getId(), userModel.getNickname(), userModel.getFace());
        mUserModel = userModel;
    }

    public static UserModel getUserInfo(Context mContext) {
        if (mUserModel == null) {
            mUserModel = (UserModel) SharePrefUtil.getObj(mContext, "userinfo");
        }
        return mUserModel;
    }

    /**
     * 设置铸链的截至时间
     * @param mContext
     * @param zhulian_endtime
     */
    public static void setZhuLianEndTime(Context mContext, String zhulian_endtime) {
        UserInfo.zhulian_endtime = zhulian_endtime;
        SharePrefUtil.saveString(mContext, "zhulian_endtime", zhulian_endtime);
    }

    /**
     * 获取铸链的截至时间
     * @param mContext
     * @return
     */
    public static String getZhuLianEndTime(Context mContext) {
        if (zhulian_endtime == null) {
            zhulian_endtime =
                    SharePrefUtil.getString(mContext, "zhulian_endtime", "");
        }
        return zhulian_endtime;
    }

    /**
     * 获取铸链的ID
     * @param mContext
     * @return
     */
    public static String getZhuLianID(Context mContext) {
        if (zhulian_id == null) {
            zhulian_id =
                    SharePrefUtil.getString(mContext, "zhulian_id", "");
        }
        return zhulian_id;
    }

    /**
     * 保存铸链的ID
     * @param mContext
     * @param zhulian_id
     */
    public static void setZhuLianID(Context mContext, String zhulian_id) {
        UserInfo.zhulian_id = zhulian_id;
        SharePrefUtil.saveString(mContext, "zhulian_id", zhulian_id);
    }

    /**
     * 获取公共链接
     * @param mContext
     * @return
     */
    public static CommonUrlBean getCommonUrl(Context mContext) {
        if (mCommonUrl == null) {
            mCommonUrl = (CommonUrlBean) SharePrefUtil.getObj(mContext, "common_url");
        }
        return mCommonUrl;
    }

    /**
     * 清理用户相关的所有信息
     * @param mContext context
     */
    public static synchronized void clear(Context mContext) {
        SharePrefUtil.clear(mContext);
        mToken = null;
        mUserModel = null;
        mUID = null;
        mCommonUrl = null;
        mImPass = null;
        zhulian_endtime = null;
        zhulian_id = null;
    }

    public static void setCommonUrl(Context context, CommonUrlBean commonUrlBean) {
        mCommonUrl = commonUrlBean;
        SharePrefUtil.saveObj(context, "common_url", commonUrlBean);
    }


}
