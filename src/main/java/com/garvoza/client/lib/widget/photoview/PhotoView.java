/*
 * Shows a drawable through a matrix built from two parts. baseMatrix fits the picture centered in
 * the view, and suppMatrix holds the user's zoom and pan on top of it. Pinch and double tap change
 * suppMatrix through zoomBy, and drags translate it. Every change goes through applyMatrix, which
 * shifts suppMatrix so no gap shows at an edge, then sets base followed by supp as the image
 * matrix. The scale read from suppMatrix also decides whether the parent may intercept touches.
 */
package com.garvoza.client.lib.widget.photoview;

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
 * 可缩放的图片: the picture is fitted to the view; pinch or double tap zooms (1x to 3x), a drag
 * moves a zoomed picture. While zoomed the parent (the pager) does not take the drag.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * The limit is relative to the fitted size. zoomBy keeps the scale between 1 and 3.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    // 适应view的基础矩阵, 以及在它之上的缩放和平移
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds zoom and pan in view coordinates, applied after baseMatrix. The identity matrix means
     * the picture is simply fitted.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix for base followed by supp, rebuilt on each applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale reads suppMatrix entries into.
     */
    private final float[] values = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the previous scale event, so repeated calls
                // multiply up over one pinch.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scroll and double tap
                // for the same touch.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed. At 1x the fitted picture would be re-centered by
                // applyMatrix anyway.
                if (getScale() > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the picture with the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 未放大时放大到两倍, 否则还原
                if (getScale() > 1f) {
                    // Reset returns the picture to exactly 1x, fitted and centered.
                    suppMatrix.reset();
                    applyMatrix();
                } else {
                    // From 1x this gives 2x around the tap point, and applyMatrix then pulls the
                    // edges back in.
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap that is not part of a double tap is passed on as an ordinary click.
                return performClick();
            }
        });
    }

    /**
     * 当前放大倍数, 1 为适应view
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // Reads the x scale only. zoomBy always scales both axes by the same factor, and
        // translation leaves scale unchanged.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Clears the old zoom so the new picture starts fitted.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout the width and height are 0 and the base stays identity. This call redoes
        // the fit once the size is known.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, or with several fingers down, the parent is told not to intercept, so
            // the touch pans or zooms instead of paging.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event, so the parent sees these gestures only through its own
        // intercept.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting scale, not the factor. At 2.5x a factor of 1.5 would reach 3.75, so
        // the target is 3 and the applied factor is 3 / 2.5 = 1.2. The scale stays at least 1, so
        // the division never divides by zero.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling around the focus point keeps that point of the picture in place under the
        // fingers or the tap.
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a positive intrinsic size, or before layout, the base stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio. A 1000x500 image in a 500x500 view is scaled by 0.5
            // to 500x250, leaving 125 px above and below.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 放大后不露出图片外的空白: 比view小的一边居中, 大的一边贴边
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        // Finds where the picture currently lands by mapping the drawable's bounds through base
        // and supp. It then shifts suppMatrix by the per-axis correction.
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            suppMatrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
        }
        // Recombined after the shift so the image matrix includes the correction.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float fix(float start, float end, int size) {
        // A side no larger than the view is centered: start 50 and end 350 in a view of 500 give
        // (500 - 300) / 2 - 50 = 50, which moves it to 100..400. A larger side is pinned: a start
        // of 20 gives -20, and an end of 480 in 500 gives +20. Otherwise the shift is 0.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
