/*
 * Fetches the home-page banner image list in an IntentService worker and stores it in the local
 * database. Callers start it through startActionFoo, which tags the intent with the private
 * action. onHandleIntent ignores a null intent or any other action. handleActionFoo then posts the
 * request, parses the JSON with Gson and saves the data list.
 */
package com.melratia.www.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melratia.www.domain.response.BannersContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.util.HttpUtils_2;
import com.google.gson.Gson;

public class BannerImageUpdateService extends IntentService {
    private static final String ACTION_FOO = "com.melratia.www.service.banner.image.action.FOO";

    public static void startActionFoo(Context context) {
        Intent intent = new Intent(context, BannerImageUpdateService.class);
        intent.setAction(ACTION_FOO);
        context.startService(intent);
    }

    public BannerImageUpdateService() {

        super("BannerImageUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
            // IntentService handles intents one at a time on its own worker thread, so repeated
            // starts queue up instead of running together.
            if (intent != null) {
                final String action = intent.getAction();
                if (ACTION_FOO.equals(action)) {
                    handleActionFoo();
                }
            }
    }

    private void handleActionFoo() {
        String respString = HttpUtils_2.doPostMethod(ApplicationParams.api_url_index_banner_images); //请求
        BannersContainer result = null;

        // A parse failure is swallowed and leaves result null, so nothing is saved and the rows
        // already stored stay in place.
        try {
            Gson gson = new Gson();
            result = gson.fromJson(respString, BannersContainer.class);  //将json串转化为BannersContainer对象
        } catch (Exception e) {
        }

        if (result != null) {
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            databaseHelper.saveBannerIamges(result.getData());
        }

    }
}
