/*
 * Shows and edits the push-notification settings: two time ranges read from the "time" and "time2"
 * preference stores, four switches saved in "push_switch", and a city multi-choice dialog filled
 * from the server. onCreate binds the views and draws both time labels. It then applies the first
 * range to the push library's no-disturb mode and restores each switch before attaching its
 * listener; onResume repeats the label drawing and the no-disturb call. The two news switches save
 * their state and then call setValue, which posts both news flags to the server with Ion; the
 * tender switches only save locally. Tapping the rows opens two other settings screens or loads
 * the city list.
 */
package com.melratia.www.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.melratia.www.R;
import com.melratia.www.domain.BFModelNoData;
import com.melratia.www.domain.response.CitiesContainer;
import com.melratia.www.util.ApplicationParams;
import com.google.gson.reflect.TypeToken;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.Map;

public class PushSettingActivity extends AppCompatActivity implements View.OnClickListener
{
    private RelativeLayout rl_news_push, rl_tender_announcement, rl_city_choose;
    private TextView tv_time1, tv_time2;
    private Switch news_push, news_voice, tender_announcement_push, tender_announcement_voice;
    private WTHttpUtils wtHttpUtils;
    /**
     * Editor over sp3, shared by all four switch listeners; each listener commits before anything
     * reads sp3 again, so setValue sees the value just written.
     */
    public SharedPreferences.Editor editor;
    /**
     * sp holds the first time range (start_hour, start_minute, end_hour, end_minute), sp2 the
     * second range under the same keys suffixed with 2, and sp3 the four switch flags; all three
     * are opened in private mode.
     */
    private SharedPreferences sp, sp2, sp3;
    private TimePicker mTimePicker;
    /**
     * Fallback time range, set in onCreate and used whenever a key is missing from sp or sp2;
     * onResume relies on onCreate having set these first, since they start at 0.
     */
    int default_start_hour, default_start_minute, default_end_hour, default_end_minute;
    private AlertDialog dialog;
    /**
     * Selection state for the city dialog, indexed like the city names; it lives as long as this
     * activity, so ticks survive closing and reopening the dialog, and it is only ever grown,
     * never shrunk.
     */
    boolean[] checked = new boolean[500];//城市选择
    /**
     * Default for every switch key missing from sp3, so a fresh install shows all four switches
     * off and setValue sends 0 for both news flags.
     */
    boolean default_switch = false;
    /**
     * Records each tick or untick from the city dialog into checked at the index of the tapped
     * city; it does nothing else with the choice.
     */
    DialogInterface.OnMultiChoiceClickListener citesListener = new DialogInterface.OnMultiChoiceClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked)
        {
            checked[which] = isChecked;
            System.out.println("城市：" + which);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rl_news_push = (RelativeLayout) findViewById(R.id.push_setting_rl_news_push);
        rl_tender_announcement = (RelativeLayout) findViewById(R.id.push_setting_rl_tender_announcement_push);
        rl_city_choose = (RelativeLayout) findViewById(R.id.push_setting_rl_city_choose);
        tv_time1 = (TextView) findViewById(R.id.push_setting_tv_time1);
        tv_time2 = (TextView) findViewById(R.id.push_setting_tv_time2);
        news_push = (Switch) findViewById(R.id.push_setting_news_push);
        news_voice = (Switch) findViewById(R.id.push_setting_news_voice);
        tender_announcement_push = (Switch) findViewById(R.id.push_setting_tender_announcement_push);
        tender_announcement_voice = (Switch) findViewById(R.id.push_setting_tender_announcement_voice);

        rl_news_push.setOnClickListener(this);
        rl_tender_announcement.setOnClickListener(this);
        rl_city_choose.setOnClickListener(this);

        // One HTTP helper bound to this activity, used only by getAllCites.
        wtHttpUtils = new WTHttpUtils(this);

        sp = getSharedPreferences("time", Activity.MODE_PRIVATE);
        sp2 = getSharedPreferences("time2", Activity.MODE_PRIVATE);
        sp3 = getSharedPreferences("push_switch", Activity.MODE_PRIVATE);
        editor = sp3.edit();

        // Default range 8:00 to 20:00, shown and applied until the user saves a range.
        default_start_hour = 8;
        default_start_minute = 0;
        default_end_hour = 20;
        default_end_minute = 0;
        // Draws the first range as H:MM - H:MM: a minute below 10 gets a leading 0, hours are
        // never padded. The four branches cover the four padding combinations, e.g. start 8:05 and
        // end 20:30 takes the second branch and shows 8:05 - 20:30; with nothing saved the first
        // branch shows 8:00 - 20:00.
        if ((sp.getInt("start_minute", default_start_minute) < 10) && (sp.getInt("end_minute", default_end_minute) < 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + "0" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + "0" + String.valueOf(sp.getInt("end_minute", default_end_minute)));
        else if ((sp.getInt("start_minute", default_start_minute) < 10) && (sp.getInt("end_minute", default_end_minute) >= 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + "0" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + String.valueOf(sp.getInt("end_minute", default_end_minute)));
        else if ((sp.getInt("start_minute", default_start_minute) >= 10) && (sp.getInt("end_minute", default_end_minute) < 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + "0" + String.valueOf(sp.getInt("end_minute", default_end_minute)));
        else if ((sp.getInt("start_minute", default_start_minute) >= 10) && (sp.getInt("end_minute", default_end_minute) >= 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + String.valueOf(sp.getInt("end_minute", default_end_minute)));

        // Same formatting for the second range, read from sp2 under the keys ending in 2 but with
        // the same defaults, so both labels read 8:00 - 20:00 until a range is saved.
        if ((sp2.getInt("start_minute2", default_start_minute) < 10) && (sp2.getInt("end_minute2", default_end_minute) < 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + "0" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + "0" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));
        else if ((sp2.getInt("start_minute2", default_start_minute) < 10) && (sp2.getInt("end_minute2", default_end_minute) >= 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + "0" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));
        else if ((sp2.getInt("start_minute2", default_start_minute) >= 10) && (sp2.getInt("end_minute2", default_end_minute) < 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + "0" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));
        else if ((sp2.getInt("start_minute2", default_start_minute) >= 10) && (sp2.getInt("end_minute2", default_end_minute) >= 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));

        // Passes the saved end time as the first hour and minute pair and the start time as the
        // second, so with the defaults the no-disturb window runs from 20:00 to 8:00, the part of
        // the day outside the shown range. Only the first range is applied here; the second is
        // only displayed.
        PushManager.setNoDisturbMode(this, sp.getInt("end_hour", default_end_hour), sp.getInt("end_minute", default_end_minute), sp.getInt("start_hour", default_start_hour), sp.getInt("start_minute", default_start_minute));

        // Restores the saved state before the listener is attached, so this setChecked neither
        // writes back nor sends a request.
        news_push.setChecked(sp3.getBoolean("news_push", default_switch));
        news_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // commit writes synchronously before setValue runs; setValue rereads news_push and
                // news_voice from sp3, so calling it ahead of the commit would post the old state.
                if (isChecked)
                {
                    editor.putBoolean("news_push", true);
                    editor.commit();
                    setValue();
                }
                else
                {
                    editor.putBoolean("news_push", false);
                    editor.commit();
                    setValue();
                }
                editor.commit();
            }
        });

        // Same pattern as news_push: restore first, then on each change save the flag and post
        // both news flags.
        news_voice.setChecked(sp3.getBoolean("news_voice", default_switch));
        news_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    editor.putBoolean("news_voice", true);
                    editor.commit();
                    setValue();
                }
                else
                {
                    editor.putBoolean("news_voice", false);
                    editor.commit();
                    setValue();
                }
                editor.commit();
            }
        });

        // The tender switches only store their flag in sp3; nothing in this class sends them to
        // the server.
        tender_announcement_push.setChecked(sp3.getBoolean("tender_announcement_push", default_switch));
        tender_announcement_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    editor.putBoolean("tender_announcement_push", true);
                }
                else
                {
                    editor.putBoolean("tender_announcement_push", false);
                }
                editor.commit();
            }
        });

        // Saved only locally, like tender_announcement_push.
        tender_announcement_voice.setChecked(sp3.getBoolean("tender_announcement_voice", default_switch));
        tender_announcement_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    editor.putBoolean("tender_announcement_voice", true);
                }
                else
                {
                    editor.putBoolean("tender_announcement_voice", false);
                }
                editor.commit();
            }
        });
    }

    /**
     * Posts the current news flags from sp3 as multipart fields uid, push_solution and playSound,
     * each 1 when the flag is on and 0 when off or never saved, e.g. news push on and voice off
     * sends 1 and 0. The reply is parsed into BFModelNoData: status 1 shows the success toast, any
     * other status the failure toast, and an exception the network-failure toast. The request runs
     * asynchronously, and both news listeners call it after every change.
     */
    public void setValue()
    {
        Ion.with(this)
                .load(ApplicationParams.api_url_getPushSolution_api)
                .setMultipartParameter("uid", ApplicationParams.getUserUid())
                .setMultipartParameter("push_solution", !sp3.getBoolean("news_push", default_switch) ? "0" : "1")
                .setMultipartParameter("playSound", !sp3.getBoolean("news_voice", default_switch) ? "0" : "1")
                .as(new TypeToken<BFModelNoData>()
                {
                })
                .setCallback(new FutureCallback<BFModelNoData>()
                {
                    @Override
                    public void onCompleted(Exception e, BFModelNoData result)
                    {
                        if (e == null)
                        {
                            if (result.getStatus() == 1)
                            {
                                Toast.makeText(PushSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();

                            }
                            else
                                Toast.makeText(PushSettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            e.printStackTrace();
                            Toast.makeText(PushSettingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }


    /**
     * The up arrow closes this screen; every other menu item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rereads both time stores and redraws the labels and the no-disturb window, so ranges saved
     * while this screen was in the background show on return; on first launch it runs right after
     * onCreate and repeats that work.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        sp = getSharedPreferences("time", Activity.MODE_PRIVATE);
        sp2 = getSharedPreferences("time2", Activity.MODE_PRIVATE);
        if ((sp.getInt("start_minute", default_start_minute) < 10) && (sp.getInt("end_minute", default_end_minute) < 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + "0" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + "0" + String.valueOf(sp.getInt("end_minute", default_end_minute)));
        else if ((sp.getInt("start_minute", default_start_minute) < 10) && (sp.getInt("end_minute", default_end_minute) >= 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + "0" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + String.valueOf(sp.getInt("end_minute", default_end_minute)));
        else if ((sp.getInt("start_minute", default_start_minute) >= 10) && (sp.getInt("end_minute", default_end_minute) < 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + "0" + String.valueOf(sp.getInt("end_minute", default_end_minute)));
        else if ((sp.getInt("start_minute", default_start_minute) >= 10) && (sp.getInt("end_minute", default_end_minute) >= 10))
            tv_time1.setText(String.valueOf(sp.getInt("start_hour", default_start_hour)) + ":" + String.valueOf(sp.getInt("start_minute", default_start_minute)) + " - " + String.valueOf(sp.getInt("end_hour", default_end_hour)) + ":" + String.valueOf(sp.getInt("end_minute", default_end_minute)));

        if ((sp2.getInt("start_minute2", default_start_minute) < 10) && (sp2.getInt("end_minute2", default_end_minute) < 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + "0" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + "0" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));
        else if ((sp2.getInt("start_minute2", default_start_minute) < 10) && (sp2.getInt("end_minute2", default_end_minute) >= 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + "0" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));
        else if ((sp2.getInt("start_minute2", default_start_minute) >= 10) && (sp2.getInt("end_minute2", default_end_minute) < 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + "0" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));
        else if ((sp2.getInt("start_minute2", default_start_minute) >= 10) && (sp2.getInt("end_minute2", default_end_minute) >= 10))
            tv_time2.setText(String.valueOf(sp2.getInt("start_hour2", default_start_hour)) + ":" + String.valueOf(sp2.getInt("start_minute2", default_start_minute)) + " - " + String.valueOf(sp2.getInt("end_hour2", default_end_hour)) + ":" + String.valueOf(sp2.getInt("end_minute2", default_end_minute)));

        // Reapplies the first range with the same end-then-start argument order as in onCreate.
        PushManager.setNoDisturbMode(this, sp.getInt("end_hour", default_end_hour), sp.getInt("end_minute", default_end_minute), sp.getInt("start_hour", default_start_hour), sp.getInt("start_minute", default_start_minute));
    }

    /**
     * The news and tender rows open their own settings screens; the city row starts a server
     * request, and the dialog is built only inside that request's json(Object) callback.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.push_setting_rl_news_push:
                startActivity(new Intent(PushSettingActivity.this, NewsPushSettingsActivity.class));
                break;
            case R.id.push_setting_rl_tender_announcement_push:
                startActivity(new Intent(PushSettingActivity.this, TenderAnnouncementActivity.class));
                break;
            case R.id.push_setting_rl_city_choose:
                getAllCites();
                break;
            default:
                break;
        }
    }

    /**
     * Requests all cities with the base request parameters and CitiesContainer as the reply type;
     * only the json(Object) callback acts, while success, fail and the map form of json leave the
     * screen unchanged.
     */
    private void getAllCites()
    {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_AllCities, 1, map, CitiesContainer.class, new OnWTHttpRequestCompleteCallback()
        {
            @Override
            public void success(String s)
            {

            }

            @Override
            public void fail(String s)
            {

            }

            @Override
            public void json(Map<String, Object> stringObjectMap)
            {

            }

            @Override
            public void json(Object o)
            {
                // Copies each city name in list order, so position i in the dialog matches
                // checked[i] and the which value the listener receives.
                CitiesContainer citiesContainer = (CitiesContainer) o;
                String[] cities = new String[citiesContainer.getData().size()];
                for (int i = 0; i < citiesContainer.getData().size(); i++)
                    cities[i] = citiesContainer.getData().get(i).getName();
                // Arrays.copyOf keeps the existing ticks and fills new slots with false; with 500
                // or fewer cities the array is left as it is, and the dialog reads only as many
                // entries as there are names.
                if (checked.length < cities.length)
                    checked = Arrays.copyOf(checked, cities.length);
                AlertDialog.Builder builder = new AlertDialog.Builder(PushSettingActivity.this);
                builder.setMultiChoiceItems(cities, checked, citesListener);
                builder.setTitle("所有城市选择（可多选）");
                // The Done button has no listener, so it just closes the dialog; the ticks remain
                // only in checked.
                builder.setPositiveButton("完成", null);
                dialog = builder.create();
                dialog.show();
            }
        });


    }
}
