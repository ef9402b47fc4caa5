/*
 * Callback that receives the x and y offsets of one movement step.
 */
package com.belritia.xxjcy.support.view.gestureimageview;

public interface MoveAnimationListener {

    public void onMove(float moveX, float moveY);

}
