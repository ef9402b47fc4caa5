package com.belritia.im.kit.widget.keyboardswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.belritia.im.kit.widget.keyboardswitch.widget.KPSwitchPanelLinearLayout;

/**
 * Soft keyboard helpers: show / hide it for a view, and watch an activity for it opening and
 * closing.
 */
public class KeyboardUtil {

	public interface OnKeyboardShowingListener {
		void onKeyboardShowing(boolean isShowing);
	}

	/**
	 * Focuses the view and opens the keyboard for it.
	 */
	public static void showKeyboard(View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	/**
	 * Closes the keyboard of the view's window.
	 */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Watches the activity's window for the keyboard (the visible frame shrinking by more than
	 * 100dp beyond its smallest loss, e.g. a navigation bar). Each change is passed to the panel
	 * (when it is a {@link KPSwitchPanelLinearLayout}, with the keyboard's height) and to the
	 * listener, which may be null.
	 */
	public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, View panel,
			OnKeyboardShowingListener listener) {
		final View decor = activity.getWindow().getDecorView();
		KeyboardStatusListener l = new KeyboardStatusListener(decor, panel, listener);
		decor.getViewTreeObserver().addOnGlobalLayoutListener(l);
		return l;
	}

	private static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final View decor;
		private final View panel;
		private final OnKeyboardShowingListener listener;
		private final Rect frame = new Rect();
		private final int minKeyboardHeight;
		private int smallestLoss = -1;
		private boolean showing = false;

		KeyboardStatusListener(View decor, View panel, OnKeyboardShowingListener listener) {
			this.decor = decor;
			this.panel = panel;
			this.listener = listener;
			this.minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					decor.getResources().getDisplayMetrics());
		}

		@Override
		public void onGlobalLayout() {
			int rootHeight = decor.getRootView().getHeight();
			if (rootHeight <= 0) {
				return;
			}
			decor.getWindowVisibleDisplayFrame(frame);
			int loss = Math.max(0, rootHeight - frame.bottom);
			if (smallestLoss < 0 || loss < smallestLoss) {
				smallestLoss = loss;
			}
			int keyboardHeight = loss - smallestLoss;
			boolean nowShowing = keyboardHeight > minKeyboardHeight;
			if (nowShowing && panel instanceof KPSwitchPanelLinearLayout) {
				((KPSwitchPanelLinearLayout) panel).setKeyboardHeight(keyboardHeight);
			}
			if (nowShowing == showing) {
				return;
			}
			showing = nowShowing;
			if (panel instanceof KPSwitchPanelLinearLayout) {
				((KPSwitchPanelLinearLayout) panel).onKeyboardShowing(nowShowing);
			}
			if (listener != null) {
				listener.onKeyboardShowing(nowShowing);
			}
		}
	}
}
