/*
 * Stacks its children one full view height apart. onLayout places them from the current page and
 * the drag distance dragY. dispatchTouchEvent takes over a vertical move only at a page edge,
 * cancels the child's gesture once, and moves the pages with the finger. On release it either
 * switches page or snaps back, then lays out again. loadWebPage runs on each switch to page 1 but
 * loads only while webLoaded is false.
 */
package com.melratia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * 商品详情的上下两页：第一个子 View（ScrollView）是商品信息，第二个子 View 是图文详情的 WebView。
 * 在第一页滚到底后继续上拉超过 offset 像素翻到第二页（此时才加载详情网页）；在第二页顶部下拉超过
 * offset 像素回到第一页。
 */
public class ScrollViewContainer extends ViewGroup {

    private int offset = 200;
    private int page = 0;
    private float lastY;
    private float dragY;
    private boolean dragging;
    private WebView webView;
    private String webUrl;
    private boolean webLoaded = false;

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** offset：翻页要拖过的距离（像素） */
    public void setOffset(int offset, String productType) {
        this.offset = offset;
    }

    /** 第二页的 WebView 和它显示的网页；网页在第一次翻到第二页时加载 */
    public void getWebUrl(WebView webView, String url) {
        this.webView = webView;
        this.webUrl = url;
        // webLoaded is reset, so a newly given url is loaded on the next switch to page 1.
        webLoaded = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is forced to the container's own height. onLayout relies on this to put
            // page 1 exactly one height below page 0.
            getChildAt(i).measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // For example, height 1000, page 1 and dragY 300 give top −700, so page 0 spans −700 to
        // 300 and page 1 spans 300 to 1300.
        int top = -page * height + (int) dragY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
    }

    private boolean atPageEdge(float dy) {
        if (page == 0) {
            View first = getChildAt(0);
            return dy < 0 && first != null && !first.canScrollVertically(1);
        }
        View second = getChildAt(1);
        // With no WebView set, the second child's own vertical scroll decides whether it is at its
        // top.
        boolean webAtTop = webView == null ? second != null && !second.canScrollVertically(-1) : webView.getScrollY() == 0;
        return dy > 0 && webAtTop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragY = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (dragging || atPageEdge(dy)) {
                    if (!dragging) {
                        // A single cancel tells the child its gesture has ended, so it stops
                        // scrolling or pressing while the container drags.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    dragging = true;
                    dragY += dy;
                    // Dragging back past the resting position ends the drag at 0, so page 0 cannot
                    // be pulled down and page 1 cannot be pushed up.
                    if ((page == 0 && dragY > 0) || (page == 1 && dragY < 0)) {
                        dragY = 0;
                        dragging = false;
                    }
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // For example, with offset 200 on page 0, a drag to −250 switches to page 1,
                    // while −150 snaps back. dragY is reset either way, and the relayout moves the
                    // pages into place.
                    if (page == 0 && -dragY > offset) {
                        page = 1;
                        loadWebPage();
                    } else if (page == 1 && dragY > offset) {
                        page = 0;
                    }
                    dragY = 0;
                    dragging = false;
                    requestLayout();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadWebPage() {
        if (!webLoaded && webView != null && webUrl != null) {
            webView.loadUrl(webUrl);
            webLoaded = true;
        }
    }
}
