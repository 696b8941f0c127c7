/*
 * Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): the material
 * BottomNavigationView with switches for the label scale animation, shifting mode and item shifting,
 * and selection by position.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    /** Each item's large label size and scale values as first built, to restore the animation. */
    private float[][] mOriginalItemValues;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without the animation the selected label keeps the unselected label's size and the icon does
     * not move up.
     */
    public void enableAnimation(boolean enable) {
        BottomNavigationMenuView menuView = getMenuView();
        if (menuView == null) {
            return;
        }
        int count = menuView.getChildCount();
        if (mOriginalItemValues == null) {
            mOriginalItemValues = new float[count][];
        }
        for (int i = 0; i < count && i < mOriginalItemValues.length; i++) {
            if (!(menuView.getChildAt(i) instanceof BottomNavigationItemView)) {
                continue;
            }
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            List<TextView> labels = new ArrayList<>();
            collectLabels(item, labels);
            if (labels.size() < 2) {
                continue;
            }
            TextView smallLabel = labels.get(0);
            TextView largeLabel = labels.get(1);
            try {
                if (mOriginalItemValues[i] == null) {
                    mOriginalItemValues[i] = new float[]{largeLabel.getTextSize(),
                            getFloat(item, "scaleUpFactor"), getFloat(item, "scaleDownFactor"), getFloat(item, "shiftAmount")};
                }
                if (enable) {
                    largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalItemValues[i][0]);
                    setFloat(item, "scaleUpFactor", mOriginalItemValues[i][1]);
                    setFloat(item, "scaleDownFactor", mOriginalItemValues[i][2]);
                    setFloat(item, "shiftAmount", mOriginalItemValues[i][3]);
                } else {
                    largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallLabel.getTextSize());
                    setFloat(item, "scaleUpFactor", 1f);
                    setFloat(item, "scaleDownFactor", 1f);
                    setFloat(item, "shiftAmount", 0f);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (item.getItemData() != null) {
                item.setChecked(item.getItemData().isChecked());
            }
        }
    }

    /** Shifting mode shows only the selected item's label; without it every label shows. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** Item shifting moves the items sideways when the selection changes. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Selects the item at this position, as a tap on it would. */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private BottomNavigationMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) getChildAt(i);
            }
        }
        return null;
    }

    /** The item view holds its small label and then its large label. */
    private static void collectLabels(View view, List<TextView> labels) {
        if (view instanceof TextView) {
            labels.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLabels(group.getChildAt(i), labels);
            }
        }
    }

    private static float getFloat(BottomNavigationItemView item, String name) throws ReflectiveOperationException {
        Field field = BottomNavigationItemView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(item);
    }

    private static void setFloat(BottomNavigationItemView item, String name, float value) throws ReflectiveOperationException {
        Field field = BottomNavigationItemView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(item, value);
    }
}
