/*
 * Turns the SDK's asynchronous HTTP callback into a blocking result that await polls for.
 */
package com.belritia.arrow;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;

import org.xutils.ex.HttpException;

/** An HTTP callback handed to the SDK as a screen would; await() returns what onSuccess got. */
public final class Reply<T> extends ArrowHttpProcessListener<T> {
    /**
     * done is set after result or failure, so a reader that sees it true also sees that value. It
     * is never reset, so each Reply serves a single call.
     */
    private volatile boolean done;
    private volatile T result;
    private volatile String failure;

    @Override
    public void onSuccess(T r) {
        result = r;
        done = true;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        failure = msg;
        done = true;
    }

    public T await() {
        Events.await("HTTP reply", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done;
            }
        });
        if (failure != null) {
            throw new AssertionError("HTTP call failed: " + failure);
        }
        return result;
    }
}
