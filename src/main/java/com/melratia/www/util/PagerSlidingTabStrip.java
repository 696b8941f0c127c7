/*
 * Draws a scrollable row of tabs for a ViewPager. setViewPager must be called first, because
 * notifyDataSetChanged reads the pager's adapter to build one TextView per page. The page-change
 * listener keeps currentPosition in step with the pager, and tab clicks reach it through
 * setCurrentItem. updateTabStyles recolors the text, and onDraw paints the indicator under the
 * current tab plus dividers between tabs. Each setter stores its value, then restyles, rebuilds or
 * redraws as needed.
 */
package com.melratia.www.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：每页一个标题标签，点标签翻页，当前页的标签变色，下面画一条指示线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of the scroll view; the tab at index i belongs to page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition = 0;
    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    /**
     * Measured in raw pixels, not dp.
     */
    private int indicatorHeight = 8;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    /**
     * Equals textColor by default, so the selected tab looks the same until setSelectedTextColor
     * is called.
     */
    private int selectedTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip's width, so weighted tabs can fill it when
        // shouldExpand is set.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Brings the selected tab's left edge toward the strip's left edge; the scroll
                    // view clamps this at the ends.
                    smoothScrollTo(tab.getLeft(), 0);
                }
                // Repaints the indicator under the newly selected tab.
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so call it again after the adapter's count or titles
        // change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // No adapter gives zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Converts 12dp to pixels; at density 3 each side gets 36px.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, width 0 and weight 1 split the width equally; otherwise each tab
            // takes its text width and the strip scrolls.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Re-syncs with the pager, because rebuilding does not fire onPageSelected.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or currentPosition is past the last one.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        paint.setColor(indicatorColor);
        // onDraw's canvas is already offset by the scroll, so the tab's own left and right mark
        // where the bar goes; the bar fills the bottom indicatorHeight pixels.
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        if (dividerColor != Color.TRANSPARENT) {
            paint.setColor(dividerColor);
            // Stops one short so no divider follows the last tab; each line spans the middle half,
            // for example 12 to 36 at height 48.
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View t = tabsContainer.getChildAt(i);
                canvas.drawLine(t.getRight(), height / 4f, t.getRight(), height * 3 / 4f, paint);
            }
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds only once a pager is set, because notifyDataSetChanged reads it.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        // Changes only colors, so no rebuild is needed.
        updateTabStyles();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }
}
