/*
 * Builds its whole interface in init. It fills emojis with one string per code point of a fixed
 * range, shows them in an eight-column grid through the inner adapter, and puts a delete key below
 * the grid on the right. Both click paths go to a single listener, which may be unset. Visibility
 * is tracked by comparing isShownInTree with the stored lastShown after setVisibility or
 * onVisibilityChanged, and the visible-change listener fires only when that comparison changes.
 */
package com.belritia.im.kit.widget.emojicon.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel: a grid of Unicode emoji and a delete key, built in code. Clicks go to the
 * listener set with {@link #setmOnEmojiconBackspaceClickedListener}. It also reports when it
 * becomes visible on screen (its own or an ancestor's visibility changing).
 */
public class EmojiconView extends LinearLayout {

	/**
	 * Receives the panel's clicks: an emoji, or the delete key.
	 */
	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconClicked(String emojicon);

		void onEmojiconBackspaceClicked(View v);
	}

	public interface OnViewVisibleChangeListener {
		void onViewVisible();

		void onViewDisVisible();
	}

	// U+1F600..U+1F64F: the emoticon faces block
	private static final int EMOJI_FIRST = 0x1F600;
	/**
	 * The range is inclusive: 0x1F64F - 0x1F600 + 1 = 80 emoji, which is ten rows of eight.
	 */
	private static final int EMOJI_LAST = 0x1F64F;
	private static final int COLUMNS = 8;

	/**
	 * An item's position in this list is its grid position, so a clicked position indexes the
	 * emoji directly and the adapter reads the same list.
	 */
	private final List<String> emojis = new ArrayList<String>();
	private OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;
	private OnViewVisibleChangeListener viewVisibleChangeListener;
	/**
	 * Holds the last reported state; setViewVisibleChangeListener resets it, so registering a
	 * listener does not itself count as a change.
	 */
	private boolean lastShown;

	public EmojiconView(Context context) {
		super(context);
		init();
	}

	public EmojiconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		for (int cp = EMOJI_FIRST; cp <= EMOJI_LAST; cp++) {
			// These code points lie above U+FFFF, so toChars returns a surrogate pair and each
			// string has two chars.
			emojis.add(new String(Character.toChars(cp)));
		}

		GridView grid = new GridView(getContext());
		grid.setNumColumns(COLUMNS);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setVerticalSpacing(dp(4));
		// A transparent selector removes the grid's default press highlight.
		grid.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		grid.setAdapter(new EmojiAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnEmojiconBackspaceClickedListener != null) {
					mOnEmojiconBackspaceClickedListener.onEmojiconClicked(emojis.get(position));
				}
			}
		});
		// Height 0 with weight 1 gives the grid all the space the delete key leaves over, so the
		// key always stays visible below it.
		addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		TextView backspace = new TextView(getContext());
		backspace.setText("\u232B");
		backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		backspace.setGravity(Gravity.CENTER);
		backspace.setPadding(dp(16), dp(6), dp(16), dp(6));
		backspace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnEmojiconBackspaceClickedListener != null) {
					mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// In this vertical layout, gravity RIGHT aligns the delete key with the right edge.
		lp.gravity = Gravity.RIGHT;
		addView(backspace, lp);
	}

	public void setmOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		mOnEmojiconBackspaceClickedListener = listener;
	}

	public void setViewVisibleChangeListener(OnViewVisibleChangeListener listener) {
		viewVisibleChangeListener = listener;
		lastShown = isShownInTree();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Changing this view's own visibility usually also reaches onVisibilityChanged, and the
		// lastShown check turns that second call into a no-op.
		checkShownChanged();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		checkShownChanged();
	}

	/**
	 * Calls the listener when the panel goes from hidden to shown or back.
	 */
	private void checkShownChanged() {
		boolean shown = isShownInTree();
		// Repeated reports of the same state are dropped, so the listener sees only alternating
		// calls.
		if (shown == lastShown) {
			return;
		}
		lastShown = shown;
		if (viewVisibleChangeListener != null) {
			if (shown) {
				viewVisibleChangeListener.onViewVisible();
			} else {
				viewVisibleChangeListener.onViewDisVisible();
			}
		}
	}

	/**
	 * This view and every parent view are VISIBLE (attached or not).
	 */
	private boolean isShownInTree() {
		if (getVisibility() != VISIBLE) {
			return false;
		}
		ViewParent parent = getParent();
		// The walk ends at the first parent that is not a View, such as the window root, or at
		// null when the view is detached.
		while (parent instanceof View) {
			if (((View) parent).getVisibility() != VISIBLE) {
				return false;
			}
			parent = parent.getParent();
		}
		return true;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private class EmojiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return emojis.size();
		}

		@Override
		public Object getItem(int position) {
			return emojis.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The list is fixed after init, so positions are stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The grid has one view type, so any convertView is a TextView this adapter made and
			// needs only its text replaced.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(parent.getContext());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, dp(4), 0, dp(4));
			}
			tv.setText(emojis.get(position));
			return tv;
		}
	}
}
