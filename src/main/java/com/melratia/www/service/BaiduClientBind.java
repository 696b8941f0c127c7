/*
 * Posts the user id, a push client id and a fixed "android" platform tag to the client-binding
 * endpoint on a background thread, then logs the raw reply.
 */
package com.melratia.www.service;

import android.os.AsyncTask;
import android.util.Log;

import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaiduClientBind extends AsyncTask<Void, Void, Void> {

    private String userid;
    private String baiduClientId;

    public BaiduClientBind(String userid, String baiduClientId) {
        this.userid = userid;
        this.baiduClientId = baiduClientId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uid", userid));
        pairs.add(new BasicNameValuePair("clientId", baiduClientId));
        pairs.add(new BasicNameValuePair("platform", "android"));

        // The reply only reaches the log, since this task's Void result hands nothing back to the
        // caller.
        String result = HttpUtils_2.doPostMethod(ApplicationParams.api_url_bind_baidu_client, pairs);
        Log.e("tong", result);
        return null;
    }
}
