/*
 * Declares a single callback, onDismiss, which receives the badgeable being dismissed.
 */
package com.belritia.xxjcy.support.BadgeView;

public interface BGADragDismissDelegate {

    void onDismiss(BGABadgeable badgeable);

}
