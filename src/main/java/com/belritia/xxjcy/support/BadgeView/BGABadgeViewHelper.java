package com.belritia.xxjcy.support.BadgeView;

import android.view.View;

/**
 * The kit's badge helper under the app's package (BadgeGravity is inherited from it).
 */
public class BGABadgeViewHelper extends com.belritia.im.kit.widget.BageView.BGABadgeViewHelper {

    public BGABadgeViewHelper(View view, BGABadgeable badgeable) {
        super(view, badgeable);
    }
}
