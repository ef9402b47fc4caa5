/*
 * Extends ListView with a small touch state machine. Each down starts undecided, and the first
 * move past the touch slop picks one of three gestures: a sideways swipe of the touched row, a
 * pull on the header at the top, or a pull on the footer at the end; anything else is left to
 * ListView. Pulls grow the header text's height or the footer's bottom padding, reduced by a
 * resistance factor. A release at 60dp or more calls IXListViewListener, which ends the state
 * later through stopRefresh or stopLoadMore. setAdapter wraps the adapter so each row is a
 * SwipeRow carrying a menu from the SwipeMenuCreator, and openRow keeps the one row whose menu is
 * showing.
 */
package com.belritia.xxjcy.support.PullToRefreshSwipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenu;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuCreator;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuItem;

import java.util.List;

/**
 * A ListView with pull-down-to-refresh (a header row), load-more (a footer row: tap it or pull up
 * past the end) and rows that reveal a button menu when swiped left.
 * <p>
 * The refresh header is list position 0, so OnItemClickListener positions are one higher than
 * the adapter's (header and footer rows report id -1). OnMenuItemClickListener gets the adapter's
 * own position. A touch that closes an open menu does nothing else.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the adapter (the header not counted)
         * @param menu     that row's menu
         * @param index    the button's index in the menu
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Finger travel is divided by this, so a 90px drag grows the header or footer by 50px.
     */
    private static final float PULL_RESISTANCE = 1.8f;

    /**
     * Values of touchState. UNDECIDED lasts from a down until decide picks a gesture. SWALLOW
     * keeps every event of a gesture whose down closed a menu. NONE leaves events to ListView.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_UNDECIDED = 1;
    private static final int STATE_SWALLOW = 2;
    private static final int STATE_SWIPE = 3;
    private static final int STATE_PULL_HEADER = 4;
    private static final int STATE_PULL_FOOTER = 5;

    private IXListViewListener xListViewListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    private LinearLayout headerView;
    private TextView headerText;
    /**
     * Current height of headerText in px, never negative; at 0 the header row shows nothing.
     */
    private int headerHeight;
    /**
     * Pull distance that arms a refresh or load-more, and also the header height held during a
     * refresh.
     */
    private int refreshHeight;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    private LinearLayout footerView;
    private TextView footerText;
    /**
     * Extra bottom padding of the footer text from an upward pull. It is 0 except during a pull.
     */
    private int footerPull;
    private int footerBasePadding;
    private boolean pullLoadEnable = false;
    private boolean loading;

    private int touchSlop;
    private int touchState = STATE_NONE;
    /**
     * Coordinates of the down. The slop test and the swipe offset measure from these.
     */
    private float downX;
    private float downY;
    /**
     * Y of the last pull event, so each move adds only its own delta.
     */
    private float lastY;
    /**
     * Row under the down, or null over the header, the footer or empty space.
     */
    private SwipeRow touchRow;
    /**
     * Row scroll at the down, so dragging a partly open row goes on from where it is.
     */
    private int swipeStartOffset;
    private SwipeRow openRow;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // This is 60dp in px; for example, 180px at density 3.
        refreshHeight = (int) (60 * density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The text, not the header LinearLayout, starts at height 0. setHeaderHeight resizes only
        // the text, so the header row stays in the list at zero height.
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added here, before any adapter is set, and passes false so it cannot be
        // selected.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerBasePadding = (int) (12 * density);
        footerText.setPadding(0, footerBasePadding, 0, footerBasePadding);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
        // pullLoadEnable starts false, so this hides the footer text at once.
        updateFooter();
    }

    // ------------------------------------------------------------------ public API

    public void setXListViewListener(IXListViewListener listener) {
        this.xListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling drops a refresh that is running without telling the listener, and collapses
        // the header.
        if (!enable) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing loading means a later re-enable shows the idle text, not the loading text.
        if (!enable) {
            loading = false;
        }
        updateFooter();
    }

    /** Ends the refresh: the header closes. */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Ends the load-more: the footer shows its idle text again. */
    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Rows made before the creator was set get their menu when they are bound again.
        if (getAdapter() != null) {
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** True while a row's menu is open. */
    public boolean isHasSwipeMenu() {
        return openRow != null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A row opened under the old adapter is reset without animation and forgotten before the
        // views are replaced.
        closeOpenRow(false);
        // null passes through unwrapped. Otherwise the wrapper makes every row a SwipeRow, and the
        // caller's adapter stays reachable through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // ------------------------------------------------------------------ header / footer

    private void setHeaderHeight(int height) {
        // Negative heights are clamped, because a pull moving back up passes negative deltas.
        headerHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = headerHeight;
        headerText.setLayoutParams(lp);
        // The refreshing text is checked first, so the header held at refreshHeight during a
        // refresh does not show the release hint.
        if (refreshing) {
            headerText.setText("正在刷新...");
        } else if (headerHeight >= refreshHeight) {
            headerText.setText("松开刷新数据");
        } else {
            headerText.setText("下拉刷新");
        }
    }

    private void startRefresh() {
        refreshing = true;
        // The header stays open at exactly refreshHeight until stopRefresh.
        setHeaderHeight(refreshHeight);
        if (xListViewListener != null) {
            xListViewListener.onRefresh();
        }
    }

    private void updateFooter() {
        if (!pullLoadEnable) {
            footerText.setVisibility(View.GONE);
            return;
        }
        footerText.setVisibility(View.VISIBLE);
        // Only the bottom padding grows with the pull; for example, a 12dp base plus a 40px pull.
        footerText.setPadding(0, footerBasePadding, 0, footerBasePadding + footerPull);
        if (loading) {
            footerText.setText("正在加载...");
        } else if (footerPull >= refreshHeight) {
            footerText.setText("松开载入更多");
        } else {
            footerText.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // A tap on the footer and a pull release both arrive here. Neither starts a second load
        // while one runs, or any load while load-more is off.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        updateFooter();
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    private boolean isAtTop() {
        // Row 0 is the header, so the list is at the top only when the header is the first visible
        // row and its top is not above the padding. An empty list counts as at the top.
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    private boolean isAtBottom() {
        // getCount includes the header and footer, so the last position is the footer row. Without
        // an adapter the count is 0, and the list is never at the bottom.
        int count = getCount();
        if (count == 0 || getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last == null || last.getBottom() <= getHeight() - getPaddingBottom();
    }

    // ------------------------------------------------------------------ touch

    private SwipeRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // The child index is the list position minus the first visible position. Header and footer
        // rows are not SwipeRows, so they give null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private void closeOpenRow(boolean smooth) {
        if (openRow != null) {
            openRow.close(smooth);
            openRow = null;
        }
    }

    /** Picks the gesture once the finger has moved far enough; STATE_UNDECIDED until then. */
    private int decide(float x, float y) {
        // A horizontal move wins only past the slop and when larger than the vertical move. For
        // example, dx 30, dy 10 and slop 16 swipe a row that has a menu; without a menu the result
        // is NONE, and ListView gets the rest of the touch.
        float dx = x - downX;
        float dy = y - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            if (touchRow != null && touchRow.hasMenu()) {
                return STATE_SWIPE;
            }
            return STATE_NONE;
        }
        // A vertical move becomes a pull only in the matching direction at the matching end, and
        // only when no refresh or load is already running.
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && pullRefreshEnable && !refreshing && isAtTop()) {
                return STATE_PULL_HEADER;
            }
            if (dy < 0 && pullLoadEnable && !loading && isAtBottom()) {
                return STATE_PULL_FOOTER;
            }
            return STATE_NONE;
        }
        return STATE_UNDECIDED;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        touchRow = rowAt(downX, downY);
        touchState = STATE_UNDECIDED;
        if (openRow != null) {
            // The menu is laid out right of the content at x = width and moved left by getScrollX.
            // Its visible part therefore starts at left + width - scrollX; for example, width 1080
            // and scroll 160 put it at x 920.
            boolean onOpenMenu = touchRow == openRow && downY >= openRow.getTop() && downY < openRow.getBottom()
                    && downX >= openRow.getLeft() + openRow.getWidth() - openRow.getScrollX();
            if (onOpenMenu) {
                // The menu buttons take this touch.
                touchState = STATE_NONE;
            } else {
                closeOpenRow(true);
                // SWALLOW makes both touch methods keep every event until the up or cancel, so the
                // down that closes the menu cannot become a click or a scroll.
                touchState = STATE_SWALLOW;
            }
        }
        if (touchRow != null) {
            // Set even when no menu is open, so a fresh swipe starts from the row's current
            // scroll.
            swipeStartOffset = touchRow.getScrollX();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Returning true on the down keeps it and every later event from the children and
                // sends them to onTouchEvent.
                if (touchState == STATE_SWALLOW) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_UNDECIDED) {
                    touchState = decide(ev.getX(), ev.getY());
                    if (touchState == STATE_SWIPE || touchState == STATE_PULL_HEADER
                            || touchState == STATE_PULL_FOOTER) {
                        // Taking over here cancels the child's touch. lastY restarts at this event
                        // so the pull does not jump by the slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Already set up in onInterceptTouchEvent, which every down passes first.
            if (touchState == STATE_SWALLOW) {
                return true;
            }
            // Reached when no child took the down, for example between rows. ListView must still
            // see it to scroll or click.
            return super.onTouchEvent(ev);
        }
        // Same decision as in onInterceptTouchEvent, for gestures that no child took, which skip
        // that method after the down.
        if (touchState == STATE_UNDECIDED && action == MotionEvent.ACTION_MOVE) {
            touchState = decide(ev.getX(), ev.getY());
            if (touchState == STATE_SWIPE || touchState == STATE_PULL_HEADER
                    || touchState == STATE_PULL_FOOTER) {
                lastY = ev.getY();
                // ListView has already seen the down and maybe some moves. A cancel makes it drop
                // its pressed row and scroll tracking before this class takes the gesture.
                cancelSuper(ev);
                return true;
            }
        }
        switch (touchState) {
            case STATE_SWALLOW:
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touchState = STATE_NONE;
                }
                return true;
            case STATE_SWIPE:
                return onSwipeTouch(ev, action);
            case STATE_PULL_HEADER:
                return onPullHeaderTouch(ev, action);
            case STATE_PULL_FOOTER:
                return onPullFooterTouch(ev, action);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void cancelSuper(MotionEvent ev) {
        // A copy carries the cancel, so ev keeps its own action; recycle returns the copy to the
        // pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean onSwipeTouch(MotionEvent ev, int action) {
        if (touchRow == null) {
            touchState = STATE_NONE;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Stops parent views from taking the horizontal drag away from the row.
            getParent().requestDisallowInterceptTouchEvent(true);
            // A leftward drag grows the offset. With the down at x 500, the finger at 380 and a
            // start of 0, the offset is 120, which setOffset then limits to the menu width.
            touchRow.setOffset(swipeStartOffset + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only an up past half the menu opens it; with a 160px menu, scroll 90 opens and 70
            // closes. A cancel always closes.
            if (action == MotionEvent.ACTION_UP && touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
                touchRow.open();
                openRow = touchRow;
            } else {
                touchRow.close(true);
                if (openRow == touchRow) {
                    openRow = null;
                }
            }
            touchState = STATE_NONE;
        }
        return true;
    }

    private boolean onPullHeaderTouch(MotionEvent ev, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            lastY = ev.getY();
            // setSelection(0) keeps the growing header in view instead of letting the list scroll
            // under the finger.
            setHeaderHeight(headerHeight + (int) (dy / PULL_RESISTANCE));
            setSelection(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // An up at or beyond refreshHeight starts a refresh; a shorter pull or a cancel
            // collapses the header.
            if (action == MotionEvent.ACTION_UP && headerHeight >= refreshHeight) {
                startRefresh();
            } else {
                setHeaderHeight(0);
            }
            touchState = STATE_NONE;
        }
        return true;
    }

    private boolean onPullFooterTouch(MotionEvent ev, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            // dy is positive when the finger moves up, which is the direction that grows the
            // footer.
            float dy = lastY - ev.getY();
            lastY = ev.getY();
            footerPull = Math.max(0, footerPull + (int) (dy / PULL_RESISTANCE));
            updateFooter();
            // Keeps the footer, the last position, in view while its padding grows.
            setSelection(getCount() - 1);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The decision is taken before footerPull is reset, because updateFooter must then
            // show the idle text.
            boolean load = action == MotionEvent.ACTION_UP && footerPull >= refreshHeight;
            footerPull = 0;
            updateFooter();
            if (load) {
                startLoadMore();
            }
            touchState = STATE_NONE;
        }
        return true;
    }

    // ------------------------------------------------------------------ rows

    private void onMenuButton(SwipeRow row, int index) {
        if (menuItemClickListener != null) {
            // row.position is the adapter position stored in getView, so the header is not
            // counted.
            menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        // The row closes after the listener returns, so the listener still sees the open menu.
        closeOpenRow(true);
    }

    /** Wraps the caller's adapter: each row becomes a SwipeRow holding the caller's view. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through, so ListView hands back a SwipeRow made for the same inner
            // type as convertView.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the inner adapter, so its notifyDataSetChanged reaches the
            // ListView directly.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // A recycled row is about to show another item, so it closes without animation and
                // stops being the open row.
                if (row == openRow) {
                    openRow = null;
                }
                row.close(false);
                // The caller's old view is offered for reuse. If the caller returns a different
                // view, that view replaces the content.
                View content = inner.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            } else {
                row = new SwipeRow(getContext());
                row.setContent(inner.getView(position, null, parent));
            }
            // A menu is built once per SwipeRow and kept across recycling, so the creator runs
            // once for each row object.
            if (row.menu == null && menuCreator != null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                row.setMenu(menu);
            }
            // The adapter position is stored here for onMenuButton, and it is updated on every
            // bind.
            row.position = position;
            return row;
        }
    }

    /**
     * One list row: the caller's view, with the menu laid out to its right; scrolling the row
     * sideways reveals the menu.
     */
    private class SwipeRow extends ViewGroup {
        View content;
        SwipeMenu menu;
        LinearLayout menuView;
        int position;
        private final Scroller scroller;

        SwipeRow(Context context) {
            super(context);
            scroller = new Scroller(context);
            setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        void setContent(View view) {
            // The view is removed from any former parent first, because addView refuses a view
            // that already has one. Index 0 keeps the content before the menu.
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup oldParent = (ViewGroup) view.getParent();
            if (oldParent != null) {
                oldParent.removeView(view);
            }
            addView(view, 0);
        }

        void setMenu(SwipeMenu swipeMenu) {
            menu = swipeMenu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            List<SwipeMenuItem> items = swipeMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackgroundDrawable(item.getBackground());
                }
                // A width of 0 or less falls back to 80dp; for example, two such items at density
                // 2 make a 320px menu.
                int width = item.getWidth() > 0 ? item.getWidth() : (int) (80 * density);
                // The loop index is copied into a final local so the click listener can report it.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButton(SwipeRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        boolean hasMenu() {
            // A menu with no items has width 0, so that row cannot be swiped.
            return menuView != null && getMenuWidth() > 0;
        }

        int getMenuWidth() {
            if (menuView == null) {
                return 0;
            }
            int width = 0;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // The sum uses layout widths, not measured widths, so the menu width is known
                // before the first layout.
                width += ((LinearLayout.LayoutParams) menuView.getChildAt(i).getLayoutParams()).width;
            }
            return width;
        }

        void setOffset(int offset) {
            // Stopping a running animation lets the finger's position win.
            scroller.forceFinished(true);
            // The offset is clamped to 0..menu width; with a 320px menu, 400 gives 320 and -50
            // gives 0.
            scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
        }

        void open() {
            smoothTo(getMenuWidth());
        }

        void close(boolean smooth) {
            if (smooth) {
                smoothTo(0);
            } else {
                scroller.forceFinished(true);
                scrollTo(0, 0);
            }
        }

        private void smoothTo(int x) {
            scroller.forceFinished(true);
            // Animates for 200 ms from the current scroll; computeScroll applies each step.
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
            postInvalidateOnAnimation();
        }

        @Override
        public void computeScroll() {
            // Each frame scrolls to the Scroller's value and asks for another frame until the
            // animation ends.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Row height comes from the content alone, measured at the full width. The menu is
            // then measured to that height and its summed width, so the buttons fill the row.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                // Content without layout params is measured as WRAP_CONTENT.
                int childHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, childHeight));
                height = content.getMeasuredHeight();
            }
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                content.layout(0, 0, width, height);
            }
            if (menuView != null) {
                // The menu sits just past the right edge, so scrolling the row by up to the menu
                // width brings it into view.
                menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
            }
        }
    }
}
