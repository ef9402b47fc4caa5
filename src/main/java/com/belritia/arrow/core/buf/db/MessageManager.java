/*
 * Client-side entry points for chat message storage: every method fills a param object, hands it
 * to the ArrowClientProcessor from ProcessorManager via getDBMessage, and decodes the JSON string
 * reply with Gson. Write operations return the decoded integer, with 0 when the reply decodes to
 * null; the unread count handles a long the same way. List loads decode either a bare JSON array
 * or a result wrapper, depending on the method. If no processor is available for the context,
 * ServiceNotBindException is thrown before anything is sent.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.chat.ChatFactory;
import com.belritia.arrow.core.buf.remote.param.message.DeleteAllChatDbParam;
import com.belritia.arrow.core.buf.remote.param.message.DeleteAllChatParam;
import com.belritia.arrow.core.buf.remote.param.message.DeleteMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.LoadMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.LoadMsgWithLastRecordParam;
import com.belritia.arrow.core.buf.remote.param.message.LoadUnReadMsgCountParam;
import com.belritia.arrow.core.buf.remote.param.message.SaveMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.SaveNetMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.SearchMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateAllRecvMsgReadedStatusParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateChatInfoParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateFileUrlContentParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateRecvMsgDownStatusParam;
import com.belritia.arrow.core.buf.remote.result.ChatInfoListResult;
import com.belritia.arrow.core.buf.remote.result.SearchMessageResult;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.service.ProcessorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里主要用于服务实际的业务
 */
public class MessageManager {
	
	private MessageManager(){};
	
	/**
	 * Single shared instance; no fields are kept, so concurrent callers share no state in this
	 * class.
	 */
	private static MessageManager inst = new MessageManager();
	public static MessageManager instance(){
		return inst;
	}
	
	/**
	 * 保存发送消息
	 * @param context
	 */
	public int saveMessage(Context context,ChatInfo chatInfo) throws ServiceNotBindException{
		// Path for sent messages: the whole ChatInfo goes into SaveMsgParam with no checks here.
		SaveMsgParam param = new SaveMsgParam();
		param.setChatInfo(chatInfo);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			// A null or empty reply decodes to null and becomes 0, which keeps the auto-unboxed
			// int return from throwing.
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
		
	}
	/**
	 * 更新消息信息
	 * @param context
	 * @param chatInfo
	 */
	public int updateChatInfo(Context context,ChatInfo chatInfo) throws ServiceNotBindException{
		// Sends the ChatInfo in UpdateChatInfoParam; the decoded integer reply is returned, or 0
		// when it is absent.
		UpdateChatInfoParam param = new UpdateChatInfoParam();
		param.setChatInfo(chatInfo);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	
	/**
	 * 保存收到的消息
	 * @param context
	 */
	public int saveNetMessage(Context context,ChatInfo chatInfo) throws ServiceNotBindException{
		// Same flow as saveMessage, but with SaveNetMsgParam, the param type used for received
		// messages.
		SaveNetMsgParam param = new SaveNetMsgParam();
		param.setChatInfo(chatInfo);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * 删除一条消息记录
	 * @param context
	 * @param currentUserId 当前用户id
	 * @param messageId 消息id
	 */
	public int deleteMessage(Context context,int currentUserId,long messageId) throws ServiceNotBindException{	
		// The long messageId is sent together with currentUserId; the reply is decoded as an
		// Integer with 0 as the default.
		DeleteMsgParam param = new DeleteMsgParam();
		param.setCurrentUserId(currentUserId);
		param.setMessageId(messageId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * Sends currentUserId, friendId and the isGroup flag, which tells whether friendId names a
	 * friend or a group.
	 */
	public int deleteAllChat(Context context,int currentUserId,int friendId,boolean isGroup)throws ServiceNotBindException{
		DeleteAllChatParam param = new DeleteAllChatParam();
		param.setCurrentUserId(currentUserId);
		param.setFriendId(friendId);
		param.setGroup(isGroup);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * Only currentUserId is sent, with no friend or group filter.
	 */
	public int deleteAllChatDb(Context context,int currentUserId)throws ServiceNotBindException{
		DeleteAllChatDbParam param = new DeleteAllChatDbParam();
		param.setCurrentUserId(currentUserId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * 更新消息的下载（播放）状态
	 */
	public int upDateDownLoadedStatus(Context context,long chatMessageId,boolean isDownLoaded)throws ServiceNotBindException{
		// The message is identified by its id alone; no user id is sent.
		UpdateRecvMsgDownStatusParam param = new UpdateRecvMsgDownStatusParam();
		param.setMessageId(chatMessageId);
		param.setDownLoaded(isDownLoaded);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	/***
	 * 更新对应好友或群组的所有的收到消息的已读状态(只是本地修改，不会通知对方)
	 ***/
	public int upDateRecvMsgReadedStatus(Context context,int currentUserId,int targetId,boolean isGroup,boolean isReaded)throws ServiceNotBindException{
		// Sends the target, the isGroup flag and the wanted isReaded value, so the same call can
		// mark messages as read or as unread.
		UpdateAllRecvMsgReadedStatusParam param = new UpdateAllRecvMsgReadedStatusParam();
		param.setCurrentUserId(currentUserId);
		param.setTargetId(targetId);
		param.setGroup(isGroup);
		param.setReaded(isReaded);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
		
		
	}
	
	/**
	 * 更新消息的文件路径内容
	 */
	public int upDateFileUrlContent(Context context,long messageId,String fileUrlContent)throws ServiceNotBindException{
		// fileUrlContent is passed to the param unchanged, null included.
		UpdateFileUrlContentParam param = new UpdateFileUrlContentParam();
		param.setMessageId(messageId);
		param.setFileUrlContent(fileUrlContent);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/***
	 * 查询聊天数据
	 * 注：同步方式
	 * @param context
	 * @param userId  当前用户id
	 * @param friendId  好友id / 群id
	 * @param key 查询关键字
	 * @param startId 查询起始行记录id
	 * @param pageSize 加载页面大小
	 * @param isIncludeFirstRecord 是否包含起始记录
	 * @param isGroup	是否是加载的是群消息
	 * @return	ChatInfo结果列表
	 */
	public List<ChatInfo> LoadMessage(Context context,int userId,int friendId,String key,long startId,long pageSize,boolean isIncludeFirstRecord,boolean isGroup)throws ServiceNotBindException{
		// startId anchors the page, and isIncludeFirstRecord decides whether that record belongs
		// to it; the arguments go into LoadMsgParam with no checks.
		LoadMsgParam param = new LoadMsgParam();
		param.setUserId(userId);
		param.setFriendId(friendId);
		param.setKey(key);
		param.setStartId(startId);
		param.setPageSize(pageSize);
		param.setIncludeFirstRecord(isIncludeFirstRecord);
		param.setGroup(isGroup);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			// The TypeToken keeps the List<ChatInfo> element type that erasure would drop; with
			// List.class Gson would build maps instead of ChatInfo objects.
			Type type = new TypeToken<List<ChatInfo>>(){}.getType();
			List<ChatInfo> result = new Gson().fromJson(ret, type);
			// The decoded list is set on a ChatInfoListResult and read straight back; no
			// empty-list default is applied here, unlike in LoadMessageWithLastRecord.
			ChatInfoListResult chatInfoListResult = new ChatInfoListResult();
			chatInfoListResult.setData(result);
			return chatInfoListResult.getData();
		}else{
			throw new ServiceNotBindException();
		}
		
	}
	
	
	/**
	 * Pages by messageTime instead of a record id. The reply is decoded as a ChatInfoListResult
	 * object rather than a bare array, so the two load methods expect replies of different shapes.
	 */
	public List<ChatInfo> LoadMessageWithLastRecord(Context context,int userId,int friendId,String key,long messageTime,long pageSize,boolean isIncludeFirstRecord,boolean isGroup)throws ServiceNotBindException{
		LoadMsgWithLastRecordParam param = new LoadMsgWithLastRecordParam();
		param.setUserId(userId);
		param.setFriendId(friendId);
		param.setKey(key);
		
		param.setMessageTime(messageTime);
		param.setPageSize(pageSize);
		param.setIncludeFirstRecord(isIncludeFirstRecord);
		param.setGroup(isGroup);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		
		if(processor != null){
			String ret = processor.getDBMessage(param);
			ChatInfoListResult result = new Gson().fromJson(ret, ChatInfoListResult.class);
			
			List<ChatInfo> chatInfoList = null;
			if(null != result){
				List<ChatInfo> decList = result.getData();
				// The decoded list is passed through ChatFactory.createChat, and its return value
				// is what the caller receives.
				chatInfoList = ChatFactory.createChat(decList);
			}else{
				// A null or empty reply yields an empty list rather than null.
				chatInfoList = new ArrayList<ChatInfo>();
			}
			return chatInfoList;
		}else{
			throw new ServiceNotBindException();
		}
		
	}
	
	/***
	 * 得到未读消息数量
	 * @param context
	 * @param currentUserId    当前用户Id
	 * @return long  返回未读消息的个数
	 */
	public long loadUnReadMessageCount(Context context,int currentUserId)throws ServiceNotBindException{
		// The reply is decoded as a Long to match the long return; a null decode becomes 0.
		LoadUnReadMsgCountParam param = new LoadUnReadMsgCountParam();
		param.setCurrentUserId(currentUserId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Long result = new Gson().fromJson(ret, Long.class);
			if(result == null){
				result = (long) 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * 全文搜索:搜索聊天记录
	 * @param context
	 * @param curretnUserId 当前用户id
	 * @param targetId 目标id
	 * @param key 关键字
	 * @param messageFormat 消息内容类型MessageFormat
	 * @param pageSize 加载页面大小
	 * @param isGroup 是否是群消息
	 * @return List<ChatInfo> 对应的消息记录
	 */
	public List<ChatInfo> searchMessage(Context context,int curretnUserId,int targetId,String key,MessageFormat messageFormat,long pageSize,boolean isGroup)throws ServiceNotBindException{
		// messageFormat and pageSize are sent along with the key, the target and the isGroup flag.
		SearchMsgParam param = new SearchMsgParam();
		param.setCurrentUserId(curretnUserId);
		param.setTargetId(targetId);
		param.setKey(key);
		param.setMessageFormat(messageFormat);
		param.setPageSize(pageSize);
		param.setGroup(isGroup);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			SearchMessageResult result = new Gson().fromJson(ret, SearchMessageResult.class);
			// A null decode returns an empty list; otherwise whatever getResult holds is returned
			// as it is.
			if(result == null){
				return new ArrayList<ChatInfo>();
			}
			return result.getResult();
		}else{
			throw new ServiceNotBindException();
		}
		
	}
}
