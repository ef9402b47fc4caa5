/*
 * Slows a fling step by step: each update turns the current velocity into this frame's movement,
 * shrinks the velocity by factor, and reports the move to the listener until the motion fades out.
 */
package com.belritia.xxjcy.support.view.gestureimageview;

public class FlingAnimation implements Animation {

    private float velocityX;
    private float velocityY;
    /**
     * Applied once per update, whatever the frame length, so longer frames do not make the fling
     * slow down faster.
     */
    private float factor = 0.95f;
    private float threshold = 10f;
    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView view, long deltaTime) {
        // Example: velocities 1000 and 500 px/s over 16 ms give moves of 16 and 8 px, and the
        // velocities then become 950 and 475.
        float seconds = deltaTime / 1000f;
        float moveX = velocityX * seconds;
        float moveY = velocityY * seconds;
        velocityX *= factor;
        velocityY *= factor;
        // Both axes must stay above 10 to continue, so a fling that has zero velocity on one axis
        // stops after its first step.
        boolean go = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(moveX, moveY);
            if (!go) {
                // Called once, after the last step's move has been reported; the return value is
                // the same even when no listener is set.
                listener.onComplete();
            }
        }
        return go;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
