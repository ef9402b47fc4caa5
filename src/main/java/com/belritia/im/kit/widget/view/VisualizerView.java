/*
 * Keeps its own copy of the last level array and draws one rounded bar per value. onMeasure asks
 * for one barWidth per value plus gaps between them, or 8 bars while there are no values. onDraw
 * spreads the bars evenly across the padded width, scaling each by its absolute value over 100 and
 * capping it at full height.
 */
package com.belritia.im.kit.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Sound level bars: one vertical bar per value passed to {@link #updateVisualizer(byte[])},
 * centred vertically, its height the value's share of 100 (larger values fill the view).
 */
public class VisualizerView extends View {
	private static final int DEFAULT_BARS = 8;
	private static final float FULL_VALUE = 100f;

	private byte[] bytes;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bar = new RectF();
	private final float barWidth;
	private final float barGap;

	public VisualizerView(Context context) {
		this(context, null);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = dp(3);
		barGap = dp(3);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0x3C, 0xB3, 0x71));
	}

	public void updateVisualizer(byte[] bytes) {
		// The clone means later writes to the caller's array do not change what is drawn. Only a
		// redraw is requested, so the width from onMeasure follows a new array length only at the
		// next layout pass.
		this.bytes = bytes == null ? null : bytes.clone();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int bars = bytes != null && bytes.length > 0 ? bytes.length : DEFAULT_BARS;
		// Example: 8 bars of 3dp with 7 gaps of 3dp is 45dp, plus horizontal padding.
		int width = (int) (bars * barWidth + (bars - 1) * barGap) + getPaddingLeft() + getPaddingRight();
		int height = (int) dp(36) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bytes == null || bytes.length == 0) {
			return;
		}
		float left = getPaddingLeft();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float centerY = getPaddingTop() + contentHeight / 2f;
		// Step runs from the first bar's left edge to the last one's. With 5 values, 100px of
		// content and 9px bars, it is (100 - 9) / 4 = 22.75. A single value gets step 0 and sits
		// at the left padding.
		float step = bytes.length > 1
				? (getWidth() - getPaddingLeft() - getPaddingRight() - barWidth) / (bytes.length - 1)
				: 0;
		float radius = barWidth / 2f;
		for (int i = 0; i < bytes.length; i++) {
			// A byte of -128 gives 1.28, which is capped to 1. A value of 50 fills half the
			// content height.
			float level = Math.min(1f, Math.abs((float) bytes[i]) / FULL_VALUE);
			// at least a dot per bar
			float h = Math.max(barWidth, level * contentHeight);
			float x = left + step * i;
			bar.set(x, centerY - h / 2f, x + barWidth, centerY + h / 2f);
			canvas.drawRoundRect(bar, radius, radius, paint);
		}
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
