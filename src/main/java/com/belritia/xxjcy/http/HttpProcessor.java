package com.belritia.xxjcy.http;

import android.content.Context;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.utils.http.BaseRequest;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * The app's HTTP entry, built on the SDK's com.belritia.arrow.utils.http.HttpProcessor: a request
 * object is posted as its Gson JSON body and the answer is parsed with Gson into the result
 * class. The app's HttpListener callbacks are fed from the SDK's listener.
 */
public class HttpProcessor {

    /**
     * POSTs the request as JSON to url and parses the answer into clazz. onSuccess gets the parsed
     * result; a network or HTTP error reaches onFailure; onFinished follows either. An answer
     * that cannot be parsed into clazz is only logged by the SDK, so then only onFinished runs.
     */
    public static <T> void executePost(Context context, String url, Object request, Class<T> clazz,
                                       HttpListener<T> listener) {
        // The command, when the request has one, labels the call in the SDK's log.
        String action = request instanceof BaseRequest ? ((BaseRequest) request).getCommand() : null;
        com.belritia.arrow.utils.http.HttpProcessor.executeQueryString(context, url, action, request, clazz,
                new ListenerBridge<T>(listener));
    }

    /**
     * Multipart POST of params (the caller adds the file parts); the listener gets the answer as
     * plain text.
     */
    public static Callback.Cancelable UpLoadFilePost(RequestParams params, HttpListener<String> listener) {
        return com.belritia.arrow.utils.http.HttpProcessor.UpLoadFile(params, new ListenerBridge<String>(listener));
    }

    /**
     * Passes every SDK callback on to the app's listener. Errors are handed to the listener's
     * onError, which turns them into onFailure.
     */
    private static class ListenerBridge<T> extends ArrowHttpProcessListener<T> {
        private final HttpListener<T> listener;

        ListenerBridge(HttpListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onWaiting() {
            if (listener != null) {
                listener.onWaiting();
            }
        }

        @Override
        public void onSuccess(T result) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        @Override
        public void onFailure(HttpException exception, String result) {
            if (listener != null) {
                listener.onFailure(exception, result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (listener != null) {
                listener.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            if (listener != null) {
                listener.onCancelled(cex);
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (listener != null) {
                listener.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onFinished() {
            if (listener != null) {
                listener.onFinished();
            }
        }
    }
}
