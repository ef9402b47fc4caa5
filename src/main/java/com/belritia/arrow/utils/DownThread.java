package com.belritia.arrow.utils;

import android.content.Context;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.utils.http.HttpProcessor;

/**
 * Set all four fields before start(). run reads them on the worker thread and hands them unchanged
 * to HttpProcessor.downLoadFile, and setters called after start race with it.
 */
public class DownThread extends Thread {
	
	private String downUrl;
	
	private Context context;
	
	private String saveFilePath;
	
	private ArrowHttpProcessListener<?> downListener;
	public void run() {
		super.run();
		HttpProcessor.downLoadFile(context, downUrl, saveFilePath,
				downListener);
	}
	/**
	 * @param downListener the downListener to set
	 */
	public void setDownListener(ArrowHttpProcessListener<?> downListener) {
		this.downListener = downListener;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * @param downUrl the downUrl to set
	 */
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	/**
	 * @param saveFilePath the saveFilePath to set
	 */
	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
	
	
	
}
