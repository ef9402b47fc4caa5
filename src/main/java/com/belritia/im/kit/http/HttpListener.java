/*
 * Gives xUtils callbacks empty defaults so subclasses override only what they need, and routes
 * every error into onFailure with an HttpException.
 */
package com.belritia.im.kit.http;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 网络请求监听器类 ，目前采用xUtils库请求网络必须实现此类
 *
 * @param <ResultType>
 */
public abstract class HttpListener<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            onFailure(httpEx, ex.getMessage());
        } else {
            // Other throwables are wrapped in a new HttpException whose code is the throwable's
            // hashCode, so that code is not an HTTP status.
            onFailure(new HttpException(ex.hashCode(), ex.getMessage()), ex.getMessage());
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(ResultType result) {

    }

    /**
     * 返回请求异常时执行的方法
     */
    public void onFailure(HttpException ex, String msg) {

    }

}
