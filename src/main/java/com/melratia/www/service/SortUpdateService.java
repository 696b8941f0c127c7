/*
 * Refreshes the locally stored category list at most once per configured interval. startActionFoo
 * queues an intent carrying the private action, and onHandleIntent passes matching intents to
 * handleActionFoo. That method compares the stored last-update time with now, in seconds. Only
 * once the interval has passed does it request the top-level categories, parse them into a list
 * with Gson and save them. The timestamp is written only after a non-empty list is saved, so a
 * failed request is retried on the next start.
 */
package com.melratia.www.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melratia.www.domain.TopLevelSortName;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.util.HttpUtils_2;
import com.melratia.www.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class SortUpdateService extends IntentService {

    private static final String ACTION_FOO = "com.melratia.www.service.action.FOO";

    public static void startActionFoo(Context context) {
        Intent intent = new Intent(context, SortUpdateService.class);
        intent.setAction(ACTION_FOO);
        context.startService(intent);
    }

    public SortUpdateService() {
        super("SortUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                handleActionFoo();
            }
        }
    }

    private void handleActionFoo() {
        //获取上次更新时间
        long lastUpdateTimeStamp = PreferencesUtils.getLong(SortUpdateService.this, "lastUpdateTime");
        // Dividing by 1000 gives seconds, so the stored value and updateAllSortsInterval must also
        // be in seconds; e.g. last=1000, now=1500, interval=600 gives 500 < 600, so the update is
        // skipped.
        long nowTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;  //当前时间的UNIX时间戳

        //超过更新间隔则更新分类列表
        if (nowTimeStamp - lastUpdateTimeStamp < ApplicationParams.updateAllSortsInterval) {
            //间隔以内 不执行更新
            Log.i("tong", "30天以内 不执行更新");
        } else {
            Log.i("tong", "开始请求");
            String topSortLevel = HttpUtils_2.doPostMethod(ApplicationParams.api_url_top_level_sort); //请求
            Log.i("tong", "请求数据结束");

            //解析数据
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // TopLevelSortName objects rather than generic maps.
            Type toplevelType = new TypeToken<List<TopLevelSortName>>() {
            }.getType();  //根据想要生成的目标类型将定义的成员变量，传进去
            List<TopLevelSortName> sort = null;

            try {
                sort = gson.fromJson(topSortLevel, toplevelType);//将json串转换为sort对象
            } catch (Exception e) {

            }

            // An empty, null or unparseable reply skips both the save and the timestamp update.
            if (sort != null && !sort.isEmpty()) {
                Log.i("tong", "存数据库");
                //存数据库
                DatabaseHelper databaseHelper = new DatabaseHelper(SortUpdateService.this);
                databaseHelper.saveAllSort(sort);
                // nowTimeStamp was captured before the request, so the next interval is measured
                // from when this refresh began.
                PreferencesUtils.putLong(SortUpdateService.this, "lastUpdateTime", nowTimeStamp);
                Log.i("tong", "存数据库完成");
            }
        }
    }

}
