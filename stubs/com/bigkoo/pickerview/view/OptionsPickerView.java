/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): one wheel of
 * options, or two linked wheels where the second lists the children of the first's selection;
 * confirm reports the selected positions.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * Fills at most two linked wheels and always reports the third position as 0, whereas the library
 * also offers a third linked wheel.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        column1 = addColumn();
        column2 = addColumn();
        column2.setVisibility(View.GONE);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(column1, options1Items);
        column2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecond();
    }

    /** Preselects this position of the first wheel. */
    public void setSelectOptions(int option1) {
        column1.setValue(option1);
        fillSecond();
    }

    @Override
    protected void onSubmit() {
        listener.onOptionsSelect(column1.getValue(), options2Items == null ? 0 : column2.getValue(), 0, null);
    }

    private void fillSecond() {
        if (options2Items != null) {
            int first = column1.getValue();
            fill(column2, first < options2Items.size() ? options2Items.get(first) : Collections.emptyList());
        }
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            // Items are shown by String.valueOf here, whereas the library shows
            // getPickerViewText() for items that implement its IPickerViewData.
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }
}
