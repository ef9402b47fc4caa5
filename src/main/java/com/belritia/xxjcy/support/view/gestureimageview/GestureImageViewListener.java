/*
 * Callbacks reporting a gesture image view's scale, its position, and touch coordinates.
 */
package com.belritia.xxjcy.support.view.gestureimageview;

public interface GestureImageViewListener {

    public void onScale(float scale);
    public void onPosition(float x, float y);
    public void onTouch(float x, float y);

}
