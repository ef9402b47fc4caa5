/*
 * Saves and loads the login information as JSON in a shared preferences file opened in
 * multi-process mode. setLoginInfo serializes with Gson and commits at once; getLoginInfo reads
 * the same key back.
 */
package com.belritia.arrow.core.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ServiceLoginConfig {

	private Context context;

	public ServiceLoginConfig(Context context) {
		this.context = context;
	}

	private SharedPreferences sp = null;

	/**
	 * The preferences are fetched again on each call rather than served from the sp field.
	 */
	private SharedPreferences getSp() {
		sp = context.getSharedPreferences("ArrowIM_Service_Config",
				Context.MODE_MULTI_PROCESS);
		return sp;
	}

	public synchronized void setLoginInfo(LoginInfo info) {
		SharedPreferences.Editor edit = getSp().edit();
		Gson gson = new Gson();
		edit.putString("Arrow_Im_Service_Login_Info", gson.toJson(info));
		edit.commit();
	}

	public LoginInfo getLoginInfo() {
		Gson gson = new Gson();
		// The empty default means that when nothing has been saved, Gson has no content to parse
		// and getLoginInfo returns null.
		String info = getSp().getString("Arrow_Im_Service_Login_Info", "");
		return gson.fromJson(info, LoginInfo.class);
	}
}
