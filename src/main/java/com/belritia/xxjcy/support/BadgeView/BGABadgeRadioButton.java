/*
 * A RadioButton that hands its touches and drawing to a BGABadgeViewHelper. Each constructor
 * creates the helper, so it exists before any touch or draw call reaches it.
 */
package com.belritia.xxjcy.support.BadgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

/**
 * RadioButton that can show a badge (the red dots on the IM tabs).
 */
public class BGABadgeRadioButton extends RadioButton implements BGABadgeable {
    private BGABadgeViewHelper mBadgeViewHelper;

    public BGABadgeRadioButton(Context context) {
        super(context);
        mBadgeViewHelper = new BGABadgeViewHelper(this, this);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeViewHelper = new BGABadgeViewHelper(this, this);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgeViewHelper = new BGABadgeViewHelper(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the helper consumes a touch, it never reaches the RadioButton, so that touch cannot
        // check the button.
        if (mBadgeViewHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is drawn after super.onDraw, so it lies over the button's own text and
        // drawable.
        mBadgeViewHelper.drawBadge(canvas);
    }

    @Override
    public BGABadgeViewHelper getBadgeViewHelper() {
        return mBadgeViewHelper;
    }
}
