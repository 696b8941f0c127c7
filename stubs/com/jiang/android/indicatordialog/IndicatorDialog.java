/*
 * Stand-in for IndicatorDialog (com.jiang.android.indicatordialog.IndicatorDialog): a Dialog holding
 * the caller's list on a rounded background with an arrow on top, shown just below an anchor view
 * with the arrow pointing at the anchor's centre.
 */
package com.jiang.android.indicatordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class IndicatorDialog {

    private final IndicatorBuilder builder;
    private final Dialog dialog;
    private final int arrowHeight;

    IndicatorDialog(IndicatorBuilder builder) {
        this.builder = builder;
        Context context = builder.activity;
        int color = builder.bgColor;
        arrowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new ArrowView(context, color, builder.arrowRatio),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, arrowHeight));

        RecyclerView list = new RecyclerView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(builder.radius);
        list.setBackground(background);
        list.setLayoutManager(builder.layoutManager);
        list.setAdapter(builder.adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                builder.height > 0 ? builder.height - arrowHeight : ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!builder.dimEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** Shows the popup below the anchor, its arrow under the anchor's centre. */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        builder.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = builder.width > 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = builder.height > 0 ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = location[0] + anchor.getWidth() / 2 - (int) (builder.width * builder.arrowRatio);
        params.y = location[1] + anchor.getHeight() - frame.top;
        window.setAttributes(params);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The arrow: a triangle pointing up at the given fraction of the width. */
    private static class ArrowView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float ratio;

        ArrowView(Context context, int color, float ratio) {
            super(context);
            this.ratio = ratio;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float tipX = getWidth() * ratio;
            float half = getHeight();
            path.reset();
            path.moveTo(tipX, 0);
            path.lineTo(tipX + half, getHeight());
            path.lineTo(tipX - half, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
