package com.belritia.im.kit.widget.BageView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView that can show a badge; see {@link BGABadgeViewHelper}.
 */
public class BGABadgeTextView extends TextView implements BGABadgeable {
	private BGABadgeViewHelper mBadgeViewHelper;

	public BGABadgeTextView(Context context) {
		super(context);
		mBadgeViewHelper = newBadgeViewHelper();
	}

	public BGABadgeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBadgeViewHelper = newBadgeViewHelper();
	}

	public BGABadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBadgeViewHelper = newBadgeViewHelper();
	}

	/**
	 * Builds this view's helper; called once from the constructors, so an override must not
	 * rely on fields of its own class.
	 */
	protected BGABadgeViewHelper newBadgeViewHelper() {
		return new BGABadgeViewHelper(this, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBadgeViewHelper.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mBadgeViewHelper.drawBadge(canvas);
	}

	@Override
	public BGABadgeViewHelper getBadgeViewHelper() {
		return mBadgeViewHelper;
	}
}
