package com.belritia.im.kit.widget.BageView;

/**
 * A view that can carry a badge (a red count or dot at one edge). The drawing and the drag
 * handling live in the {@link BGABadgeViewHelper} that each badgeable view owns; the methods
 * below hand over to it, so a view only supplies {@link #getBadgeViewHelper()} and passes on
 * its drawing and touches.
 */
public interface BGABadgeable {

	/**
	 * Shows the badge with the given text. Null or empty text shows a plain dot.
	 */
	default void showTextBadge(String badgeText) {
		getBadgeViewHelper().showTextBadge(badgeText);
	}

	/**
	 * Hides the badge.
	 */
	default void hiddenBadge() {
		getBadgeViewHelper().hiddenBadge();
	}

	/**
	 * True while the badge is shown.
	 */
	default boolean isShowBadge() {
		return getBadgeViewHelper().isShowBadge();
	}

	/**
	 * Called when the user drags the badge away, after it has been hidden.
	 */
	default void setDragDismissDelegate(BGADragDismissDelegate delegate) {
		getBadgeViewHelper().setDragDismissDelegate(delegate);
	}

	BGABadgeViewHelper getBadgeViewHelper();
}
