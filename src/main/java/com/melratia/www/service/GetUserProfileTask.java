/*
 * Reloads the current user's profile on a background thread and replaces the cached
 * ApplicationParams.user with it when parsing succeeds.
 */
package com.melratia.www.service;

import android.os.AsyncTask;

import com.melratia.www.domain.UserInfo;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.HttpUtils_2;
import com.google.gson.Gson;

public class GetUserProfileTask  extends AsyncTask<String, Void, UserInfo> {
    @Override
    protected UserInfo doInBackground(String... params) {
        // The uid is formatted into the URL and read from the cached user, so
        // ApplicationParams.user must already be set before execute.
        String respString = HttpUtils_2.doPostMethod(String.format(ApplicationParams.api_url_get_user_profile, ApplicationParams.user.getUid()));

        UserInfo result = null;

        try {
            Gson gson = new Gson();
            result = gson.fromJson(respString, UserInfo.class);
        } catch (Exception e) {
        }
        // Null on a parse failure, which keeps the old cached user.
        return result;
    }

    @Override
    protected void onPostExecute(UserInfo userInfo) {
        super.onPostExecute(userInfo);
        // 缓存
        if (userInfo != null) {
            ApplicationParams.user = userInfo;
        }
    }
}
