/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): wheels for the chosen
 * fields of a date and time (year, month, day, hours, minutes, seconds), starting at now; confirm
 * reports the picked date, the hidden fields keeping the current time's values.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    /**
     * The library builds this view from a PickerOptions object, but here the listener and column
     * flags come straight from the builder.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context);
        this.listener = listener;
        for (int i = 0; i < 6; i++) {
            if (i < type.length && type[i]) {
                final String label = LABELS[i];
                NumberPicker picker = addColumn();
                picker.setMinValue(MIN[i]);
                picker.setMaxValue(MAX[i]);
                picker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
                // Calendar counts months from 0; the wheel shows them from 1.
                picker.setValue(start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
                pickers[i] = picker;
            }
        }
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        if (pickers[0] != null) {
            pickers[0].setOnValueChangedListener(dayRange);
        }
        if (pickers[1] != null) {
            pickers[1].setOnValueChangedListener(dayRange);
        }
        updateDayRange();
    }

    @Override
    protected void onSubmit() {
        Calendar picked = pickedMonth();
        int day = pickers[2] != null ? pickers[2].getValue() : start.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            picked.set(FIELDS[i], pickers[i] != null ? pickers[i].getValue() : start.get(FIELDS[i]));
        }
        picked.set(Calendar.MILLISECOND, 0);
        // The view argument is always null here, while the library passes the view that the picker
        // was shown with through show(View).
        listener.onTimeSelect(picked.getTime(), null);
    }

    /** The first day of the picked year and month. */
    private Calendar pickedMonth() {
        Calendar calendar = (Calendar) start.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, pickers[0] != null ? pickers[0].getValue() : start.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, pickers[1] != null ? pickers[1].getValue() - 1 : start.get(Calendar.MONTH));
        return calendar;
    }

    private void updateDayRange() {
        if (pickers[2] != null) {
            pickers[2].setMaxValue(pickedMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }
}
