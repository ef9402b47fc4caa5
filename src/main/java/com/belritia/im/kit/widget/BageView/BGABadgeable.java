package com.belritia.im.kit.widget.BageView;

/**
 * A view that can carry a badge (a red count or dot at one edge). The drawing and the drag
 * handling live in the {@link BGABadgeViewHelper} that each badgeable view owns.
 */
public interface BGABadgeable {

	/**
	 * Shows the badge with the given text. Null or empty text shows a plain dot.
	 */
	void showTextBadge(String badgeText);

	/**
	 * Hides the badge.
	 */
	void hiddenBadge();

	/**
	 * True while the badge is shown.
	 */
	boolean isShowBadge();

	/**
	 * Called when the user drags the badge away, after it has been hidden.
	 */
	void setDragDismissDelegate(BGADragDismissDelegate delegate);

	BGABadgeViewHelper getBadgeViewHelper();
}
