package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.buf.db.bean.notify.NotifyFactory;
import com.belritia.arrow.core.buf.remote.param.notify.DeleteNotifyParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadIsShieldParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadNotifiesParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadNotifyByIdParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadUnReadAllNotifyCountParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadUnReadFriendNotifyCountParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadUnReadGroupNotifyCountParam;
import com.belritia.arrow.core.buf.remote.param.notify.UpDateNotifyParam;
import com.belritia.arrow.core.buf.remote.param.notify.UpdateFriendNotifyToReadedParam;
import com.belritia.arrow.core.buf.remote.param.notify.UpdateGroupNotifyToReadedParam;
import com.belritia.arrow.core.buf.remote.result.NotifyListResult;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.NotifyInterfaceProcessor;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.service.ProcessorManager;
import com.belritia.arrow.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通知管理类
 * @name NotifyManager
 */
public class NotifyManager {

	/**
	 * Each call packs its arguments into a param object, passes it to the bound
	 * ArrowClientProcessor through getDBMessage and decodes the returned JSON string with Gson.
	 */
	private static NotifyManager inst = new NotifyManager();

	private NotifyManager() {
	}

	public static NotifyManager instance() {
		return inst;
	}



	/**
	 * 
	 * @description : 获取数据库中持久化的全部通知;此方法需要设置已经读取到的标记
	 * @param context
	 * @param currentUserId
	 * @param notifyType
	 * @param isNeedSetReaded
	 * @param isNeedFromServer 是否需要从服务器加载信息
	 * @return
	 */
	public List<NotifyInfo> loadNotifyList(Context context, int currentUserId,int notifyType,
			boolean isNeedSetReaded,boolean isNeedFromServer) throws ServiceNotBindException {
		
		// isNeedSetReaded and isNeedFromServer are only forwarded in the param. Whether rows are
		// marked read or fetched remotely is decided by whatever handles it.
		LoadNotifiesParam param = new LoadNotifiesParam();
		param.setCurrentUserId(currentUserId);
		param.setNotifyType(notifyType);
		param.setNeedSetReaded(isNeedSetReaded);
		param.setNeedFromServer(isNeedFromServer);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		// Without a bound processor nothing can be read, so callers get ServiceNotBindException
		// rather than an empty result.
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		// Gson gives null for a null or empty reply, which is turned into an empty list.
		NotifyListResult notifyListResult = new Gson().fromJson(returnValue,NotifyListResult.class);
		if(notifyListResult==null){
			return new ArrayList<NotifyInfo>();
		}
		
		return NotifyFactory.createNotify(notifyListResult.getData());
	}

	/**
	 * 
	 * @description : 获取所有未读通知条数
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public long getUnReadAllNotifyCount(Context context, int currentUserId) throws ServiceNotBindException{
		LoadUnReadAllNotifyCountParam param = new LoadUnReadAllNotifyCountParam();
		param.setUserId(currentUserId);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		// A null or empty reply decodes to null and is reported as 0 unread.
		Long unReadCount = new Gson().fromJson(returnValue,Long.class);
		if(unReadCount==null){
			return 0;
		}
		
		return unReadCount;
	}

	/**
	 * 
	 * @description : 获取群通知未读数
	 * @param context
	 * @param userId
	 * @return
	 */
	public long getUnReadGroupNotifyCount(Context context, int userId) throws ServiceNotBindException{
		LoadUnReadGroupNotifyCountParam param = new LoadUnReadGroupNotifyCountParam();
		param.setUserId(userId);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		Long unReadCount = new Gson().fromJson(returnValue,Long.class);
		if(unReadCount==null){
			return 0;
		}
		
		return unReadCount;
	}

	/**
	 * 
	 * @description : 获取好友通知未读数
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public long getUnReadFriendNotifyCount(Context context, int currentUserId) throws ServiceNotBindException{
		LoadUnReadFriendNotifyCountParam param = new LoadUnReadFriendNotifyCountParam();
		param.setUserId(currentUserId);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		Long unReadCount = new Gson().fromJson(returnValue,Long.class);
		if(unReadCount==null){
			return 0;
		}
		
		return unReadCount;
	}

	/**
	 * 
	 * @description : 此将群未读通知置位已读
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public int upDateGroupNotifyToReaded(Context context, int currentUserId) throws ServiceNotBindException{
		UpdateGroupNotifyToReadedParam param = new UpdateGroupNotifyToReadedParam();
		param.setUserId(currentUserId);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		// A null or empty reply is reported as 0 rows updated.
		Integer updateCount = new Gson().fromJson(returnValue,Integer.class);
		if(updateCount==null){
			return 0;
		}
		
		return updateCount;
	}

	/**
	 * 
	 * @description : 将好友未读通知置位已读
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public int upDateFriendNotifyToReaded(Context context, int currentUserId) throws ServiceNotBindException{
		UpdateFriendNotifyToReadedParam param = new UpdateFriendNotifyToReadedParam();
		param.setUserId(currentUserId);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		Integer updateCount = new Gson().fromJson(returnValue,Integer.class);
		if(updateCount==null){
			return 0;
		}
		
		return updateCount;
	}

	/**
	 * 
	 * @description : 更新指定通知的已读标记和处理状态
	 * @param context
	 * @param notifyId
	 * @param isReaded
	 * @param status
	 * @return
	 */
	public int upDateNotify(Context context, String notifyId,
			boolean isReaded,NotifyStatus status) throws ServiceNotBindException{
		
		UpDateNotifyParam param = new UpDateNotifyParam();
		param.setNotifyId(notifyId);
		param.setReaded(isReaded);
		param.setStatus(status);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		// The reply is the affected row count. A null or empty reply becomes 0.
		Integer updateCount = new Gson().fromJson(returnValue,Integer.class);
		if(updateCount==null){
			return 0;
		}
		
		return updateCount;
	}


	/**
	 * 
	 * @description : 通过notifyid查询对应的通知
	 * @param context
	 * @param notifyId
	 * @param isNeedFromServer
	 * @return
	 */
	public NotifyInfo loadNotifyById(Context context, String notifyId,boolean isNeedFromServer) throws ServiceNotBindException{
		
		LoadNotifyByIdParam param = new LoadNotifyByIdParam();
		param.setNotifyId(notifyId);
		param.setNeedFromServer(isNeedFromServer);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		// No null check here: a null or empty reply returns null to the caller.
		
		return new Gson().fromJson(returnValue,NotifyInfo.class);
	}

	/**
	 * 
	 * @description : 根据id删除对应的通知信息
	 * @param context
	 * @param notifyId
	 * @return
	 * @throws ServiceNotBindException 
	 */
	public int deleteNotify(Context context, String notifyId) throws ServiceNotBindException {
		DeleteNotifyParam param = new DeleteNotifyParam();
		param.setNotifyId(notifyId);
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		String returnValue = clientProcessor.getDBMessage(param);
		
		// The reply is the deleted row count. A null or empty reply becomes 0.
		Integer result = new Gson().fromJson(returnValue,Integer.class);
		if(result==null){
			return 0;
		}
		
		return result;
	}



	/**
	 * @description : 向服务器提交通知的处理结果
	 * @param context
	 * @param notifyId
	 * @param status
	 * @param userMessage
	 * @param httpProcessListener
	 * @throws ServiceNotBindException
	 */
	public void processNotify(Context context, String notifyId,
			NotifyStatus status, String userMessage,
			ArrowHttpProcessListener<BaseResBean> httpProcessListener)
			throws ServiceNotBindException {
		// No bound processor is looked up here. The server's answer comes back through
		// httpProcessListener, not as a return value.
		NotifyInterfaceProcessor notifyInterfaceProcessor = new NotifyInterfaceProcessor();
		notifyInterfaceProcessor.processNotify(context, notifyId, status,
				userMessage, httpProcessListener);
		return;
	}

	/**
	 * 
	 * @description :判断一个会话是否被屏蔽
	 * @param context
	 * @param targetId 通知来源ID 好友|群组
	 * @param isGroup 是否是群组
	 * @return
	 * @throws ServiceNotBindException
	 */
	public boolean isShield(Context context,int targetId,boolean isGroup) throws ServiceNotBindException {
		
		LoadIsShieldParam param = new LoadIsShieldParam();
		param.setTargetId(targetId);
		param.setGroup(isGroup);
		
		ArrowClientProcessor clientProcessor = ProcessorManager.instance().getProcessor(context);
		if(clientProcessor==null){
			throw new ServiceNotBindException();
		}
		
		String returnValue = clientProcessor.getDBMessage(param);
		
		boolean shield = false;
		
		// An empty reply is read as not shielded. Gson is only asked to parse non-empty text.
		if(!StringUtil.isEmpty(returnValue)){
			shield =  new Gson().fromJson(returnValue,boolean.class);
		}
		
		return shield;
		
	}
}
