/*
 * Lets the user pick a start and end time for news pushes and keeps them in the private
 * SharedPreferences file "time" under start_hour, start_minute, end_hour and end_minute. onCreate
 * reads the stored values into two labels, falling back to 8:00 and 20:00. Tapping either row
 * opens a 24-hour TimePickerDialog seeded from the same keys. Its listener then updates the
 * matching label and commits the new pair through the editor shared by both listeners.
 */
package com.melratia.www.activity;

import android.app.TimePickerDialog;
import android.content.Context;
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

public class NewsPushSettingsActivity extends AppCompatActivity implements
		View.OnClickListener {
	private RelativeLayout rl_time_start, rl_time_end;
	private TextView tv_time_start, tv_time_end;
	private TimePicker mTimePicker, mTimePicker2;
	private Switch push_switch;

	public SharedPreferences sp;
	/**
	 * Created once in onCreate and reused by both time listeners, so onCreate must run before any
	 * pick can be saved.
	 */
	public SharedPreferences.Editor editor;
	int default_start_hour;
	int default_start_minute;
	int default_end_hour;
	int default_end_minute;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_push);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		context = this;
		rl_time_start = (RelativeLayout) findViewById(R.id.news_push_time_start);
		rl_time_end = (RelativeLayout) findViewById(R.id.news_push_rl_time_end);
		tv_time_start = (TextView) findViewById(R.id.news_push_tv_time);
		tv_time_end = (TextView) findViewById(R.id.news_push_tv_time_end);
		mTimePicker = (TimePicker) findViewById(R.id.news_push_timepicker);
		mTimePicker2 = (TimePicker) findViewById(R.id.news_push_timepicker2);
		rl_time_start.setOnClickListener(this);
		rl_time_end.setOnClickListener(this);

		sp = this.getSharedPreferences("time", MODE_PRIVATE);
		editor = sp.edit();
		// These defaults apply only while a key is absent from the file, and onClick reuses them
		// as the pickers' initial values.
		default_start_hour = 8;
		default_start_minute = 0;
		default_end_hour = 20;
		default_end_minute = 0;

		// Only the minute is zero-padded and the hour keeps one digit when under 10. Hour 8 with
		// minute 5 shows as "8:05", and minute 30 shows as "8:30".
		if (sp.getInt("start_minute", default_start_minute) < 10) {
			tv_time_start.setText(String.valueOf(sp.getInt("start_hour",
					default_start_hour))
					+ ":0"
					+ String.valueOf(sp.getInt("start_minute",
							default_start_minute)));
		} else {
			tv_time_start.setText(String.valueOf(sp.getInt("start_hour",
					default_start_hour))
					+ ":"
					+ String.valueOf(sp.getInt("start_minute",
							default_start_minute)));
		}
		if (sp.getInt("end_minute", default_end_minute) < 10) {
			tv_time_end.setText(String.valueOf(sp.getInt("end_hour",
					default_end_hour))
					+ ":0"
					+ String.valueOf(sp.getInt("end_minute", default_end_minute)));
		} else {
			tv_time_end.setText(String.valueOf(sp.getInt("end_hour",
					default_end_hour))
					+ ":"
					+ String.valueOf(sp.getInt("end_minute", default_end_minute)));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_push_time_start:
			MyTimePickerDialog1 myTimePickerDialog = new MyTimePickerDialog1();
			// The final true selects 24-hour mode, matching the 0–23 hours stored under the keys.
			TimePickerDialog timePickerDialog = new TimePickerDialog(this,
					myTimePickerDialog,
					sp.getInt("start_hour", default_start_hour),
					sp.getInt("start_minute", default_start_minute), true);
			timePickerDialog.show();
			break;
		case R.id.news_push_rl_time_end:
			MyTimePickerDialog2 myTimePickerDialog2 = new MyTimePickerDialog2();
			TimePickerDialog timePickerDialog2 = new TimePickerDialog(this,
					myTimePickerDialog2,
					sp.getInt("end_hour", default_end_hour),
					sp.getInt("end_minute", default_end_minute), true);
			timePickerDialog2.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the end-time pick. Both branches write the dialog's hour and minute to end_hour and
	 * end_minute, and only the label text differs between them.
	 */
	private class MyTimePickerDialog2 implements TimePickerDialog.OnTimeSetListener {
		public void onTimeSet(TimePicker timePicker, int hour, int minute) {
			if (minute < 10) {
				tv_time_end.setText(String.valueOf(hour) + ":0"
						+ String.valueOf(minute));
				editor.putInt("end_hour", hour);
				editor.putInt("end_minute", minute);
			} else {
				tv_time_end.setText(String.valueOf(hour) + ":"
						+ String.valueOf(minute));
				editor.putInt("end_hour", hour);
				editor.putInt("end_minute", minute);
			}
			// commit writes synchronously, so the next onClick already seeds the picker with the
			// value just chosen.
			editor.commit();
		}

	}

	/**
	 * Start-time counterpart of the listener above, writing start_hour and start_minute and
	 * updating the start label.
	 */
	private class MyTimePickerDialog1 implements TimePickerDialog.OnTimeSetListener {
		public void onTimeSet(TimePicker timePicker, int hour, int minute) {
			if (minute < 10) {
				tv_time_start.setText(String.valueOf(hour) + ":0"
						+ String.valueOf(minute));
				editor.putInt("start_hour", hour);
				editor.putInt("start_minute", minute);
			} else {
				tv_time_start.setText(String.valueOf(hour) + ":"
						+ String.valueOf(minute));
				editor.putInt("start_hour", hour);
				editor.putInt("start_minute", minute);
			}
			editor.commit();
		}
	}

}
