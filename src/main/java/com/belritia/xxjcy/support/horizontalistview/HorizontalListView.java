/*
 * Builds one child per adapter item in rebuild, measures them side by side in onMeasure, and
 * places them in a row in onLayout, which records contentWidth. The horizontal position is the
 * view's scrollX, kept between 0 and maxScroll by scrollToClamped whether a drag, a fling animated
 * through computeScroll, or setSelection moves it. Touches reach children first;
 * onInterceptTouchEvent takes the gesture once it moves sideways past touch slop and replays the
 * saved down event so the GestureDetector can scroll. Taps and long presses are resolved to a
 * child index by hit-testing in scrolled coordinates.
 */
package com.belritia.xxjcy.support.horizontalistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list laid out left to right, scrolled sideways by dragging or flinging; taps and long presses
 * on an item go to the AdapterView item listeners. All items are built at once (the strips it
 * serves hold a few photos or people), and rebuilt when the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Right edge of the last child plus right padding, set in onLayout; maxScroll subtracts the
     * view width from it.
     */
    private int contentWidth;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    /**
     * Copy of the last ACTION_DOWN, recycled when replaced and replayed to the detector once a
     * drag starts.
     */
    private MotionEvent downEvent;
    /**
     * Set once the current gesture has moved sideways past touch slop; from then on
     * onInterceptTouchEvent returns true.
     */
    private boolean dragging;

    /**
     * Both a change and an invalidation rebuild every child.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old position minus the new one, so dragging left gives a
                // positive value and raises scrollX.
                scrollToClamped(getScrollX() + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a fling to the left should raise scrollX; the limits
                // are 0 to maxScroll, and computeScroll applies the motion each frame.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position because rebuild adds one child per
                // item, in order.
                int position = positionAt(e.getX(), e.getY());
                if (position >= 0) {
                    View child = getChildAt(position);
                    performItemClick(child, position, adapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e.getX(), e.getY());
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (position >= 0 && listener != null) {
                    View child = getChildAt(position);
                    if (listener.onItemLongClick(HorizontalListView.this, child, position,
                            adapter.getItemId(position))) {
                        // Gives haptic feedback only when the listener reports that it handled the
                        // press.
                        performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                    }
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering from the old adapter stops its changes from rebuilding this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Resets the scroll so a new data set starts at its first item.
        scrollTo(0, 0);
        rebuild();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so there is never a selected view.
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Brings the item's left edge to the view's left, clamped at the end; e.g. child left
            // 600, content 900, width 400 gives scroll 500.
            scrollToClamped(getChildAt(position).getLeft());
        }
    }

    private void rebuild() {
        // Old rows are passed back to the adapter as convert views.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // Removes children without a layout request per view; one requestLayout follows after all
        // are added.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Old row i is offered for item i only; old rows beyond the new count are dropped.
            View convert = i < old.length ? old[i] : null;
            View child = adapter.getView(i, convert, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Rows without params default to wrap width and full height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // The true flag suppresses the layout request for each added child.
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec;
        // An unspecified height is passed on; otherwise children may use up to the height less
        // padding.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            int available = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
            childHeightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
        }
        int tallest = 0;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only explicit widths are exact; wrap and match widths are measured unbounded, so
            // match_parent is not stretched to this view's width.
            int widthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A non-positive height (wrap or match) gets the shared AT_MOST spec.
            int hSpec = lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, hSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
            total += child.getMeasuredWidth();
        }
        // Only an unspecified width takes the children's total; exact and at-most widths use the
        // given size, and scrolling covers any overflow.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? total + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Wrapping height is the tallest child plus padding, capped by an AT_MOST limit; e.g.
            // tallest 120, padding 8 and 8, limit 100 gives 100.
            height = tallest + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Includes both paddings; e.g. padding 10 on each side and children 100 and 150 wide give
        // 270.
        contentWidth = x + getPaddingRight();
        // Re-clamps after layout so content that shrank cannot leave the view scrolled past its
        // end.
        scrollToClamped(getScrollX());
    }

    private int maxScroll() {
        // Zero when the content fits, which disables scrolling.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToClamped(int x) {
        scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a fling is active; clamping keeps the position inside the content.
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /** Adapter position of the item under a touch point (view coordinates), or -1. */
    private int positionAt(float x, float y) {
        Rect r = new Rect();
        // Children are laid out in content coordinates, so the touch point is shifted by the
        // scroll before hit-testing.
        int sx = (int) x + getScrollX();
        int sy = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(r);
            if (r.contains(sx, sy)) {
                return i;
            }
        }
        // Returned for touches on padding or past the last item.
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep taps (e.g. their own buttons); a sideways drag is taken over here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // Stores a copy because the system reuses the event object; it is recycled on the
                // next down.
                downEvent = MotionEvent.obtain(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel beyond touch slop starts a drag; vertical movement leaves
                // the child in charge.
                if (!dragging && downEvent != null && Math.abs(ev.getX() - downEvent.getX()) > touchSlop) {
                    dragging = true;
                    // The child had the down event; the detector needs it to start a scroll.
                    gestureDetector.onTouchEvent(downEvent);
                    if (getParent() != null) {
                        // Stops parents from intercepting once this view owns the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Consumes every event so the detector sees whole gestures, including taps on empty space.
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Same defaults that rebuild gives rows without params.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
