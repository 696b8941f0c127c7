/*
 * Refreshes the logged-in user's profile from the server and then signs in to the Hyphenate IM
 * client, reporting one final success or error through CallBack. execute checks local login state,
 * getUserInfo posts to the user-info endpoint and stores the returned model, and loginIM signs in
 * with the stored UID and IM password. IM results are posted onto OkHttpTask's handler before the
 * callback runs.
 */
package com.melratia.www.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melratia.www.App;
import com.melratia.www.bean.UserModel;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.bravirio.okhttptask.OkHttpTask;

import org.reactivestreams.Subscription;

public class UserInfoHelper {

    private static final String TAG = "UserInfoHelper";

    public Subscription mSubscription;
    private CallBack mCallBack;
    private Context mContext;

    public UserInfoHelper(Context context) {
        mContext = context;
    }

    public UserInfoHelper setCallBack(CallBack callBack){
        mCallBack = callBack;
        return this;
    }

    /**
     * setCallBack must be called first; every path ends in a call on mCallBack, which is not
     * null-checked.
     */
    public void execute() {
        //已登录时才拉取用户信息
        if(UserInfo.isLogined(mContext)){
            getUserInfo();
        }else {
            mCallBack.error("user not login");
        }
    }

    private void getUserInfo() {
        OkHttp.post(mContext,"https://app.example/api/user/getinfo").build().queue(new NormalCallBack2<UserModel>() {
            @Override
            public void error(String msg) {
                mCallBack.error(msg);
            }

            @Override
            public void success(UserModel userModel) {
                // The model is saved before the IM password check, so a missing password or an IM
                // failure still leaves the fresh profile stored.
                UserInfo.setUserInfo(mContext,userModel);
                if(!TextUtils.isEmpty(UserInfo.getImPass(mContext))){
                    loginIM(UserInfo.getImPass(mContext));
                }else {
                    mCallBack.error("没有im密码，请联系管理员");
                }
            }
        });
    }

    private void loginIM(String imPass){
        EMClient.getInstance().login(UserInfo.getUID(mContext), imPass, new EMCallBack() {
            @Override
            public void onSuccess() {
                OkHttpTask.Companion.instance().getMHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Groups and conversations are loaded and EaseHelper is set up before
                        // success is reported, so these steps have finished by the time the caller
                        // hears of it.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.i(TAG, "onSuccess: ");
                        EaseHelper.getInstance().init(App.instance);
                        mCallBack.success();
                    }
                });

            }

            @Override
            public void onError(int i, final String s) {
                OkHttpTask.Companion.instance().getMHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onError: "+s);
                        // IM errors get an "im:" prefix, which sets them apart from server errors
                        // that are passed on unchanged.
                        mCallBack.error("im:"+s);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public interface CallBack{
        void success();
        void error(String errorMsg);
    }
}
