/*
 * Subclasses the kit's badge text view only to swap in the app's BGABadgeViewHelper.
 * newBadgeViewHelper supplies it, and getBadgeViewHelper narrows the inherited result to that
 * type.
 */
package com.belritia.xxjcy.support.BadgeView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's badge text view, handing out the app's helper type.
 */
public class BGABadgeTextView extends com.belritia.im.kit.widget.BageView.BGABadgeTextView implements BGABadgeable {

    public BGABadgeTextView(Context context) {
        super(context);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BGABadgeViewHelper newBadgeViewHelper() {
        // The view is both the host view and the BGABadgeable handed to the helper.
        return new BGABadgeViewHelper(this, this);
    }

    @Override
    public BGABadgeViewHelper getBadgeViewHelper() {
        return (BGABadgeViewHelper) super.getBadgeViewHelper();
    }
}
