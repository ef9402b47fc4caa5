/*
 * Holds one view's badge look, place and drag state. The setters change paints, gravity or margins
 * and ask for a redraw; drawBadge rebuilds the badge rectangle from the view's current size and
 * paints a pill or dot moved by the drag offset. onTouchEvent turns a press near the badge into a
 * drag that either snaps back or hides the badge and tells the delegate. mBadgeRect is shared by
 * drawing and touch handling and is rebuilt before each use, so it follows changes to the view's
 * size and to the text.
 */
package com.belritia.im.kit.widget.BageView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Draws a badge over its view and lets the user drag it away. The view calls
 * {@link #drawBadge(Canvas)} after its own drawing and offers every touch to
 * {@link #onTouchEvent(MotionEvent)} first.
 */
public class BGABadgeViewHelper {

	/**
	 * Where the badge sits on the view. The margins count from the right edge and from the top
	 * (RightTop) or bottom (RightBottom) edge.
	 */
	public enum BadgeGravity {
		RightTop, RightCenter, RightBottom
	}

	private final View mView;
	/**
	 * Handed to the delegate on dismiss, so the listener receives the view rather than this
	 * helper.
	 */
	private final BGABadgeable mBadgeable;
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused for every measure, in view coordinates at the badge's resting place; the drag offset
	 * is applied to the canvas, not to this rectangle.
	 */
	private final RectF mBadgeRect = new RectF();

	private BadgeGravity mBadgeGravity = BadgeGravity.RightCenter;
	/**
	 * Both margins are held in pixels; the setters convert from dp.
	 */
	private int mVerticalMargin;
	private int mHorizontalMargin;
	/**
	 * Added once to the text height and twice to the width, so there is padding on each side
	 * horizontally.
	 */
	private int mPadding;
	private boolean mDragable = true;
	/**
	 * Until showTextBadge is called nothing is drawn and no touch is taken.
	 */
	private boolean mShowBadge = false;
	private String mBadgeText;
	private BGADragDismissDelegate mDelegate;

	// drag state
	private boolean mDragging = false;
	private float mDownX, mDownY;
	/**
	 * Both offsets are zero whenever no drag is in progress, so drawing and hit testing then agree
	 * on where the badge is.
	 */
	private float mDragDx, mDragDy;

	public BGABadgeViewHelper(View view, BGABadgeable badgeable) {
		mView = view;
		mBadgeable = badgeable;
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setColor(Color.RED);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The text size also sets the plain dot, whose diameter is 0.6 times it.
		mTextPaint.setTextSize(sp(10));
		mVerticalMargin = dp(4);
		mHorizontalMargin = dp(4);
		mPadding = dp(4);
	}

	public void setBadgeBgColorInt(int color) {
		mBgPaint.setColor(color);
		mView.postInvalidate();
	}

	public void setBadgeTextColorInt(int color) {
		mTextPaint.setColor(color);
		mView.postInvalidate();
	}

	public void setBadgeTextSizeSp(int sizeSp) {
		// Zero or negative sizes are ignored and the current size is kept.
		if (sizeSp > 0) {
			mTextPaint.setTextSize(sp(sizeSp));
			mView.postInvalidate();
		}
	}

	public void setBadgeGravity(BadgeGravity gravity) {
		if (gravity != null) {
			mBadgeGravity = gravity;
			mView.postInvalidate();
		}
	}

	public void setBadgeVerticalMarginDp(int marginDp) {
		mVerticalMargin = dp(marginDp);
		mView.postInvalidate();
	}

	public void setBadgeHorizontalMarginDp(int marginDp) {
		mHorizontalMargin = dp(marginDp);
		mView.postInvalidate();
	}

	/**
	 * Read only when a press starts, so a drag already in progress carries on.
	 */
	public void setDragable(boolean dragable) {
		mDragable = dragable;
	}

	public boolean isDragable() {
		return mDragable;
	}

	public void setDragDismissDelegate(BGADragDismissDelegate delegate) {
		mDelegate = delegate;
	}

	public void showTextBadge(String badgeText) {
		mBadgeText = badgeText;
		mShowBadge = true;
		// A badge that is shown again starts at its resting place, not where a drag left it.
		mDragDx = mDragDy = 0;
		mView.postInvalidate();
	}

	public void hiddenBadge() {
		mShowBadge = false;
		mDragging = false;
		mDragDx = mDragDy = 0;
		mView.postInvalidate();
	}

	public boolean isShowBadge() {
		return mShowBadge;
	}

	public String getBadgeText() {
		return mBadgeText;
	}

	/**
	 * Draws the badge, moved by the current drag offset.
	 */
	public void drawBadge(Canvas canvas) {
		if (!mShowBadge) {
			return;
		}
		// Rebuilt on every frame because the view's size or the badge text may have changed since
		// the last one.
		measureBadgeRect();
		canvas.save();
		canvas.translate(mDragDx, mDragDy);
		// A radius of half the height gives the pill semicircular ends; the dot has equal width
		// and height, so it draws as a circle.
		float radius = mBadgeRect.height() / 2f;
		canvas.drawRoundRect(mBadgeRect, radius, radius, mBgPaint);
		if (!TextUtils.isEmpty(mBadgeText)) {
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Ascent is negative, so with ascent -10 and descent 3 the baseline sits 3.5 px below
			// the centre and the glyphs end up vertically centred.
			float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(mBadgeText, mBadgeRect.centerX(), baseline, mTextPaint);
		}
		canvas.restore();
	}

	/**
	 * Handles a touch that starts on a shown, dragable badge. Returns true while it owns the
	 * gesture; the view then skips its own handling. Released far enough from its place, the
	 * badge is hidden and the delegate told.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (mShowBadge && mDragable) {
					measureBadgeRect();
					// The press may land up to 8 dp outside the badge on any side and still start
					// a drag.
					int slop = dp(8);
					if (event.getX() >= mBadgeRect.left - slop && event.getX() <= mBadgeRect.right + slop
							&& event.getY() >= mBadgeRect.top - slop && event.getY() <= mBadgeRect.bottom + slop) {
						mDragging = true;
						mDownX = event.getX();
						mDownY = event.getY();
						ViewParent parent = mView.getParent();
						if (parent != null) {
							// Keeps a scrolling parent, such as a list, from taking over the
							// gesture in the middle of a drag.
							parent.requestDisallowInterceptTouchEvent(true);
						}
						return true;
					}
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mDragging) {
					// The offset counts from the press point, so the badge keeps its position
					// under the finger.
					mDragDx = event.getX() - mDownX;
					mDragDy = event.getY() - mDownY;
					mView.invalidate();
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mDragging = false;
					ViewParent parent = mView.getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
					double distance = Math.hypot(mDragDx, mDragDy);
					boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
							&& distance > Math.max(dp(40), mBadgeRect.height() * 3);
					if (dismiss) {
						hiddenBadge();
						if (mDelegate != null) {
							// Called after hiddenBadge, so the delegate already sees isShowBadge()
							// return false.
							mDelegate.onDismiss(mBadgeable);
						}
					} else {
						mDragDx = mDragDy = 0;
						mView.invalidate();
					}
					return true;
				}
				return false;
			default:
				// While a drag is in progress, other actions such as a second finger are claimed
				// too.
				return mDragging;
		}
	}

	private void measureBadgeRect() {
		float height;
		float width;
		if (TextUtils.isEmpty(mBadgeText)) {
			// a plain dot, somewhat smaller than a text badge
			height = mTextPaint.getTextSize() * 0.6f;
			width = height;
		} else {
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			height = (fm.descent - fm.ascent) + mPadding;
			// The width is never less than the height, so a one-character badge stays round; wider
			// text stretches it into a pill.
			width = Math.max(height, mTextPaint.measureText(mBadgeText) + mPadding * 2);
		}
		// The right edge is the same for every gravity; only the top changes.
		float right = mView.getWidth() - mHorizontalMargin;
		float top;
		switch (mBadgeGravity) {
			case RightTop:
				top = mVerticalMargin;
				break;
			case RightBottom:
				top = mView.getHeight() - mVerticalMargin - height;
				break;
			case RightCenter:
			default:
				top = (mView.getHeight() - height) / 2f;
				break;
		}
		mBadgeRect.set(right - width, top, right, top + height);
	}

	private int dp(float value) {
		// The cast truncates, so at density 1.33, 4 dp comes out as 5 px rather than 5.32.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mView.getResources().getDisplayMetrics());
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, mView.getResources().getDisplayMetrics());
	}
}
