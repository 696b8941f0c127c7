// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.easeui.widget.EaseSwitchButton, an on/off switch
// drawn as a track with a knob. It does not flip itself on a click: the app's click listener calls
// openSwitch/closeSwitch once its setting is saved.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class EaseSwitchButton extends FrameLayout {
    private static final int OPEN_COLOR = 0xFF4CAF50;
    private static final int CLOSE_COLOR = 0xFFBDBDBD;

    private final GradientDrawable track = new GradientDrawable();
    private final View knob;
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        track.setCornerRadius(dp(12));
        FrameLayout trackView = new FrameLayout(context);
        trackView.setBackground(track);
        addView(trackView, new LayoutParams(dp(44), dp(24), Gravity.CENTER));

        GradientDrawable knobShape = new GradientDrawable();
        knobShape.setShape(GradientDrawable.OVAL);
        knobShape.setColor(0xFFFFFFFF);
        knob = new View(context);
        knob.setBackground(knobShape);
        LayoutParams knobParams = new LayoutParams(dp(20), dp(20), Gravity.CENTER_VERTICAL | Gravity.START);
        knobParams.leftMargin = dp(2);
        knobParams.rightMargin = dp(2);
        trackView.addView(knob, knobParams);
        closeSwitch();
    }

    public void openSwitch() {
        open = true;
        show();
    }

    public void closeSwitch() {
        open = false;
        show();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    private void show() {
        track.setColor(open ? OPEN_COLOR : CLOSE_COLOR);
        LayoutParams params = (LayoutParams) knob.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | (open ? Gravity.END : Gravity.START);
        knob.setLayoutParams(params);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
