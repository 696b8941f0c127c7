/*
 * Lets the user pick a start and an end time of day, stored as hour and minute ints in the "time2"
 * preferences file. onCreate shows the saved times, or 8:00 and 20:00 when none are stored.
 * Tapping either row opens a 24-hour TimePickerDialog seeded from the same keys, and that dialog's
 * listener updates the row's label and commits the new values.
 */
package com.melratia.www.activity;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melratia.www.R;

public class TenderAnnouncementActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_time_start;
    private RelativeLayout rl_time_end;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private TimePicker mTimePicker;
    private TimePicker mTimePicker2;
    /**
     * These are used whenever a key is missing: start at 8:00 and end at 20:00.
     */
    int default_start_hour;
    int default_start_minute;
    int default_end_hour;
    int default_end_minute;
    /**
     * One editor is shared by both listeners, and each listener commits right after writing its
     * pair of keys.
     */
    public SharedPreferences sp;
    public SharedPreferences.Editor editor;
    private Switch push_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_announcement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rl_time_start = (RelativeLayout) this.findViewById(R.id.tender_announcement_rl_time_start);
        rl_time_end = (RelativeLayout) this.findViewById(R.id.tender_announcement_rl_time_end);
        tv_time_start = (TextView) this.findViewById(R.id.tender_announcement_tv_time_start);
        tv_time_end = (TextView) this.findViewById(R.id.tender_announcement_tv_time_end);
        mTimePicker = (TimePicker) findViewById(R.id.tender_announcement_timepicker);
        mTimePicker2 = (TimePicker) findViewById(R.id.tender_announcement_timepicker2);
        rl_time_start.setOnClickListener(this);
        rl_time_end.setOnClickListener(this);

        default_start_hour = 8;
        default_start_minute = 0;
        default_end_hour = 20;
        default_end_minute = 0;
        // All keys in this file end in "2"; the dialogs and the labels must use the same names.
        sp = this.getSharedPreferences("time2", MODE_PRIVATE);
        editor = sp.edit();

        // The minute gets a leading zero below 10 and the hour is never padded, so 8 and 5 show as
        // "8:05" and 20 and 0 show as "20:00".
        if(sp.getInt("start_minute2", default_start_minute)<10){
            tv_time_start.setText(String.valueOf(sp.getInt("start_hour2", default_start_hour)) + ":0"
                    + String.valueOf(sp.getInt("start_minute2",default_start_minute)));
        }else{
            tv_time_start.setText(String.valueOf(sp.getInt("start_hour2",default_start_hour))+":"+String.valueOf(sp.getInt("start_minute2",default_start_minute)));
        }

        if(sp.getInt("end_minute2", default_end_minute)<10){
            tv_time_end.setText(String.valueOf(sp.getInt("end_hour2", default_end_hour))+":0"+String.valueOf(sp.getInt("end_minute2",default_end_minute)));
        }else{
            tv_time_end.setText(String.valueOf(sp.getInt("end_hour2",default_end_hour))+":"+String.valueOf(sp.getInt("end_minute2",default_end_minute)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId()==android.R.id.home)
        {
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.tender_announcement_rl_time_start:
                // The dialog opens on the stored start time, or the default; the final true
                // selects the 24-hour view.
                TimePickerDialog.OnTimeSetListener onTimeSetListener1 = new MyTimePickerDialog1();
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        onTimeSetListener1, sp.getInt("start_hour2",default_start_hour), sp.getInt(
                        "start_minute2",default_start_minute), true);
                timePickerDialog.show();
                    break;

            case R.id.tender_announcement_rl_time_end:

                // Does the same for the end time, reading the end keys and defaults.
                TimePickerDialog.OnTimeSetListener onTimeSetListener2 = new MyTimePickerDialog2();
                TimePickerDialog timePickerDialog2 = new TimePickerDialog(this,
                        onTimeSetListener2, sp.getInt("end_hour2",default_end_hour), sp.getInt(
                        "end_minute2",default_end_minute), true);
                timePickerDialog2.show();

                break;
        }
    }

    /**
     * 开始时间监听
     */
    private class MyTimePickerDialog1 implements TimePickerDialog.OnTimeSetListener {

        /**
         * Both branches store the same values and differ only in how the label pads the minute,
         * e.g. 21 and 7 show "21:07". commit writes synchronously, so reopening the dialog reads
         * the new values.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (minute < 10) {
                tv_time_start.setText(String.valueOf(hourOfDay)+":0"+String.valueOf(minute));
                editor.putInt("start_hour2", hourOfDay);
                editor.putInt("start_minute2", minute);
            } else {
                tv_time_start.setText(String.valueOf(hourOfDay)+":"+String.valueOf(minute));
                editor.putInt("start_hour2", hourOfDay);
                editor.putInt("start_minute2",minute);
            }
            editor.commit();
        }
    }

    /**
     * 结束时间监听
     */
    private class MyTimePickerDialog2 implements TimePickerDialog.OnTimeSetListener {

        /**
         * Mirrors the start listener but writes the end keys and label, e.g. 6 and 30 show "6:30".
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (minute < 10) {
                tv_time_end.setText(String.valueOf(hourOfDay)+":0"+String.valueOf(minute));
                editor.putInt("end_hour2", hourOfDay);
                editor.putInt("end_minute2", minute);
            } else {
                tv_time_end.setText(String.valueOf(hourOfDay) + ":" + String.valueOf(minute));
                editor.putInt("end_hour2", hourOfDay);
                editor.putInt("end_minute2",minute);
            }
            editor.commit();
        }
    }
}
