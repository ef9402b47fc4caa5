package com.belritia.xxjcy.support.BadgeView;

/**
 * The app's badgeable views: the kit's badgeable, with the app's helper type.
 */
public interface BGABadgeable extends com.belritia.im.kit.widget.BageView.BGABadgeable {

    @Override
    BGABadgeViewHelper getBadgeViewHelper();
}
