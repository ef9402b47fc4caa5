package com.belritia.xxjcy.model.web;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Http请求监听
 */

public abstract class HttpListener<T> implements Callback.CommonCallback<T> {



    @Override
    public void onSuccess(T t) {
    }
    /**
     * 返回JSON格式.
     * @param result
     */
    public void onSuccess(String result) {}

    public void onFailure(HttpException e, String msg) {}

    public void onStart() {}

    public void onCancelled() {}

    public void onLoading(long total, long current, boolean isDownloading) {}

    public void onWaiting() {}

    @Override
    public void onFinished() { }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Forwards to the no-argument onCancelled, so subclasses need not handle the exception.
        onCancelled();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Every error ends in onFailure. A non-HTTP error is wrapped, and its code is the
        // throwable's hash code, not an HTTP status.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            onFailure(httpEx, ex.getMessage());

        } else { // 其他错误

            onFailure(new HttpException(ex.hashCode(), ex.getMessage()), ex.getMessage());
        }
    }
}
