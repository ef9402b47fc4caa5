/*
 * Receives each step's movement from FlingAnimation.update and one onComplete call when the fling
 * stops.
 */
package com.belritia.xxjcy.support.view.gestureimageview;

public interface FlingAnimationListener {
    public void onMove(float moveX, float moveY);
    public void onComplete();
}
