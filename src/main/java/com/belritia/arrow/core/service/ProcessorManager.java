/*
 * Keeps one ArrowClientProcessor per Android Context in a process-wide singleton. getProcessor
 * creates a processor the first time a Context is asked for, and logout routes through it. The map
 * holds each Context until removeProcessor is called for it.
 */
package com.belritia.arrow.core.service;

import android.content.Context;

import com.belritia.arrow.core.client.ArrowClientProcessor;

import java.util.HashMap;

public class ProcessorManager {
	private static ProcessorManager inst = new ProcessorManager();

	public static ProcessorManager instance() {
		return inst;
	}
	
	private ProcessorManager(){
		processors = new HashMap<Context, ArrowClientProcessor>();
	}
	

	private HashMap<Context, ArrowClientProcessor> processors;

	public void addProcessor(Context context ,ArrowClientProcessor p){
		processors.put(context, p);
	}
	/**
	 * Lookup uses the Context's equals and hashCode; a missing or null entry is replaced by a new
	 * processor before it is returned.
	 */
	public ArrowClientProcessor getProcessor(Context context) {
		if (processors.get(context) == null) {
			processors.put(context, new ArrowClientProcessor() );
		}
		return processors.get(context);
	}

	/**
	 * 登出接口
	 */
	public boolean logout(Context context,short appId, int currentUserId,
			short subAppId, short deviceType, boolean isNeedKeepDeviceNotify) {
		// A Context with no processor gets a new one here just for the logout call.
		ArrowClientProcessor p = getProcessor(context);
		return p != null
				&& p.logout(context,appId, currentUserId, subAppId, deviceType, isNeedKeepDeviceNotify);
	}

	public void removeProcessor(Context context) {
		processors.remove(context);
	}
}
