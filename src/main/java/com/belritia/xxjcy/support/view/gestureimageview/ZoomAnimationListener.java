/*
 * Receives each zoom step's scale and focus point, followed by a single completion call.
 */
package com.belritia.xxjcy.support.view.gestureimageview;

public interface ZoomAnimationListener {

    public void onZoom(float scale, float focusX, float focusY);
    public void onComplete();

}
