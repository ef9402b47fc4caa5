package com.belritia.xxjcy.support.view.gestureimageview;

/**
 * Returning false ends the animation; FlingAnimation treats deltaTime as milliseconds.
 */
public interface Animation {

    /**
     * @return false means the animation has stopped
     */
    public boolean update(GestureImageView view, long deltaTime);

}
