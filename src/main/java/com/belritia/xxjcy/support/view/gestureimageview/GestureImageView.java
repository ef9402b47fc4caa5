/*
 * An ImageView that can be zoomed and panned by touch. Each touch event goes to a
 * ScaleGestureDetector and a GestureDetector. The first zoom copies what the current scale type
 * shows into baseMatrix and matrix, then switches to MATRIX. Pinches and double taps go through
 * zoomBy, while drags and flings go through moveBy. Each of these clamps the image with keepInView
 * and then pushes matrix with setImageMatrix. Flings run through animationStep, which is reposted
 * every 16 ms. A new image or scale type leaves gesture mode and restores the saved scale type.
 */
package com.belritia.xxjcy.support.view.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed with two fingers or a double tap, moved with one finger once
 * zoomed, and flung (FlingAnimation). It starts as its scale type shows the image; the first
 * gesture takes over that picture as its starting matrix. A new image starts over.
 */
public class GestureImageView extends ImageView {

    /**
     * Zoom is measured against baseMatrix, where 1 is the scale type's own fit; zoomBy keeps it
     * between 1 and this value.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * A double tap at zoom 1 multiplies the zoom by this about the tap point, so 1 becomes 2.
     */
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * The live image matrix while gestureMode is on. Every change to it passes through keepInView
     * before setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /** The matrix the scale type gave; zoom never goes below it. */
    private final Matrix baseMatrix = new Matrix();
    /**
     * While this is false, drags and flings do nothing and currentZoom reports 1; only zoomBy can
     * turn it on.
     */
    private boolean gestureMode = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * The running animation, or null. When it is replaced or cleared, animationStep stops
     * reposting for it.
     */
    private Animation animation;
    /**
     * Uptime of the last step, so each update gets the milliseconds that have passed since the
     * previous one.
     */
    private long lastFrameTime;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each scale event's factor is relative to the previous event, so zoomBy's clamping keeps
        // the total zoom between 1 and 4.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling. Returning true makes the detector report the
                // rest of the gesture.
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is skipped during a pinch. The distances are the previous position minus
                // the current one, so they are negated to make the image follow the finger.
                if (!scaleDetector.isInProgress()) {
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling only starts when zoomed in and not pinching.
                if (!gestureMode || scaleDetector.isInProgress()) {
                    return false;
                }
                FlingAnimation fling = new FlingAnimation();
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float moveX, float moveY) {
                        moveBy(moveX, moveY);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                startAnimation(fling);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoom above 1.01 counts as zoomed in, which absorbs float rounding near 1. A tap
                // then returns to base; otherwise it zooms by 2 about the tap.
                if (currentZoom() > 1.01f) {
                    resetToBase();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only a tap that is not followed by a second one becomes a click. onTouchEvent
                // consumes every event, so click listeners are reached only through here.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the ImageView constructor too, before the fields are set.
        if (matrix != null && gestureMode) {
            // The new image is laid out by the restored scale type; the next zoom captures a fresh
            // base from it.
            leaveGestureMode();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // ImageView sets the resource without going through setImageDrawable.
        if (gestureMode) {
            leaveGestureMode();
        }
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        // ImageView sets the URI without going through setImageDrawable.
        if (gestureMode) {
            leaveGestureMode();
        }
        super.setImageURI(uri);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // As with setImageDrawable, this can run from the ImageView constructor before the fields
        // exist.
        if (matrix != null && gestureMode) {
            leaveGestureMode();
        }
        super.setScaleType(scaleType);
    }

    /**
     * Saved on entering gesture mode and put back on leaving it.
     */
    private ScaleType originalScaleType;

    /** Takes over the picture the scale type shows as the starting matrix. */
    private boolean enterGestureMode() {
        if (gestureMode) {
            return true;
        }
        // Without a drawable or a laid-out width there is no picture to capture, so zoomBy does
        // nothing.
        if (getDrawable() == null || getWidth() <= 0) {
            return false;
        }
        originalScaleType = getScaleType();
        // What is on screen: the drawable's bounds (FIT_XY stretches them to the view, the other
        // types keep the intrinsic size) mapped by the image matrix.
        Drawable d = getDrawable();
        RectF intrinsic = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF bounds = new RectF(d.getBounds());
        if (intrinsic.width() > 0 && intrinsic.height() > 0 && bounds.width() > 0 && bounds.height() > 0) {
            // Maps intrinsic size to the drawn bounds. For an intrinsic size of 100x50 stretched
            // by FIT_XY to 400x300, this scales by 4 and 6. For the other types the bounds match
            // the intrinsic size, which gives identity.
            baseMatrix.setRectToRect(intrinsic, bounds, Matrix.ScaleToFit.FILL);
        } else {
            baseMatrix.reset();
        }
        baseMatrix.postConcat(getImageMatrix());
        matrix.set(baseMatrix);
        gestureMode = true;
        // This calls super because gestureMode is already true, and the class's own override would
        // leave gesture mode again.
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        return true;
    }

    private void leaveGestureMode() {
        stopAnimation();
        gestureMode = false;
        if (originalScaleType != null) {
            super.setScaleType(originalScaleType);
        }
    }

    private void resetToBase() {
        if (!gestureMode) {
            return;
        }
        matrix.set(baseMatrix);
        setImageMatrix(matrix);
    }

    private float currentZoom() {
        if (!gestureMode) {
            return 1f;
        }
        // A ratio of x scales: a base of 0.5 and a matrix of 1.0 give zoom 2. A zero base scale
        // reports 1.
        float[] a = new float[9];
        float[] b = new float[9];
        matrix.getValues(a);
        baseMatrix.getValues(b);
        return b[Matrix.MSCALE_X] == 0 ? 1f : a[Matrix.MSCALE_X] / b[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (!enterGestureMode()) {
            return;
        }
        float zoom = currentZoom();
        // Example: at zoom 3.5 a factor of 1.5 would give 5.25, which is clamped to 4, so the
        // applied factor becomes 4/3.5 ≈ 1.14.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInView();
        setImageMatrix(matrix);
    }

    private void moveBy(float dx, float dy) {
        if (!gestureMode) {
            return;
        }
        matrix.postTranslate(dx, dy);
        keepInView();
        setImageMatrix(matrix);
    }

    /**
     * An image larger than the view may not leave a gap at an edge; a smaller one stays centred.
     */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The intrinsic rectangle mapped by matrix is the on-screen rectangle, because baseMatrix
        // already holds any FIT_XY stretch.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float w = getWidth();
        float h = getHeight();
        float dx;
        float dy;
        // A view 1000 wide with an image 600 wide at left 100 gives dx = 200 − 100 = 100, which
        // centres it. An image 2000 wide at left 50 gets dx = −50, which closes the gap.
        if (r.width() <= w) {
            dx = (w - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        } else {
            dx = 0;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        } else {
            dy = 0;
        }
        matrix.postTranslate(dx, dy);
    }

    private void startAnimation(Animation next) {
        animation = next;
        // Starting the clock here makes the first update's delta about 16 ms.
        lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(animationStep, 16);
    }

    private void stopAnimation() {
        animation = null;
        removeCallbacks(animationStep);
    }

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // A local copy, because update may stop or replace the animation.
            Animation current = animation;
            if (current == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long delta = now - lastFrameTime;
            lastFrameTime = now;
            // Reposts only while update returns true and the same animation is still current;
            // otherwise a finished animation clears itself.
            if (current.update(GestureImageView.this, delta) && animation == current) {
                postDelayed(this, 16);
            } else if (animation == current) {
                animation = null;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable the default ImageView touch handling applies.
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, keep the parent (e.g. a ViewPager) from taking the drag.
        if (getParent() != null) {
            // Two fingers also block the parent, so a pinch that starts at base zoom is not taken
            // away.
            getParent().requestDisallowInterceptTouchEvent(gestureMode && currentZoom() > 1.01f
                    || event.getPointerCount() > 1);
        }
        // Every event is consumed so the detectors see whole gestures.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so it does not keep reposting after the view is gone.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
