/*
 * Settings screen that opens other screens from clickable rows, shows the disk cache size in MB
 * and clears it, loads a recommended-app list into a ListView, and reports the result of an update
 * check. The update listener stores its status and response in fields that the update row's click
 * reads later. Until a callback arrives, the status is still its default 0 with a null response,
 * so a click then does nothing. Clearing the cache runs on a worker thread and then posts arg1 = 1
 * to the handler, which recomputes the size on the main thread.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.RecommendAppAdapter;
import com.melratia.www.ui.me.AboutActivity;
import com.melratia.www.ui.me.FeedBackActivity;
import com.melratia.www.domain.response.ParseRecommendApp;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.FileUtils;
import com.melratia.www.util.UmengSocialUtil;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout official_website,share_client,update,feedback,about_software,clear_cache;
    private RelativeLayout  push_setting;
    private TextView cache, updata_new;
    /**
     * Cache directory resolved once in onCreate; both the size readout and the delete run against
     * this same File.
     */
    private File file;
    private ListView listView;
    private WTHttpUtils wtHttpUtils;
    /**
     * Last status given to the update listener; it stays 0 until a callback arrives, and the
     * update click tells that apart from a real status 0 only by uMupdateInfo being null.
     */
    private int uMupdateStatus;
    private UpdateResponse uMupdateInfo;

    /**
     * Built during construction on the main thread, so messages from the delete thread are handled
     * where the TextView may be touched; only arg1 1 is acted on, and it refreshes the size text.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    cache.setText(getCacheSize() + " MB");
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        official_website = (LinearLayout) findViewById(R.id.more__official_website);
        about_software = (LinearLayout) findViewById(R.id.more_about_software);
        feedback = (LinearLayout) findViewById(R.id.more_feedback);
        share_client = (LinearLayout) findViewById(R.id.more_share_client);
        clear_cache = (LinearLayout) findViewById(R.id.more__clear_cache);
        update = (LinearLayout) findViewById(R.id.update);
        push_setting = (RelativeLayout) findViewById(R.id.more_push_setting);
        cache = (TextView) findViewById(R.id.more_cache);
        updata_new = (TextView) findViewById(R.id.updata_new);
        listView = (ListView) findViewById(R.id.listview);

        // An empty subdirectory name, so the cache root itself is measured and deleted.
        file = FileUtils.getDiskCacheDir(SettingsActivity.this, "");

        wtHttpUtils = new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(false);

        getRecommendApp();

        // Auto popup is off, so nothing is shown when the check finishes; the stored response is
        // shown only when the update row is clicked.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                uMupdateStatus = updateStatus;
                uMupdateInfo = updateInfo;
                // Only status 0 reveals the new-version marker; the other statuses are just stored
                // for the click handler.
                switch (updateStatus) {
                    case 0:
                        updata_new.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        official_website.setOnClickListener(this);
        share_client.setOnClickListener(this);
        push_setting.setOnClickListener(this);
        feedback.setOnClickListener(this);
        about_software.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        update.setOnClickListener(this);

        // The first size is computed synchronously here; later refreshes come through the handler
        // after a delete.
        cache.setText(getCacheSize() + " MB");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The listener is registered through the agent's static API, so clearing it stops
        // callbacks into this activity after it is destroyed.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    private void getRecommendApp(){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();

        // The response is parsed into ParseRecommendApp and handled only in json(Object); success,
        // fail and the map callback are empty, so a failed request leaves the list without an
        // adapter.
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_recommend_app, 1, map, ParseRecommendApp.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(final Map<String, Object> stringObjectMap) {
            }

            @Override
            public void json(Object o) {
                final ParseRecommendApp parseRecommendApp = (ParseRecommendApp) o;
                // The list is filled only when the message equals "success"; any other message
                // leaves it empty.
                if (parseRecommendApp.getMessage().equals("success")) {
                    RecommendAppAdapter adapter = new RecommendAppAdapter(SettingsActivity.this, parseRecommendApp.getData());
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SettingsActivity.this, WebViewActivity.class);
                            // The click listener keeps the same parsed list the adapter shows, so
                            // a position maps directly to its entry's Android link.
                            intent.putExtra("url", parseRecommendApp.getData().get(position).getAndroid());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more__official_website:
                Intent i = new Intent();
                i.putExtra("url", ApplicationParams.MelraTiaHost);
                i.setClass(SettingsActivity.this, WebViewActivity.class);
                startActivity(i);
                break;
            case R.id.more_push_setting:
                Intent   intent = new Intent(SettingsActivity.this,PushSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.more_about_software:
                Intent intent3 = new Intent(SettingsActivity.this,AboutActivity.class);
                startActivity(intent3);
                break;
            case R.id.more_feedback:
                Intent intent2 = new Intent(SettingsActivity.this,FeedBackActivity.class);
                startActivity(intent2);
                break;
            case R.id.more__clear_cache:
                // Returns at once; the displayed size changes only when the delete thread's
                // message reaches the handler.
                delCacheDir();
                break;
            case R.id.more_share_client:
                UmengSocialUtil.Share(SettingsActivity.this,"建筑网","铸就美好生活",R.drawable.app_logo,ApplicationParams.api_url_share_app);
                break;


            case R.id.update:
                // Status 0 opens the stored update dialog once a response has arrived, and 1 to 3
                // show a toast. Any other value does nothing.
                switch (uMupdateStatus) {
                    case 0:
                        if (uMupdateInfo == null) {
                            break;
                        }
                        UmengUpdateAgent.showUpdateDialog(SettingsActivity.this, uMupdateInfo);
                        updata_new.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Toast.makeText(this, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;


            default:
                break;
        }
    }


    /**
     * Reads the byte count, divides it by 1024 twice and formats it. For example, 3,670,016 bytes
     * gives 3.5, shown as "3.50". Any exception returns "0", not "0.00".
     */
    private String getCacheSize(){
        String fileSize = "0";
        try {
            double cacheSize = FileUtils.getCacheSize(file);
            //转换为 MB，保留两位小数
            cacheSize = cacheSize/1024/1024;
            // The pattern keeps at least one integer digit and exactly two decimals, so 0.004 MB
            // shows as "0.00".
            DecimalFormat d_format = new DecimalFormat("##0.00");
            fileSize = d_format.format(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    private void delCacheDir(){
        Runnable delRun = new Runnable(){
            @Override
            public void run() {
                // arg1 is set and the message sent only after DeleteFile returns, so the handler
                // recomputes the size from the directory as it is after the delete.
                Message msg = handler.obtainMessage();
                FileUtils.DeleteFile(file);
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        };
        new Thread(delRun).start();
    }

}
