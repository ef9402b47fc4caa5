/*
 * Rebuilds a database callback object from its JSON form. It first parses the JSON into the small
 * Temp holder just to get the command, then maps that command to a new, empty instance of the
 * matching callback class. Only the type is restored; other fields in the JSON are not copied onto
 * the new object. The JSON is expected to come from Gson, in the shape DbCallBackOperater produces
 * from a DbCallBackBase.
 */
package com.belritia.arrow.core.buf.db.callback;

import android.content.Context;

import com.belritia.arrow.core.buf.db.callback.notify.FriendDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.GroupDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbReadStatusUpdateCallBack;
import com.google.gson.Gson;

public class DbCallBackFactory {

	public static DbCallBackBase getCallBack(Context context,String dbCallBackJson){
		DbCallBackBase resultCallBack = null;
		Gson gson = new Gson();
		// Parsing into Temp reads only the Command key, so JSON from any callback subclass can be
		// handled no matter what other fields it has.
		Temp temp = gson.fromJson(dbCallBackJson, Temp.class);
		// This is null when the JSON has no Command key, and the method then returns null.
		DbCallBackCommand command = temp.getCommand();
		if(command != null){
			// There is one case per DbCallBackCommand constant, and each builds a fresh callback
			// with default state, e.g. {"Command":"sessionDelete"} gives a new
			// SessionDbDeleteCallBack.
			switch (command) {
			case sessionCreateOrUpDate://消息列表创建或更新触发回调
				resultCallBack = new SessionDbCreateOrUpdateCallBack();
				break;
			case sessionReadStatusUpDate://消息Session标记已读触发回调
				resultCallBack = new SessionDbReadStatusUpdateCallBack();
				break;
			case sessionDelete://消息Session删除触发回调
				resultCallBack = new SessionDbDeleteCallBack();
				break;
			case friendNotifyUpDate://好友通知数据更新触发回调
				resultCallBack = new FriendDbNotifyUpdateCallBack();
				break;
			case groupNotifyUpDate://群组通知数据更新触发回调
				resultCallBack = new GroupDbNotifyUpdateCallBack();
				break;
			case notifyDelete://通知数据删除触发回调
				resultCallBack = new NotifyDbDeleteCallBack();
				break;
			case notifyUpdate://通知数据更新触发回调
				resultCallBack = new NotifyDbUpdateCallBack();
				break;
			// Every current constant has its own case, so this branch is only reached if a
			// constant is added without one; the result stays null.
			default:
				break;
			}
		}
		
		// Callers must handle null, which is returned when no command is found or no case matches.
		return resultCallBack;
	}
	
	@SuppressWarnings("unused")
	private class Temp{
		
		private DbCallBackCommand Command;
		
		public DbCallBackCommand getCommand() {
			return Command;
		}
		
	}
}
