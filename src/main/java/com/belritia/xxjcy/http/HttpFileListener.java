/*
 * Declares callbacks for one file request: start, success with a list of FileResult, and failure
 * with an HttpException and message.
 */
package com.belritia.xxjcy.http;

import com.belritia.xxjcy.http.base.FileResult;

import java.util.List;

import org.xutils.ex.HttpException;

public interface HttpFileListener {
	public void onStart();

	public void onSuccess(List<FileResult> urlList);

	abstract void onFailure(HttpException e, String message);
}
