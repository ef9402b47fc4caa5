/*
 * Adapts the xUtils CommonCallback into optional no-op hooks, so subclasses override only what
 * they need. Every error is funnelled into onFailure as an HttpException, and cancellation into
 * the no-argument onCancelled.
 */
package com.belritia.xxjcy.http;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 
 * @Description: 封装http请求的回调
 * @param <T>
 */
public abstract class HttpListener<T> implements Callback.CommonCallback<T>{
	public void onWaiting() {}
	
	public void onStart() {}
	
	@Override
	public void onSuccess(T result) {
		
	}

	public void onFailure(HttpException e, String message) {}
	
	@Override
	public void onError(Throwable error, boolean isOnCallback) {
		// Non-HTTP errors are wrapped in a new HttpException whose code is the throwable's
		// hashCode, so onFailure always receives an HttpException.
		if (error instanceof HttpException) { // 网络错误
			HttpException httpEx = (HttpException) error;
			onFailure(httpEx, error.getMessage());
		} else{
			onFailure(new HttpException(error.hashCode(), error.getMessage()), error.getMessage());
		}
	}

	public void onCancelled() {}
	@Override
	public void onCancelled(Callback.CancelledException cex) {
		onCancelled();
	}

	public void onLoading(long total, long current, boolean isDownloading){}
	
	@Override
	public void onFinished() {
		
	}
}
