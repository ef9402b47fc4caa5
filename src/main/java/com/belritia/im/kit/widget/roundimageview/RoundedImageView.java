package com.belritia.im.kit.widget.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose content is cut to a rounded rectangle (or, with {@link #setOval(boolean)}, to
 * an oval). The image is drawn as usual, with any scale type, into a layer, and everything
 * outside the shape is cleared from that layer.
 */
public class RoundedImageView extends ImageView {
	private static final float DEFAULT_RADIUS_DP = 5;

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();
	private final RectF rect = new RectF();
	private float cornerRadius;
	private boolean oval = false;

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
				getResources().getDisplayMetrics());
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setCornerRadius(float radiusPx) {
		cornerRadius = radiusPx;
		invalidate();
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	public boolean isOval() {
		return oval;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		int save = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		maskPath.reset();
		if (oval) {
			// a circle centred in the content area
			float r = Math.min(rect.width(), rect.height()) / 2f;
			maskPath.addCircle(rect.centerX(), rect.centerY(), r, Path.Direction.CW);
		} else {
			maskPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// inverse fill: clears everything outside the shape
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(save);
	}
}
