package com.belritia.im.kit.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x of the fitted size), drag when zoomed,
 * double tap to zoom in and back, single tap and long press reported to listeners. The image is
 * first fitted to the view and centred. When the image is not zoomed, or is dragged against its
 * left or right edge, a parent ViewPager gets the horizontal swipe.
 * <p>
 * The attacher follows drawable and size changes of the view by itself; {@link #update()} does
 * the same at once.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * A single tap. x and y are the tap's place as fractions of the shown image's width and
	 * height (0..1 on the image, outside that range beside it).
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	private OnPhotoTapListener photoTapListener;
	private View.OnLongClickListener longClickListener;

	// what the base matrix was computed for
	private Drawable lastDrawable;
	private int lastDrawableWidth = -1, lastDrawableHeight = -1;
	private int lastViewWidth = -1, lastViewHeight = -1;

	private final ViewTreeObserver.OnPreDrawListener preDrawListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);

		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress()) {
					return false;
				}
				onDrag(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					RectF rect = getDisplayRect();
					float x = rect.width() > 0 ? (e.getX() - rect.left) / rect.width() : 0f;
					float y = rect.height() > 0 ? (e.getY() - rect.top) / rect.height() : 0f;
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target = scale < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
				zoomBy(target / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
				}
			}
		});

		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				float scale = getScale();
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
				zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});

		// follows drawable swaps (async image loading) and size changes
		preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (needsUpdate()) {
					update();
				}
				return true;
			}
		};
		imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			}
		});
		if (imageView.getWindowToken() != null) {
			imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	/**
	 * Fits the current drawable to the view again and drops any zoom.
	 */
	public void update() {
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		Drawable d = imageView.getDrawable();
		lastDrawable = d;
		lastDrawableWidth = d != null ? d.getIntrinsicWidth() : -1;
		lastDrawableHeight = d != null ? d.getIntrinsicHeight() : -1;
		lastViewWidth = imageView.getWidth();
		lastViewHeight = imageView.getHeight();

		baseMatrix.reset();
		suppMatrix.reset();
		float viewW = contentWidth();
		float viewH = contentHeight();
		if (d != null && lastDrawableWidth > 0 && lastDrawableHeight > 0 && viewW > 0 && viewH > 0) {
			float scale = Math.min(viewW / lastDrawableWidth, viewH / lastDrawableHeight);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewW - lastDrawableWidth * scale) / 2f, (viewH - lastDrawableHeight * scale) / 2f);
		}
		applyMatrix();
	}

	/**
	 * Current zoom relative to the fitted size.
	 */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * The shown image's bounds in view coordinates (empty without a drawable).
	 */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			displayRect.setEmpty();
			return displayRect;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		displayRect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
		return displayRect;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = imageView.getParent();
		int action = event.getActionMasked();
		if (parent != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				// zoomed: keep the gesture until the image reaches an edge
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f);
			} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
			suppMatrix.reset();
			applyMatrix();
		}
		return true;
	}

	private void onDrag(float dx, float dy) {
		RectF before = new RectF(getDisplayRect());
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
		RectF after = getDisplayRect();
		// the image did not move sideways (not zoomed, or at its edge): let the pager swipe
		ViewParent parent = imageView.getParent();
		if (parent != null && Math.abs(dx) > Math.abs(dy) && Math.abs(after.left - before.left) < 0.5f) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (factor <= 0) {
			return;
		}
		suppMatrix.postScale(factor, factor, focusX - imageView.getPaddingLeft(), focusY - imageView.getPaddingTop());
		applyMatrix();
	}

	/**
	 * Keeps the image inside the view (centred along an axis where it is smaller) and shows it.
	 */
	private void applyMatrix() {
		Drawable d = imageView.getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			Matrix m = new Matrix(baseMatrix);
			m.postConcat(suppMatrix);
			m.mapRect(rect);
			float viewW = contentWidth();
			float viewH = contentHeight();
			float dx = 0, dy = 0;
			if (rect.width() <= viewW) {
				dx = (viewW - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewW) {
				dx = viewW - rect.right;
			}
			if (rect.height() <= viewH) {
				dy = (viewH - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewH) {
				dy = viewH - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private boolean needsUpdate() {
		Drawable d = imageView.getDrawable();
		int dw = d != null ? d.getIntrinsicWidth() : -1;
		int dh = d != null ? d.getIntrinsicHeight() : -1;
		return d != lastDrawable || dw != lastDrawableWidth || dh != lastDrawableHeight
				|| imageView.getWidth() != lastViewWidth || imageView.getHeight() != lastViewHeight;
	}

	private float contentWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private float contentHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}
}
