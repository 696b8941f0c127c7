/*
 * ViewPager that, once setBottomSheet has been given a BottomSheetBehavior, checks that sheet's
 * state on every touch dispatch. While the sheet is expanded, a touch hides the sheet and is
 * consumed instead of reaching the pager. Otherwise, or when no behavior is set, touches dispatch
 * normally.
 */
package com.melratia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDispatchViewPager extends ViewPager {
    private BottomSheetBehavior mBottomSheetBehavior;
    public BottomSheetDispatchViewPager(Context context) {
        super(context);
    }

    public BottomSheetDispatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomSheet(BottomSheetBehavior bottomSheet) {
        this.mBottomSheetBehavior = bottomSheet;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != mBottomSheetBehavior) {
            if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                // 事件被 Bottom Sheet 拦截了，侦听不到任何事件，我把它弄到 hidden 状态了
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // Returning true marks the touch as handled, so the pager neither scrolls nor
                // passes the touch to its children.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
