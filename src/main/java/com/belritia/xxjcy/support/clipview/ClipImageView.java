/*
 * Keeps one Matrix that maps the drawable into the view. resetMatrix sets it to a centred fit once
 * both a drawable and a view size exist, and records minScale, the smallest scale that still
 * covers the clip box. Touch events then feed a pinch detector, which scales about the focus point
 * between minScale and MAX_ZOOM times it, and a drag that follows the centroid of all fingers.
 * After each pinch or drag step, keepBoxCovered shifts the image back over the box before the
 * matrix is shown. clip() replays the same matrix onto a bitmap the size of the box.
 */
package com.belritia.xxjcy.support.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The image under a ClipView: moved with one finger and zoomed with two, always covering the clip
 * box; clip() returns the part of the image inside the box. The box is the one of the ClipView
 * that shares this view's parent (or, without one, a centred square).
 */
public class ClipImageView extends ImageView {

    /**
     * Zoom ceiling as a multiple of minScale; with minScale 0.5 the image can grow to 2.5.
     */
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer that currentScale fills on each call.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    /**
     * Smallest scale at which the image still covers the clip box; set by resetMatrix and used as
     * the pinch floor.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    private int lastPointerCount;
    /**
     * Stays true until resetMatrix has run for the current drawable with a non-zero view size;
     * onLayout retries while it is set.
     */
    private boolean needReset = true;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because ImageView applies the image matrix only under the MATRIX
        // scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the wanted scale, then turns it back into a relative factor; e.g. at
                // scale 2 with minScale 1 and factor 3, the target is min(5, 6) = 5 and the factor
                // becomes 2.5.
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
                factor = target / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming about the focus point can uncover an edge of the box, so the image is
                // shifted back before it is shown.
                keepBoxCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Marks a reset as pending; if the view has no size yet, onLayout performs it later.
        needReset = true;
        if (getWidth() > 0 && getHeight() > 0) {
            resetMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || needReset) {
            resetMatrix();
        }
    }

    /** Fits the image into the view, at least as large as the clip box, centred. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        needReset = false;
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        Rect box = getClipBox();
        // Taking the larger ratio makes both sides cover the box; e.g. a 400x300 box over an
        // 800x1200 image gives max(0.5, 0.25) = 0.5.
        minScale = Math.max(box.width() / dw, box.height() / dh);
        // Uses the fit-inside scale, raised to minScale when that fit would leave part of the box
        // uncovered.
        float scale = Math.max(minScale, Math.min(vw / dw, vh / dh));
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled image in the view; the offsets go negative when the image is larger
        // than the view.
        matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Drag by the centre of all pointers; restart from it whenever the pointer count changes.
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Resetting the base to the new centroid when a finger is added or lifted keeps the image
        // from jumping.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // While a pinch runs, only the detector moves the image; the centroid is still
                // tracked so dragging resumes without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepBoxCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the first event of the next gesture reset the base point.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Keeps parent containers from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /** The image inside the clip box, at screen size; null while there is no image. */
    public Bitmap clip() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        Rect box = getClipBox();
        if (box.width() <= 0 || box.height() <= 0) {
            return null;
        }
        // Works on a copy of the current matrix.
        Matrix m = new Matrix(matrix);
        Bitmap out = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifting by the box origin puts the box's top-left at bitmap pixel (0,0), so only the
        // box area lands in the output; e.g. a box at (40,100) draws view point (40,100) at (0,0).
        canvas.translate(-box.left, -box.top);
        canvas.concat(m);
        d.draw(canvas);
        return out;
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only uniform scaling is ever applied to the matrix, so the X scale stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it still covers the whole clip box. */
    private void keepBoxCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the image sits in the view.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        Rect box = getClipBox();
        float dx = 0;
        float dy = 0;
        // A gap on the left is closed before one on the right; e.g. an image left edge at 50 with
        // the box left at 40 gives dx = -10.
        if (r.left > box.left) {
            dx = box.left - r.left;
        } else if (r.right < box.right) {
            dx = box.right - r.right;
        }
        if (r.top > box.top) {
            dy = box.top - r.top;
        } else if (r.bottom < box.bottom) {
            dy = box.bottom - r.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /** The clip box in this view's coordinates. */
    private Rect getClipBox() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ClipView) {
                    ClipView clipView = (ClipView) group.getChildAt(i);
                    Rect box = clipView.getClipRect();
                    // getClipRect is in the ClipView's coordinates; adding the difference of the
                    // two views' left and top converts it to this view's, which works because both
                    // share a parent.
                    box.offset(clipView.getLeft() - getLeft(), clipView.getTop() - getTop());
                    return box;
                }
            }
        }
        // Without a sibling ClipView, the box is three quarters of this view's shorter side,
        // centred.
        return ClipView.centeredBox(getWidth(), getHeight(), 0, 0);
    }
}
