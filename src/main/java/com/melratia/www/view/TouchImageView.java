/*
 * An image view with pinch zoom, panning and double-tap zoom. baseMatrix fits the drawable into
 * the view, centred, and drawMatrix holds the user's zoom and pan in view coordinates. applyMatrix
 * combines the two into the image matrix. The scale field tracks the total zoom and is clamped to
 * 1–4. A new drawable or a new view size refits the image and drops any zoom.
 */
package com.melratia.www.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：双指缩放（1 到 4 倍），放大后单指拖动，双击在原大与 2 倍之间切换。
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * baseMatrix changes only in fitToView, and drawMatrix changes only through gestures and
     * resets.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Mirrors the zoom stored in drawMatrix; zoomBy keeps the two in step.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed in. GestureDetector gives distances as previous
                // position minus current, hence the negation.
                if (scale > MIN_SCALE) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 3x the factor is 1/3, which goes back to 1x; at 1x the factor is 2, which
                // gives 2x.
                zoomBy(scale > MIN_SCALE ? MIN_SCALE / scale : 2f / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /** 图片等比缩放、居中放进 View */
    private void fitToView() {
        Drawable d = getDrawable();
        // Skips until there is a drawable with an intrinsic size and the view has been sized; the
        // later of setImageDrawable and onSizeChanged does the fit.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        drawMatrix.reset();
        scale = 1f;
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // From scale 3, a factor of 2 asks for 6, which is clamped to 4, so the applied factor
        // becomes 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        // At the minimum, any leftover pan is dropped so the image is centred again.
        if (scale == MIN_SCALE) {
            drawMatrix.reset();
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // Post-concatenating puts drawMatrix after the fit, so gesture focus points and distances
        // stay in view pixels.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, the parent may not intercept, so one-finger drags pan the image instead
        // of scrolling the parent.
        if (scale > MIN_SCALE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
