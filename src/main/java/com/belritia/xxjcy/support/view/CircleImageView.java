/*
 * Adds nothing of its own: each of the three constructors passes its arguments unchanged to the
 * matching superclass constructor, so creation from code and from layout inflation both work.
 */
package com.belritia.xxjcy.support.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's circle image view under the app's package.
 */
public class CircleImageView extends com.belritia.im.kit.widget.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
