/*
 * Wraps xUtils HTTP calls: JSON-body POSTs whose reply Gson parses into a caller-given class,
 * multipart uploads, file downloads, GETs with query parameters, and turning an object's fields
 * into query parameters. executeQueryString serializes the request object and hands off to
 * execute, which posts through Post and adapts the String reply to the caller's typed
 * ArrowHttpProcessListener. UpLoadFile with RequestParams and downLoadFile relay xUtils progress
 * events, checking for a null listener each time. Post, both UpLoadFile methods and Get return the
 * xUtils Cancelable.
 */
package com.belritia.arrow.utils.http;

import android.content.Context;
import android.util.Log;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求管理类
 */
public class HttpProcessor {

	/**
	 * Log tag for this class.
	 */
	private static final String clazzName = "HttpProcessor";

	/**
	 * @param context
	 * @param url
	 *            地址
	 * @param action
	 *            请求类型
	 * @param object
	 *            请求参数
	 * @param clzz
	 *            返回参数class
	 * @param callBack
	 *            异步返回
	 */
	public static <T> void executeQueryString(Context context, String url, String action, Object object, Class<T> clzz,
			ArrowHttpProcessListener<T> callBack) {
		ArrowImLog.i(clazzName, "action：" + action);
		ArrowImLog.i(clazzName, "请求地址：\n" + url);
		RequestParams javaBeanReqParams1 = new RequestParams(url);

		// 请求参数含用户密码，不写入日志
		String jsObject = new Gson().toJson(object);
		// The Gson text becomes the raw request body rather than form fields.
		javaBeanReqParams1.setBodyContent(jsObject);
		execute(context, url, javaBeanReqParams1, clzz, callBack);
	}

	/**
	 * @param context
	 * @param url
	 *            地址
	 * @param params
	 *            请求参数
	 * @param clzz
	 *            返回参数class
	 * @param callBack
	 *            异步返回
	 */
	public static <T> void execute(Context context, String url, RequestParams params, Class<T> clzz,
			ArrowHttpProcessListener<T> callBack) {
		Log.i(clazzName, "请求方式：\n" + "post");
		// Inner listener takes the raw reply text and converts it for the caller's listener;
		// cancellation is not passed on.
		HttpProcessor.Post(params, new ArrowHttpProcessListener<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				if (callBack != null) {
					BaseResBean resultObj = new BaseResBean();
					resultObj.setErrMsg("HttpException Code " + arg0.getErrorCode() + "  " + arg1);
					resultObj.setCode(1);
					// The caller gets the original HttpException and message unchanged.
					callBack.onFailure(arg0, arg1);
				}
			}

			@Override
			public void onFinished() {
				if (callBack != null) {
					callBack.onFinished();
				}
			}

			@Override
			public void onSuccess(String s) {
				Log.i(clazzName, "返回值：\n" + s);
				T resultObj = null;
				try {
					// Maps the reply onto clzz; {"code":0} with a class holding an int code field
					// gives an object whose code is 0.
					resultObj = new Gson().fromJson(s, clzz);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(clazzName, "返回结果解析错误");
					if (callBack != null) {
						callBack.onError(e, false);
					}
					// Returning keeps onSuccess from running after a parse error.
					return;
				}

				if (callBack != null) {

					callBack.onSuccess(resultObj);
				}
			}
		});
	}

	public static <T> Callback.Cancelable Post(RequestParams params, final Callback.CommonCallback<T> callback) {
		// xUtils runs the request asynchronously and reports to callback; the Cancelable lets the
		// caller abort it.
		Callback.Cancelable cancelable = x.http().post(params, callback);
		return cancelable;
	}

	/**
	 *
	 * @param params
	 *            RequestParams params = new RequestParams(url);
	 *            params.addBodyParameter("path","path" );
	 *            params.addBodyParameter(fileName,file );
	 *            params.setMultipart(true);
	 * @param callback
	 * @param <T>
	 * @return
	 */
	public static <T> Callback.Cancelable UpLoadFile(RequestParams params, final ArrowHttpProcessListener<String> callback) {
		// Forced on so the file parameters go as multipart form data whatever the caller set.
		params.setMultipart(true);
		Callback.Cancelable cancelable = x.http().post(params, new Callback.ProgressCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				if (callback != null) {
					callback.onCancelled(arg0);
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if (callback != null) {
					callback.onError(arg0, arg1);
				}
			}

			@Override
			public void onFinished() {
				if (callback != null) {
					callback.onFinished();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				if (callback != null) {
					callback.onSuccess(arg0);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (callback != null) {
					callback.onLoading(total, current, isDownloading);
				}
			}

			@Override
			public void onStarted() {
				if (callback != null) {
					// xUtils onStarted maps to the listener's onStart.
					callback.onStart();
				}
			}

			@Override
			public void onWaiting() {
				if (callback != null) {
					callback.onWaiting();
				}
			}
		});
		return cancelable;
	}

	/**
	 * 上传文件
	 *
	 * @param url
	 *            地址
	 * @param map
	 *            参数
	 */
	public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, Object> map, final Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// Each entry becomes a parameter; a null map sends a multipart request with no
				// fields.
				params.addParameter(entry.getKey(), entry.getValue());
			}
		}
		params.setMultipart(true);
		Callback.Cancelable cancelable = x.http().post(params, callback);
		return cancelable;
	}

	/**
	 * 文件下载
	 *
	 * @param context
	 * @param downUrl
	 * @param saveFilePath
	 *            保存文件路径
	 */
	public static <T> void downLoadFile(final Context context, final String downUrl, final String saveFilePath,
			final ArrowHttpProcessListener<T> callBack) {
		// Blank inputs only log an error and return; the listener gets no callback.
		if (StringUtil.isEmpty(downUrl)) {
			ArrowImLog.e("ArrowIM downLoadFile", "downUrl is empty");
		} else if (StringUtil.isEmpty(saveFilePath)) {
			ArrowImLog.e("ArrowIM downLoadFile", "saveFilePath is empty");
		} else {

			RequestParams params = new RequestParams(downUrl);
			// xUtils writes the response to this path and passes the resulting File to onSuccess.
			params.setSaveFilePath(saveFilePath);
			x.http().post(params, new Callback.ProgressCallback<File>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("下载失败! error\n" + arg0.getMessage());
					if (callBack != null) {
						callBack.onError(arg0, arg1);
					}
				}

				// Finish, waiting and cancel events are not forwarded for downloads.
				@Override
				public void onFinished() {
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					if (callBack != null) {
						callBack.onLoading(total, current, isDownloading);
					}
				}

				@Override
				public void onStarted() {
					if (callBack != null) {
						callBack.onStart();
					}
				}

				@Override
				public void onWaiting() {
				}

				@Override
				public void onSuccess(File result) {
					try {
						if (callBack != null) {
							if (result.exists()) {
								// The listener receives the absolute path string cast to T, so T
								// should be String.
								callBack.onSuccess((T) result.getAbsolutePath());
							} else {
								// A success with no file on disk becomes a FileNotFoundException
								// carrying the path.
								callBack.onError(new FileNotFoundException(result.getAbsolutePath()), false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callBack != null) {
							callBack.onError(e, false);
						}
					}
				}
			});
		}
	}

	/**
	 * Get 请求
	 *
	 * @param url
	 *            地址
	 * @param map
	 *            参数
	 */
	public static <T> Callback.Cancelable Get(String url, Map<String, String> map, final Callback.CommonCallback<T> callback) {
		RequestParams params = new RequestParams(url);
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Entries go into the URL query string: {"id":"5"} on url u sends u?id=5.
				params.addQueryStringParameter(entry.getKey(), entry.getValue());
			}
		}
		Callback.Cancelable cancelable = x.http().get(params, callback);
		return cancelable;
	}

	/**
	 * 对象转换成RequestParams
	 * @param object 请求参数
	 * @return
	 */
	public static RequestParams objectToQueryParameter(Object object) {
		RequestParams params;
		// A null object yields null, not empty params.
		if (object == null) {
			params = null;
		} else {
			params = new RequestParams("utf-8");
			try {
				// Going through Gson JSON and then org.json exposes any object's fields as keys;
				// Gson omits null fields by default, so they add no parameter.
				String json = new Gson().toJson(object);
				JSONObject jsonObject = new JSONObject(json);
				final Iterator<?> it = jsonObject.keys();
				String key;
				while (it.hasNext()) {
					key = String.valueOf(it.next());
					// getString turns each value into text: {"id":5,"name":"a"} gives id=5 and
					// name=a.
					params.addQueryStringParameter(key, jsonObject.getString(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any conversion failure yields null rather than partly filled params.
				params = null;
			}
		}
		return params;
	}
}
