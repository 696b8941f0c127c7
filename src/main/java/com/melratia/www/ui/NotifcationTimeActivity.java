/*
 * Lets the user choose a daily notification window or switch on all-day notifications, and saves
 * the choice to the server when the screen is left. initView loads the saved flag and the two
 * HH:mm times from SwitchConfig, and initState mirrors them onto the switch and the two time rows.
 * Each click sets updated, so onBackPressed knows whether to save. Saving is two chained posts:
 * commitData sends the all-day flag, and only if that succeeds with a complete window does
 * updateTime send the "start|end" pair and store it in SwitchConfig. Every outcome of either post
 * ends by dismissing the loading view and finishing the activity.
 */
package com.melratia.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SwitchConfig;
import com.melratia.www.utils.U;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.bravirio.okhttptask.builder.PostBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifcationTimeActivity extends BaseActivity {

    @BindView(R.id.time_start_layout)
    RelativeLayout startTimeLayout;
    @BindView(R.id.start_text)
    TextView startTime;
    @BindView(R.id.time_end_layout)
    RelativeLayout endTimeLayout;
    @BindView(R.id.end_text)
    TextView endTime;
    @BindView(R.id.allday)
    EaseSwitchButton button;
    /**
     * Formats the picked Date as a 24-hour string, e.g. 9:05 pm becomes "21:05"; setTime splits on
     * the colon, so this pattern and that parsing must stay in step.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    /**
     * The last accepted times are kept apart from the TextViews so initState can refill the rows
     * after the all-day switch is turned on and off again.
     */
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Local all-day state: the switch click toggles it, and it is written to SwitchConfig only in
     * commitData's success path.
     */
    private boolean allDayOpened;
    /**
     * Set by any click on the switch or a time row, even when the picker is then cancelled; it
     * decides whether leaving the screen posts anything.
     */
    private boolean updated;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_notifcation_time;
    }




    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only a two-element array is taken as start and end; otherwise both strings stay null and
        // the rows show no text.
        allDayOpened = SwitchConfig.isOpenAllDay();
        String times[] = SwitchConfig.getTime();
        if (times != null && times.length == 2) {
            startTimeStr = times[0];
            endTimeStr = times[1];
        }
        backClick();
        setTopTitle("通知接收时间段");
        initState();

        button.setClickable(true);
        // The click inverts allDayOpened, and initState then redraws the switch and shows or hides
        // the rows from that value.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updated = true;
                allDayOpened = !allDayOpened;
                initState();
            }
        });
        startTimeLayout.setClickable(true);
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updated = true;
                selectTime(false);
            }
        });

        endTimeLayout.setClickable(true);
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updated = true;
                selectTime(true);
            }
        });
    }


    /**
     * endTime picks which row receives the chosen time; while all-day is on, a toast is shown
     * instead and no picker opens.
     */
    private void selectTime(final boolean endTime) {
        if (allDayOpened) {
            toast("已开启全天,请先关闭再设置时间");
            return;
        }
        // The six type flags enable only the hour and minute columns of the picker, so the Date it
        // returns is only meaningful as a time of day.
        TimePickerView pvTime = new TimePickerBuilder(NotifcationTimeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = dateFormat.format(date);
                setTime(endTime, time);
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();
        pvTime.show();
    }


    /**
     * Compares times as minutes since midnight against the other row's text and rejects a start
     * that is not strictly before the end. For example, with start "08:30" (510) an end of "08:30"
     * is refused and "08:31" (511) is kept. An empty other row skips the check.
     */
    private void setTime(boolean isEnd, String time) {
        String split[] = time.split(":");
        if (isEnd) {
            String timeStr = startTime.getText().toString();
            if (!TextUtils.isEmpty(timeStr)) {
                String splitStart[] = timeStr.split(":");
                if (Integer.valueOf(split[0]) * 60 + Integer.valueOf(split[1])
                        <=
                        Integer.valueOf(splitStart[0]) * 60 + Integer.valueOf(splitStart[1])) {

                    toast("结束时间必须大于开始时间");
                    return;
                }
            }
            // The assignment also updates endTimeStr, so a later initState shows the same value
            // the row shows now.
            endTime.setText(endTimeStr = time);
        } else {
            String timeStr = endTime.getText().toString();
            if (!TextUtils.isEmpty(timeStr)) {
                String splitStart[] = timeStr.split(":");
                if (Integer.valueOf(split[0]) * 60 + Integer.valueOf(split[1])
                        >=
                        Integer.valueOf(splitStart[0]) * 60 + Integer.valueOf(splitStart[1])) {
                    toast("开始时间必须小于结束时间");
                    return;
                }
            }
            startTime.setText(startTimeStr = time);
        }
    }

    /**
     * When all-day is off, the rows are refilled from startTimeStr and endTimeStr, which setTime
     * keeps equal to the shown text.
     */
    private void initState() {
        if (allDayOpened) {
            button.openSwitch();
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
        } else {
            button.closeSwitch();
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            startTime.setText(startTimeStr);
            endTime.setText(endTimeStr);
        }
    }


    @Override
    public void onBackPressed() {
        // Without any click the activity just closes and nothing is sent.
        if (updated) {
            commitData();
        } else {
            finish();
        }
    }


    /**
     * Sends opt push_wholeday with value 1 when all-day is on or either time row is empty, so an
     * incomplete window is saved as all-day. Value 0 is sent only when both times are set; the
     * window itself follows in updateTime.
     */
    private void commitData() {
        loading();
        PostBuilder postBuilder = OkHttp.post(this, "http://app.example/api/user/savebaseinfo");
        postBuilder.param("opt", "push_wholeday");

        if (allDayOpened) {
            postBuilder.param("value", "1");
        } else {
            if (!TextUtils.isEmpty(startTime.getText())
                    &&
                    !TextUtils.isEmpty(endTime.getText())) {
                postBuilder.param("value", "0");
            } else {
                postBuilder.param("value", "1");
            }
        }
        // On error the screen closes without touching SwitchConfig and without retrying.
        postBuilder.build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String msg) {
                dismiss();
                finish();
            }

            @Override
            public void success(ws_ret result) {
                // If U.S returns false for the code, the message goes to error, which dismisses
                // and finishes the same way as a failed request.
                if (U.S(result.getCode())) {
                    // The flag is stored locally, as sent, only after the server accepts it.
                    SwitchConfig.switchAllDay(allDayOpened || TextUtils.isEmpty(startTime.getText()) || TextUtils.isEmpty(endTime.getText()));
                    if (allDayOpened) {
                        dismiss();
                        finish();
                    } else {
                        // Only a complete window goes on to updateTime; dismissing and finishing
                        // are then left to its callbacks.
                        if (TextUtils.isEmpty(startTime.getText())
                                ||
                                TextUtils.isEmpty(endTime.getText())) {
                            dismiss();
                            finish();
                        } else {
                            updateTime();
                        }
                    }

                } else {
                    error(result.getMessage());
                }
            }
        });
    }

    /**
     * Sends the window as one string, e.g. "08:00|22:30", and stores that same string through
     * SwitchConfig.setTime only in the success branch.
     */
    private void updateTime() {
        String time = startTime.getText().toString() + "|" + endTime.getText().toString();
        OkHttp.post(this, "http://app.example/api/user/savebaseinfo")
                .param("opt", "push_time")
                .param("value", time)
                .build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void error(String msg) {
                dismiss();
                finish();
            }

            @Override
            public void success(ws_ret result) {
                if (U.S(result.getCode())) {
                    SwitchConfig.setTime(time);
                    dismiss();
                    finish();
                } else {
                    error(result.getMessage());
                }
            }
        });
    }
}
