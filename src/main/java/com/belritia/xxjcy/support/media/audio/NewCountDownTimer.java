package com.belritia.xxjcy.support.media.audio;

/**
 * The kit's NewCountDownTimer under the app's package.
 */
public abstract class NewCountDownTimer extends com.belritia.im.kit.tools.media.audio.NewCountDownTimer {

    public NewCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
