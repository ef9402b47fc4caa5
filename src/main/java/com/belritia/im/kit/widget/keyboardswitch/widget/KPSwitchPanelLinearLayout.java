package com.belritia.im.kit.widget.keyboardswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The panel (emoji / attachments) that takes the soft keyboard's place under the input bar.
 * Once the keyboard's height is known (see KeyboardUtil.attach) the panel takes that height, so
 * switching between keyboard and panel does not move the input bar. While the keyboard shows, a
 * panel left INVISIBLE (switching to the keyboard) takes no space, and when the keyboard goes away
 * such a panel becomes GONE.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {
	private int keyboardHeight = 0;
	private boolean keyboardShowing = false;
	private static final long NO_KEYBOARD_DELAY_MS = 600;

	public KPSwitchPanelLinearLayout(Context context) {
		super(context);
	}

	public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Height in px the panel takes when shown; 0 (unknown) leaves it at its own size.
	 */
	public void setKeyboardHeight(int height) {
		if (height > 0 && height != keyboardHeight) {
			keyboardHeight = height;
			requestLayout();
		}
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public boolean isKeyboardShowing() {
		return keyboardShowing;
	}

	/**
	 * Told by KeyboardUtil when the keyboard opens or closes.
	 */
	public void onKeyboardShowing(boolean showing) {
		if (keyboardShowing == showing) {
			return;
		}
		keyboardShowing = showing;
		if (showing) {
			// the keyboard takes over from an open panel
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.INVISIBLE);
			}
		} else if (getVisibility() == View.INVISIBLE) {
			setVisibility(View.GONE);
		}
		requestLayout();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		removeCallbacks(goneIfNoKeyboard);
		if (visibility == View.INVISIBLE && !keyboardShowing) {
			postDelayed(goneIfNoKeyboard, NO_KEYBOARD_DELAY_MS);
		}
	}

	/**
	 * A panel left INVISIBLE for a keyboard that never came (none detected) gives its space back.
	 */
	private final Runnable goneIfNoKeyboard = new Runnable() {
		@Override
		public void run() {
			if (!keyboardShowing && getVisibility() == View.INVISIBLE) {
				setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboardShowing && getVisibility() != View.VISIBLE) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
			return;
		}
		if (keyboardHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
