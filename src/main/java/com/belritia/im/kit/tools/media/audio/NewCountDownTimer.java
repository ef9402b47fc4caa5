package com.belritia.im.kit.tools.media.audio;

import android.os.CountDownTimer;

/**
 * Countdown of the recording dialogs: the framework's CountDownTimer (start, cancel, onTick,
 * onFinish on the creating thread's looper).
 */
public abstract class NewCountDownTimer extends CountDownTimer {

    public NewCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
