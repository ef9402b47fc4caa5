/*
 * init builds the header and footer; onTouchEvent drives them. The header's open height is the
 * layout height of an inner frame whose content is pinned to its bottom; the footer's pull is
 * extra bottom padding on its outer view. On release a pull either goes to startRefresh or
 * startLoadMore, which set the flag, show progress and hint, and call the listener, or snaps back.
 * refreshing and loadingMore stay set until stopRefresh or stopLoadMore, and while set a new pull
 * at that end is ignored.
 */
package com.belritia.im.kit.widget.pulltorefreshswipemenulistView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up (or tap) load-more.
 * <p>
 * It adds exactly one header view of its own, first, before any header of the caller, so item
 * positions in click callbacks count it (the first caller header is at position 1). The
 * load-more footer is added as a footer and does not shift positions. Both are built in code.
 * <p>
 * Pulling down at the top past the header's height and letting go calls
 * {@link IXListViewListener#onRefresh()}; the header stays open until {@link #stopRefresh()}.
 * Pulling up at the bottom past a threshold, or tapping the footer, calls
 * {@link IXListViewListener#onLoadMore()}, until {@link #stopLoadMore()}.
 */
public class PullToRefreshListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_READY = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在加载...";
	private static final String HINT_SUCCESS = "刷新成功";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_READY = "松开载入更多";
	private static final String FOOTER_LOADING = "正在加载...";

	/** pulled distance is divided by this */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Height of the header content, the pull a release must pass to refresh, and the height held
	 * while refreshing.
	 */
	private static final int HEADER_HEIGHT_DP = 60;
	/**
	 * Footer padding a release must pass to load more.
	 */
	private static final int LOAD_MORE_DISTANCE_DP = 50;

	private IXListViewListener mListener;

	private LinearLayout headerView;
	private FrameLayout headerContainer;
	private ProgressBar headerProgress;
	private TextView headerHint;
	/**
	 * headerContentHeight and loadMoreDistance are in px, converted once in init.
	 */
	private int headerContentHeight;

	private LinearLayout footerView;
	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private int loadMoreDistance;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		headerContentHeight = dp(HEADER_HEIGHT_DP);
		loadMoreDistance = dp(LOAD_MORE_DISTANCE_DP);

		// header: an outer view whose inner frame grows with the pull, content at its bottom
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerHint = new TextView(context);
		headerHint.setText(HINT_PULL);
		headerHint.setPadding(dp(8), 0, 0, 0);
		headerContent.addView(headerProgress);
		headerContent.addView(headerHint);
		// The content keeps its full height and sits at the frame's bottom, so a partly open frame
		// shows the lower part of the content.
		headerContainer.addView(headerContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				headerContentHeight, Gravity.BOTTOM));
		// Height 0 means closed; this layout height is the state getHeaderVisibleHeight reads.
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the header row cannot be selected or clicked as an item.
		addHeaderView(headerView, null, false);

		// footer: content with a bottom padding that grows with the pull
		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		// This padding is fixed; the pull padding goes on footerView instead.
		footerContent.setPadding(0, dp(12), 0, dp(12));
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerHint = new TextView(context);
		footerHint.setText(FOOTER_NORMAL);
		footerHint.setPadding(dp(8), 0, 0, 0);
		footerContent.addView(footerProgress);
		footerContent.addView(footerHint);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// startLoadMore ignores the tap when load-more is disabled or already running.
				startLoadMore();
			}
		});
		footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only the content is hidden; footerView stays in the list with no height until load-more
		// is enabled.
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// A header held open by a refresh stays until stopRefresh.
		if (!enable && !refreshing) {
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footerContent.setVisibility(View.VISIBLE);
			// Brings text and progress in line with loadingMore.
			setFooterState(loadingMore ? FOOTER_LOADING : FOOTER_NORMAL, loadingMore);
		} else {
			// Disabling drops a running load-more without telling the listener.
			loadingMore = false;
			footerContent.setVisibility(View.GONE);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	/**
	 * Shows that the refresh succeeded; the header closes at {@link #stopRefresh()}.
	 */
	public void setSuccess() {
		headerProgress.setVisibility(View.GONE);
		headerHint.setText(HINT_SUCCESS);
	}

	/**
	 * Ends a refresh and closes the header.
	 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderVisibleHeight(0);
		headerProgress.setVisibility(View.GONE);
		// Also replaces the text left by setSuccess.
		headerHint.setText(HINT_PULL);
	}

	/**
	 * Ends a load-more.
	 */
	public void stopLoadMore() {
		loadingMore = false;
		setFooterBottomPadding(0);
		setFooterState(FOOTER_NORMAL, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a row may take the down event; the pull still starts from it
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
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
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE: {
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Position 0 is this class's own header, so the pull needs it on screen and either
				// already open or a downward move; e.g. deltaY 36 from closed opens 20px.
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
						&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					int height = Math.max(0, (int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
					setHeaderVisibleHeight(height);
					// The hint turns to ready once past headerContentHeight.
					headerHint.setText(height > headerContentHeight ? HINT_READY : HINT_PULL);
					setSelection(0);
					if (height > 0) {
						// A synthetic CANCEL stops the list's own scroll and press tracking;
						// returning true keeps this MOVE from scrolling.
						cancelBaseTouch(ev);
					}
					return true;
				}
				// getCount includes the header and footer, so the last position is the footer
				// itself, which must be on screen.
				if (pullLoadEnable && !loadingMore && getLastVisiblePosition() == getCount() - 1
						&& (getFooterBottomPadding() > 0 || deltaY < 0)) {
					int padding = Math.max(0, (int) (getFooterBottomPadding() - deltaY / OFFSET_RADIO));
					setFooterBottomPadding(padding);
					// Ready shows once the padding passes loadMoreDistance.
					setFooterState(padding > loadMoreDistance ? FOOTER_READY : FOOTER_NORMAL, false);
					if (padding > 0) {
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
				if (!refreshing && getHeaderVisibleHeight() > 0) {
					// Only an up past headerContentHeight refreshes; a cancel or shorter pull
					// closes the header.
					if (up && pullRefreshEnable && getHeaderVisibleHeight() > headerContentHeight) {
						startRefresh();
					} else {
						setHeaderVisibleHeight(0);
						headerHint.setText(HINT_PULL);
					}
				}
				if (!loadingMore && getFooterBottomPadding() > 0) {
					// Decided before the padding is reset, because the reset changes what
					// getFooterBottomPadding returns.
					boolean load = up && pullLoadEnable && getFooterBottomPadding() > loadMoreDistance;
					setFooterBottomPadding(0);
					if (load) {
						startLoadMore();
					} else {
						setFooterState(FOOTER_NORMAL, false);
					}
				}
				break;
			}
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		// Holds the header open at the content height until stopRefresh.
		setHeaderVisibleHeight(headerContentHeight);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(HINT_REFRESHING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Pull and tap share this guard, so a second request while loading calls nothing.
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		setFooterState(FOOTER_LOADING, true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void cancelBaseTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void setFooterState(String hint, boolean loading) {
		footerHint.setText(hint);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private int getHeaderVisibleHeight() {
		// Reads the layout param, not the measured height, so it sees a value just set even before
		// the next layout.
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			headerContainer.setLayoutParams(lp);
		}
	}

	private int getFooterBottomPadding() {
		return footerView.getPaddingBottom();
	}

	private void setFooterBottomPadding(int padding) {
		// Sets all four paddings, so footerView's other sides stay zero.
		footerView.setPadding(0, 0, 0, padding);
	}

	private int dp(float value) {
		// The cast truncates, so fractional pixels are dropped.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
