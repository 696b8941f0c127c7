/*
 * Stand-in for PullToRefresh's base view (com.handmark.pulltorefresh.library.PullToRefreshBase),
 * written from its callers. It wraps a scrollable view; dragging past its top (pull from start) or
 * past its end (pull from end), as the mode allows, shows a label, and releasing after a long enough
 * pull shows the refreshing label and calls the listener's onPullDownToRefresh / onPullUpToRefresh
 * until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which this stub lacks.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * The library also has the single-callback OnRefreshListener, with its own
     * setOnRefreshListener overload; this stub has only OnRefreshListener2.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** the texts of one end's indicator */
    private static class Labels implements ILoadingLayout {
        final TextView view;
        CharSequence pull = "下拉刷新";
        CharSequence release = "松开刷新";
        CharSequence refreshing = "正在刷新";
        CharSequence lastUpdated = "";

        Labels(TextView view) {
            this.view = view;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label;
        }

        void show(CharSequence text) {
            view.setText(lastUpdated == null || lastUpdated.length() == 0 ? text : text + "\n" + lastUpdated);
            view.setVisibility(VISIBLE);
        }
    }

    /** both ends' indicators at once */
    private class BothLabels implements ILoadingLayout {
        @Override
        public void setPullLabel(CharSequence pullLabel) {
            startLabels.setPullLabel(pullLabel);
            endLabels.setPullLabel(pullLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            startLabels.setReleaseLabel(releaseLabel);
            endLabels.setReleaseLabel(releaseLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            startLabels.setRefreshingLabel(refreshingLabel);
            endLabels.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            startLabels.setLastUpdatedLabel(label);
            endLabels.setLastUpdatedLabel(label);
        }
    }

    private final T refreshableView;
    private final Labels startLabels;
    private final Labels endLabels;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing = false;
    private float downY;
    private boolean pullingStart;
    private boolean pullingEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        startLabels = new Labels(newLabel(context));
        endLabels = new Labels(newLabel(context));
        refreshableView = createRefreshableView(context, attrs);
        addView(startLabels.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(endLabels.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new BothLabels();
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && includeEnd) {
            return new BothLabels();
        }
        // When both flags are false, this stub returns the end labels, so setters still change
        // them; the library's proxy then holds neither layout and changes nothing.
        return includeStart ? startLabels : endLabels;
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLabels.view.setVisibility(GONE);
        endLabels.view.setVisibility(GONE);
    }

    private boolean atStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean atEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private int threshold() {
        // This stub starts a refresh once the finger travels four touch slops. The library instead
        // divides the drag by a friction factor and compares it with the indicator's height.
        return touchSlop * 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, this stub passes touches to the wrapped view, so it scrolls. The
        // library, by default, intercepts move events then and blocks scrolling.
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingStart = false;
                pullingEnd = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.showsStart() && atStart()) {
                    pullingStart = true;
                    return true;
                }
                if (-dy > touchSlop && mode.showsEnd() && atEnd()) {
                    pullingEnd = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullingStart && !pullingEnd) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        boolean farEnough = pullingStart ? dy >= threshold() : -dy >= threshold();
        Labels labels = pullingStart ? startLabels : endLabels;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                labels.show(farEnough ? labels.release : labels.pull);
                return true;
            case MotionEvent.ACTION_UP:
                if (farEnough) {
                    refreshing = true;
                    labels.show(labels.refreshing);
                    if (listener != null) {
                        if (pullingStart) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    labels.view.setVisibility(GONE);
                }
                pullingStart = false;
                pullingEnd = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                labels.view.setVisibility(GONE);
                pullingStart = false;
                pullingEnd = false;
                return true;
        }
        return true;
    }
}
