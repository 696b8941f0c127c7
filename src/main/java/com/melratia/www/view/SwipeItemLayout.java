/*
 * A list row that slides left to uncover action views beneath it. A ViewDragHelper drags the
 * second child horizontally between 0 and minus the first child's width, and on release settles it
 * fully open or fully closed. The delegate hears when a row starts opening, when it settles open
 * and when it settles closed. onFinishInflate must have picked up both children before any touch
 * or layout, and onLayout reapplies the stored offset so a relayout keeps an open row open.
 */
package com.melratia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * List row that slides left to show its actions. First child: the actions (layout_gravity
 * right), second child: the row content on top of them.
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Drives dragging and settling; its callback is the only code that writes mOffset, mOpened and
     * mClosed.
     */
    private ViewDragHelper mDragHelper;
    private View mBottomView;
    private View mTopView;
    private SwipeItemLayoutDelegate mDelegate;
    private boolean mSwipeAble = true;
    /**
     * Current left of the top view: 0 closed, -width of the actions open.
     */
    private int mOffset = 0;
    /**
     * mOpened turns true only when the row comes to rest fully open, and mClosed turns true only
     * when it rests at 0. A drag that leaves 0 and comes back without ever opening fully reports
     * start-open but no closed, because closed is reported only after opened.
     */
    private boolean mOpened = false;
    private boolean mClosed = true;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the row content is captured, and only while swiping is on.
                return mSwipeAble && child == mTopView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero lets the helper take a sideways move that starts over
                // clickable content as a drag.
                return mBottomView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With actions 200 px wide, a left of -250 becomes -200 and a left of 30 becomes
                // 0, so the row never slides right or past its actions.
                return Math.max(-mBottomView.getWidth(), Math.min(0, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the content at its current top, so drags are horizontal only.
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mOffset = left;
                // Fires once per trip away from the closed position; mClosed stays false until the
                // row rests at 0 again.
                if (mClosed && left != 0) {
                    mClosed = false;
                    if (mDelegate != null) {
                        mDelegate.onSwipeItemLayoutStartOpen(SwipeItemLayout.this);
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity and
                // actions 200 px wide, an offset of -120 (past -100) opens, while -80 closes.
                boolean open = xvel < 0 || (xvel == 0 && mOffset < -mBottomView.getWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? -mBottomView.getWidth() : 0, releasedChild.getTop());
                // The settle animation then advances frame by frame in computeScroll.
                ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Open and closed are decided only once the helper stops moving the view.
                if (state != ViewDragHelper.STATE_IDLE) {
                    return;
                }
                if (mOffset == 0) {
                    mClosed = true;
                    if (mOpened) {
                        mOpened = false;
                        if (mDelegate != null) {
                            mDelegate.onSwipeItemLayoutClosed(SwipeItemLayout.this);
                        }
                    }
                } else if (mOffset == -mBottomView.getWidth() && !mOpened) {
                    mOpened = true;
                    if (mDelegate != null) {
                        mDelegate.onSwipeItemLayoutOpened(SwipeItemLayout.this);
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is the layout contract: the actions come first and the content second, on
        // top.
        mBottomView = getChildAt(0);
        mTopView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the content back at its unshifted place, so it is moved again by the
        // current offset.
        mTopView.offsetLeftAndRight(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeAble) {
            return super.onInterceptTouchEvent(ev);
        }
        // While swiping is on, the helper decides whether to take the gesture away from the
        // children.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeAble) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // A drag is no tap: the row's click is cancelled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the view one step, which updates mOffset through onViewPositionChanged.
        // It repeats until the target is reached and the state goes idle.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * false: the row doesn't slide (an open row stays as it is).
     */
    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
    }

    /**
     * Slides the row closed.
     */
    public void closeWithAnim() {
        // Returns false when the content is already at 0. Otherwise the settle ends idle at 0, and
        // that reports closed if the row had been open.
        if (mDragHelper.smoothSlideViewTo(mTopView, 0, mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }
}
