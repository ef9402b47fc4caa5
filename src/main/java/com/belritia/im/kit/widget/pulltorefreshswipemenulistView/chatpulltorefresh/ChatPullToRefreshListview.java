/*
 * Tracks a pull as two padding bands, topBand and bottomBand, added on top of the padding captured
 * at construction. onTouchEvent grows a band from raw-Y deltas, then on release either holds it at
 * bandHeight with refreshing or loadingMore set, or drops it to zero. dispatchDraw paints a hint
 * centred in each band after the rows. While either flag is set no new pull starts at either end,
 * so the caller must end it with stopRefresh or stopLoadMore.
 */
package com.belritia.im.kit.widget.pulltorefreshswipemenulistView.chatpulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Chat message list with pull-down (older messages) and pull-up (more) loading.
 * <p>
 * It adds no header or footer view, so list positions equal adapter positions. The pull is
 * shown as a band of extra top (or bottom) padding with a hint drawn in it. Pulling down at the
 * top past the band's height and letting go calls {@link IXListViewListener#onRefresh()}, and the
 * band stays until {@link #stopRefresh()}; pulling up at the bottom the same way calls
 * {@link IXListViewListener#onLoadMore()} when load-more is enabled, until {@link #stopLoadMore()}
 * (or {@link #stopRefresh()}).
 */
public class ChatPullToRefreshListview extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HINT_PULL = "下拉加载更多消息";
	private static final String HINT_READY = "松开加载";
	private static final String HINT_LOADING = "正在加载...";
	private static final String HINT_PULL_UP = "上拉加载更多";
	private static final String HINT_READY_UP = "松开加载";

	/**
	 * Finger travel is divided by this, so a 90px drag opens a band by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * The band a release must pass to trigger, and the height the band holds while loading.
	 */
	private static final int BAND_HEIGHT_DP = 48;

	private IXListViewListener mListener;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	/**
	 * Taken once in init; setTopBand and setBottomBand add the band to these, so a top or bottom
	 * padding set later is replaced when a band changes.
	 */
	private int basePaddingTop;
	private int basePaddingBottom;
	private int topBand = 0;
	private int bottomBand = 0;
	private int bandHeight;
	/**
	 * -1 means no gesture is being tracked; it is reset on up or cancel.
	 */
	private float lastY = -1;

	private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChatPullToRefreshListview(Context context) {
		super(context);
		init();
	}

	public ChatPullToRefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatPullToRefreshListview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs after super, so padding from attributes is already in place when the base paddings are
	 * read.
	 */
	private void init() {
		basePaddingTop = getPaddingTop();
		basePaddingBottom = getPaddingBottom();
		bandHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAND_HEIGHT_DP,
				getResources().getDisplayMetrics());
		hintPaint.setColor(Color.GRAY);
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics()));
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Disabling drops a running load-more band without telling the listener.
		if (!enable) {
			loadingMore = false;
			setBottomBand(0);
		}
	}

	/**
	 * Ends a pull (either end) and closes its band.
	 */
	public void stopRefresh() {
		refreshing = false;
		setTopBand(0);
		// Also ends a load-more, so one call closes both bands.
		if (loadingMore) {
			stopLoadMore();
		}
	}

	/**
	 * Ends a load-more and closes its band.
	 */
	public void stopLoadMore() {
		loadingMore = false;
		setBottomBand(0);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Seeded before the rows see the event, so the first MOVE is measured from the
			// touch-down point even if onTouchEvent misses the down.
			lastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Fallback when no down was seen.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// A top pull starts only on a downward move at the top, then follows the finger
				// both ways while open; e.g. topBand 30 and deltaY -18 give 30 - 10 = 20.
				if (!refreshing && !loadingMore && (topBand > 0 || (deltaY > 0 && isAtTop()))) {
					setTopBand(Math.max(0, (int) (topBand + deltaY / OFFSET_RADIO)));
					// Keeps the first row pinned while the padding grows.
					setSelection(0);
					if (topBand > 0) {
						// A synthetic CANCEL stops the list's own scroll and press tracking;
						// returning true keeps this MOVE from scrolling.
						cancelBaseTouch(ev);
					}
					return true;
				}
				// Mirror of the top pull: an upward move (negative deltaY) grows the bottom band.
				if (pullLoadEnable && !refreshing && !loadingMore && (bottomBand > 0 || (deltaY < 0 && isAtBottom()))) {
					setBottomBand(Math.max(0, (int) (bottomBand - deltaY / OFFSET_RADIO)));
					if (getCount() > 0) {
						setSelection(getCount() - 1);
					}
					if (bottomBand > 0) {
						cancelBaseTouch(ev);
					}
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				lastY = -1;
				boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
				if (!refreshing && !loadingMore && topBand > 0) {
					// Only a release past bandHeight triggers; e.g. with bandHeight 144px, topBand
					// 150 sets refreshing and snaps to 144, while 100 or a CANCEL closes the band.
					if (up && topBand > bandHeight) {
						refreshing = true;
						setTopBand(bandHeight);
						if (mListener != null) {
							mListener.onRefresh();
						}
					} else {
						setTopBand(0);
					}
				}
				// Checked after the top case, so a refresh started just above skips this.
				if (!refreshing && !loadingMore && bottomBand > 0) {
					if (up && pullLoadEnable && bottomBand > bandHeight) {
						loadingMore = true;
						setBottomBand(bandHeight);
						if (mListener != null) {
							mListener.onLoadMore();
						}
					} else {
						setBottomBand(0);
					}
				}
				break;
			}
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelBaseTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * An empty list counts as at the top; the padding compared includes any open band.
	 */
	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getPaddingTop();
	}

	/**
	 * An empty list counts as at the bottom; otherwise the last item must be visible and end
	 * inside the padded area.
	 */
	private boolean isAtBottom() {
		int count = getChildCount();
		if (count == 0) {
			return true;
		}
		if (getLastVisiblePosition() != getCount() - 1) {
			return false;
		}
		return getChildAt(count - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	private void setTopBand(int band) {
		// Skips setPadding when nothing changed, avoiding a relayout per repeated move.
		if (band != topBand) {
			topBand = band;
			setPadding(getPaddingLeft(), basePaddingTop + topBand, getPaddingRight(), getPaddingBottom());
		}
	}

	private void setBottomBand(int band) {
		if (band != bottomBand) {
			bottomBand = band;
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom + bottomBand);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Hints are drawn after the rows; a band no taller than the text draws none.
		super.dispatchDraw(canvas);
		Paint.FontMetrics fm = hintPaint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		if (topBand > textHeight) {
			String hint = refreshing ? HINT_LOADING : (topBand > bandHeight ? HINT_READY : HINT_PULL);
			float centerY = basePaddingTop + topBand / 2f;
			// Subtracting the mean of ascent and descent centres the glyphs on centerY; e.g.
			// ascent -30 and descent 8 give a baseline 11px below it.
			canvas.drawText(hint, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, hintPaint);
		}
		if (bottomBand > textHeight) {
			String hint = loadingMore ? HINT_LOADING : (bottomBand > bandHeight ? HINT_READY_UP : HINT_PULL_UP);
			// Centre of the bottom band, measured up from the view's bottom past the base padding.
			float centerY = getHeight() - basePaddingBottom - bottomBand / 2f;
			canvas.drawText(hint, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2f, hintPaint);
		}
	}
}
