package com.belritia.xxjcy.http.base;

/**
 * The JSON the file server returns for one uploaded file, e.g. {"Url":"upload/2017/a.jpg"}. The
 * path is relative to SystemConfig.getDownLoadPath() unless it already starts with "http".
 */
public class FileResult {

	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
