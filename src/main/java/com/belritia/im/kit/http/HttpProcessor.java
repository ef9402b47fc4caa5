package com.belritia.im.kit.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * The kit's HTTP calls: the SDK's HttpProcessor plus a JSON POST answered through the kit's
 * HttpListener and a plain file download.
 */
public class HttpProcessor extends com.belritia.arrow.utils.http.HttpProcessor {
    private static final String TAG = "HttpProcessor";

    /**
     * POSTs params (body already set) and hands the reply, parsed from JSON into clzz, to
     * listener.onSuccess. Network errors and replies that cannot be parsed reach
     * listener.onFailure.
     */
    public static <T> Callback.Cancelable executePost(Context context, RequestParams params,
                                                      final Class<T> clzz, final HttpListener<T> listener) {
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "返回值：\n" + result);
                T resultObj;
                try {
                    resultObj = new Gson().fromJson(result, clzz);
                } catch (Exception e) {
                    Log.i(TAG, "返回结果解析错误");
                    if (listener != null) {
                        listener.onError(e, false);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(resultObj);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (listener != null) {
                    listener.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Downloads url (GET) into the file savePath, reporting start, progress and the saved file to
     * callback.
     */
    public static Callback.Cancelable DownLoadFile(String url, String savePath,
                                                   Callback.ProgressCallback<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        params.setAutoRename(false);
        return x.http().get(params, callback);
    }
}
