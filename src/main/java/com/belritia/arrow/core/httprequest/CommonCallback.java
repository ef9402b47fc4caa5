/*
 * Gives each xUtils common callback method an empty body and adds an onLoading progress hook, so
 * subclasses override only the callbacks they need.
 */
package com.belritia.arrow.core.httprequest;

import org.xutils.common.Callback;

public abstract class CommonCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

}
