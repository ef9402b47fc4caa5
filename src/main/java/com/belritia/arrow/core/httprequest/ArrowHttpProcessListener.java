/*
 * Adapts xUtils request callbacks into simpler hooks: every error reaches onFailure as an
 * HttpException, and a cancellation reaches the no-argument onCancelled. The hook methods have
 * empty bodies, so subclasses override only the ones they need.
 */
package com.belritia.arrow.core.httprequest;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public abstract class ArrowHttpProcessListener<T> extends CommonCallback<T> {

    /*****************************************callback********************************************/
    public void onStart() {

    }

    /**
     * 当服务器返回成功后,调用该方法
     *
     * @param result 服务端返回的数据
     */
    @Override
    public void onSuccess(T result) {

    }

    public void onFailure(HttpException exception, String result) {

    }

    public void onWaiting() {

    }

    public void onCancelled() {

    }

    public void onFinished() {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        onCancelled();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) {
            HttpException httpex = (HttpException) ex;
            onFailure(httpex, ex.getMessage());
        } else {
            // A non-HTTP error is wrapped in a new HttpException whose code is the throwable's
            // hashCode, so onFailure always receives an HttpException; the message goes both
            // inside it and as the result string.
            onFailure(new HttpException(ex.hashCode(), ex.getMessage()), ex.getMessage());
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
