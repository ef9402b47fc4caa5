/*
 * Stores and queries chat messages in a local database through ORMLite DAOs, behind one instance
 * that is created when the class loads. Messages live as ChatInfo rows keyed by chatMessageId that
 * also carry a serverMessageId, while a separate MessageDbInfo table only records which message
 * ids have been seen. Write paths check their input and throw DBParamException before touching the
 * database, whereas most SQLException failures are printed and turned into 0, null or an empty
 * list. Deleting messages or marking them read also pushes the change into InfoMemoryManager, so
 * the in-memory session list follows the table. Loaded lists are ordered by the millis column and
 * then resorted with the two inner comparators.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.buf.db.bean.message.MessageDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageDBManager {

	/**
	 * The single shared instance is built by the static initializer when the class loads, so
	 * instance() never returns null.
	 */
	private static MessageDBManager inst;
	
	static{
		inst = new MessageDBManager();
	}

	public static MessageDBManager instance() {
		return inst;
	}

	private MessageDBManager() {
	}

	/**
	 * 检查消息是否已被保存
	 * @param context
	 * @param info 消息实体
	 * @return 
	 * @throws DBParamException 入参异常
	 */
	public synchronized int checkMessageHaved(Context context, MessageDbInfo info)
			throws DBParamException {
		// Returns the row count from create, normally 1 when the id is new, and 0 when a
		// MessageDbInfo row with the same messageId already exists or the insert fails. The lookup
		// and the insert run under the instance lock, so two calls of this method cannot both see
		// a count of 0 for one id.
		int result = 0;
		if (info == null) {
			throw new DBParamException("chatInfo == null");
		}
		if (info.getMessageId() <= 0) {
			throw new DBParamException("messageId <= 0");
		}
		// existMsgCount also returns 0 when its query throws, so a failed lookup falls through to
		// an insert.
		long count = existMsgCount(context, info.getMessageId());
		if (count <= 0) {
			try {
				Dao<MessageDbInfo, Integer> dao = getMsgDao(context);
				result = dao.create(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 保存消息
	 * @param context
	 * @param info 消息实体
	 * @return 
	 * @throws DBParamException 入参异常
	 */
	public synchronized int saveMessage(Context context, ChatInfo info)
			throws DBParamException {

		// Each rule below rejects the message before any database work, throwing DBParamException
		// with its own text.
		if (info == null) {
			throw new DBParamException("chatInfo == null");
		}

		if (info.getCurrentUserId() <= 0) {
			throw new DBParamException("currentUserId <= 0");
		}

		if (info.getMessageFormat() == null) {
			throw new DBParamException("messageFormat 不能为空");
		}
		
		if (info.getServerMessageId()<=0) {
			throw new DBParamException("serverMessageId <= 0");
		}
		
		// An incoming group message must name its sender in friendId; for example, groupId 7 with
		// friendId 0 is refused.
		if(info.isComing()&& info.getGroupId()>0 && info.getFriendId()<=0){
			throw new DBParamException("接收的消息 群Id不为0时，FriendId必须也不为0");
		}
		
		if (!info.getMessageFormat().isChatNotify()&& info.getServerMessageId()<=0 && info.isComing()) {
			throw new DBParamException("接收的 非通知类型的消息 ServerMessageId不可为0!");
		}

		
		// Duplicates are detected by serverMessageId across the whole table, not per user. A match
		// throws instead of returning 0, so callers can tell a duplicate from a failed insert.
		long count = existServerCount(context, info.getServerMessageId());
		if (count>0) {
			//重复消息
			throw new DBParamException("-----------重复消息-----------ServerMessageId "+info.getServerMessageId());
		}
		
		// Stays 0 unless create succeeds; a SQLException is printed and 0 is returned.
		int result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			result = dao.create(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * 更新消息
	 * @param context
	 * @param chatMessageId 聊天Id,主键
	 * @param content 
	 * @return 
	 * @throws DBParamException 入参异常
	 */
	public synchronized int upDateChatContent(Context context, long chatMessageId,
			String content) throws DBParamException {
		// Only the content column changes. The result is the number of rows matched by
		// chatMessageId, which is 0 when none match or the update fails.
		int result = 0;
		if (chatMessageId <= 0) {
			throw new DBParamException("chatMessageId <= 0");
		}

		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> builder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = builder.where();
			where.eq("chatMessageId", chatMessageId);
			builder.updateColumnValue("content", content);
			result = dao.update(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Runs the same checks as saveMessage, except that serverMessageId may be 0 or negative, in
	 * which case the duplicate lookup is skipped. The format rule still refuses such an id for
	 * incoming non-notify messages, so only outgoing or notify messages get through without a
	 * server id.
	 */
	public synchronized int saveMessageFromNet(Context context, ChatInfo info)
			throws DBParamException {
		
		
		if (info == null) {
			throw new DBParamException("chatInfo == null");
		}

		if (info.getCurrentUserId() <= 0) {
			throw new DBParamException("currentUserId <= 0");
		}

		if (info.getMessageFormat() == null) {
			throw new DBParamException("messageFormat 不能为空");
		}
		
		if(info.isComing()&& info.getGroupId()>0 && info.getFriendId()<=0){
			throw new DBParamException("接收的消息 群Id不为0时，FriendId必须也不为0");
		}
		
		if (!info.getMessageFormat().isChatNotify()&& info.getServerMessageId()<=0 && info.isComing()) {
			throw new DBParamException("接收的 非通知类型的消息 ServerMessageId不可为0!");
		}

		
		// Example: serverMessageId 0 gives count 0 without a query, so any number of such rows can
		// be stored; an id of 55 that is already present gives count 1 and a throw.
		long count = info.getServerMessageId() > 0 ? existServerCount(context, info.getServerMessageId()) : 0;
		if (count>0) {
			//重复消息
			throw new DBParamException("-----------重复消息-----------ServerMessageId "+info.getServerMessageId());
		}
		
		int result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			result = dao.create(info);
			// Logged only after create returns without throwing.
			ArrowImLog.i(getClass().getSimpleName()+" saveMessage","保存消息 "+info.toString());
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询单条消息
	 * @param context
	 * @param chatMessageId 聊天Id, 主键
	 * @return ChatInfo  消息实体
	 */
	public ChatInfo queryMessage(Context context, long chatMessageId) {
		// Not synchronized, and it fetches the DAO through the singleton, which is this same
		// object. Returns the first row whose chatMessageId matches, or null when none matches or
		// the query fails.
		ChatInfo result = null;
		try {
			Dao<ChatInfo, Integer> dao = MessageDBManager.instance()
					.getDao(context);
			QueryBuilder<ChatInfo, Integer> builder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = builder.where();
			where.eq("chatMessageId", chatMessageId);
			result = dao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除单条消息
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @param messageId 聊天Id, 主键
	 * @return int
	 * @throws DBParamException 入参异常
	 */
	public int deleteMessage(Context context,int currentUserId, long messageId) throws DBParamException {
		// Works in three steps: load the row by chatMessageId, delete it, then refresh the
		// in-memory session from whatever remains of that conversation.
		int result = 0;
		try {
			Dao<ChatInfo, Integer> dao = MessageDBManager.instance()
					.getDao(context);

			QueryBuilder<ChatInfo, Integer> queryBuilder = dao.queryBuilder();
			Where<ChatInfo, Integer> queryWhere = queryBuilder.where();
			queryWhere.eq("chatMessageId", messageId);

			ChatInfo deleteChatInfo = dao.queryForFirst(queryBuilder
					.prepare());

			// delete returns the number of rows removed, and the session refresh runs only when
			// that number is above 0.
			result = dao.delete(deleteChatInfo);
			if (result > 0) {
				boolean isHasLastSession = false;// 是否还有会话存在
				ChatInfo lastChatOfSessionInfo = null;
				if (deleteChatInfo != null) {
					QueryBuilder<ChatInfo, Integer> queryBuilder1 = dao.queryBuilder();
					Where<ChatInfo, Integer> queryWhere1 = queryBuilder1.where();
					// The conversation is found from the deleted row itself: group rows by
					// currentUserId and groupId, one-to-one rows by friendId with groupId 0.
					queryWhere1.eq("currentUserId", deleteChatInfo.getCurrentUserId());
					boolean isGroup = deleteChatInfo.getGroupId() != 0;
					if (isGroup) {
						queryWhere1.and();
						queryWhere1.eq("groupId", deleteChatInfo.getGroupId());
					} else {
						queryWhere1.and();
						queryWhere1.eq("friendId", deleteChatInfo.getFriendId());
						queryWhere1.and();
						queryWhere1.eq("groupId", 0);
					}

					// The newest remaining row by millis becomes the session's last message.
					queryBuilder1.orderBy("millis", false);
					ChatInfo temp = dao.queryForFirst(queryBuilder1.prepare());
					isHasLastSession = temp != null;

					if (isHasLastSession) {
						lastChatOfSessionInfo = temp;
					}
				}
				
				InfoMemoryManager memoryManager = InfoMemoryManager.instance();
				// When no row is left, the session is dropped from InfoMemoryManager. It is keyed
				// by groupId for groups and by friendId otherwise, and it uses the currentUserId
				// argument instead of the row's user id.
				if (isHasLastSession == false) {
					memoryManager.deleteSessionInfo(context, currentUserId,
							deleteChatInfo.getGroupId() != 0 ? deleteChatInfo.getGroupId() : deleteChatInfo.getFriendId(),
							deleteChatInfo.getGroupId() != 0);
				} else {
					if (lastChatOfSessionInfo != null) {
						try {
							// Otherwise the session is replaced with the newest remaining row. A
							// MemoryParamException here is printed and does not change the
							// returned count.
							memoryManager.putSessionInfo(context,lastChatOfSessionInfo, true, false);
						} catch (MemoryParamException e) {
							e.printStackTrace();
						}
					}
				}
				
				ArrowImLog.i(getClass().getSimpleName()+" deleteMessage", "删除消息 返回值-->> "+result);
			}
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
			// If the failure comes after the delete, the row is already gone but 0 is still
			// returned.
			result = 0;
		}
		return result;
	}

	/**
	 * 删除所有消息
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @param targetId 会话对象Id
	 * @param isGroup 是否群组
	 * @return int
	 */
	public int deleteAllMessage(Context context,int currentUserId, int targetId, boolean isGroup) {
		// Removes every row of one conversation for the user, using the same group or friend
		// conditions as deleteMessage, and returns the number of rows deleted. Unlike
		// deleteMessage, it leaves InfoMemoryManager untouched.
		int result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			DeleteBuilder<ChatInfo, Integer> builder = dao.deleteBuilder();
			Where<ChatInfo, Integer> where = builder.where();

			if (isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.eq("groupId", 0);
			}
			result = dao.delete(builder.prepare());
			
			ArrowImLog.i(getClass().getSimpleName()+" deleteAllMessage", "删除所有消息及会话 返回值-->> "+result);
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除当前用户所有消息
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @return int
	 */
	public int deleteAllDBMessage(Context context,int currentUserId) {
		// Deletes all ChatInfo rows of currentUserId across every conversation. MessageDbInfo rows
		// stay as they are.
		int result=0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			DeleteBuilder<ChatInfo, Integer> builder = dao.deleteBuilder();
			Where<ChatInfo, Integer> where = builder.where();

			where.eq("currentUserId", currentUserId);
			result = dao.delete(builder.prepare());
			ArrowImLog.i(getClass().getSimpleName()+" deleteAllMessage", "删除所有消息及会话 返回值-->> "+result);
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询单条消息
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @param chatMessageId 
	 * @return List<ChatInfo>
	 */
	public List<ChatInfo> getMessage(Context context, int currentUserId, long chatMessageId) {
		// The chatMessageId argument is compared with the serverMessageId column, limited to this
		// user. Returns every match, or null if the query fails.
		List<ChatInfo> result = null;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> builder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = builder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("serverMessageId", chatMessageId);
			result = dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置接受消息的已读状态
	 * @param currentUserId 当前用户Id
	 * @param targetId 会话对象Id
	 * @param isGroup 是否群组
	 * @param isReaded 设置的消息状态  为 true 时， 设置为已读，否则设置为未读
	 * @param isUpdateSessionReaded 同步更新该会话的读状态
	 * @return int
	 */
	public int upDateAllRecvMsgReadedStatus(Context context,int currentUserId,int targetId,
			boolean isGroup,boolean isReaded,boolean isUpdateSessionReaded) {
		// Only incoming rows whose isReaded is the opposite of the wanted value are updated, so
		// the return value counts the rows that actually changed. For example, marking read with 3
		// unread and 5 read incoming rows returns 3.
		int result=0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> builder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = builder.where();
			
			if (!isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.eq("groupId", 0);
				where.and();
				where.eq("isReaded", !isReaded);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
				where.and();
				where.eq("isReaded", !isReaded);
			}
			where.and();
			where.eq("isComing", true);
			builder.updateColumnValue("isReaded", isReaded);
			
			result = dao.update(builder.prepare());
			
			// The in-memory session is updated only when asked for, and only if the table update
			// did not throw.
			if(isUpdateSessionReaded){
				InfoMemoryManager memoryManager = InfoMemoryManager.instance();
				memoryManager.upDateSessionReadedStatus(context,currentUserId, targetId,isGroup, isReaded);
			}
			
			ArrowImLog.i(getClass().getSimpleName()+" upDateReceiveMessageReadedStatus", "设置消息已读未读 返回值-->> "+result);
		} catch (SQLException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}
	
	/**
	 * 更新接受消息的下载状态
	 * @param context
	 * @param messageId 消息Id
	 * @param isDownLoaded 设置的下载状态
	 * @return
	 */
	public int upDateRecvMsgDownLoadedStatus(Context context,long messageId,boolean isDownLoaded) {
		// messageId is matched against the chatMessageId key. isDownLoaded is set whether or not
		// the row is incoming.
		int result=0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> builder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = builder.where();
			
			where.eq("chatMessageId",messageId);
			builder.updateColumnValue("isDownLoaded", isDownLoaded);
			result = dao.update(builder.prepare());
			
			ArrowImLog.i(getClass().getSimpleName()+" upDateRecvMsgDownLoadedStatus", "修改接收消息下载状态 返回值-->> "+result);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * (根据chatMessageId)设置serverMessageId和发送状态和dateTime
	 * @param chatMessageId 
	 * @param serverMessageId 
	 * @param sendStatus 
	 * @param dateTime 
	 * @return
	 */
	public int upDateSendMessageStatusAndTime(Context context, long chatMessageId,
			long serverMessageId, int sendStatus, long dateTime) {
		int result=0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> builder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = builder.where();
			
			where.eq("chatMessageId",chatMessageId);
			// The time is stored twice, as a Date in dateTime and as raw milliseconds in millis.
			// Loads and deletes order by millis, so writing both keeps the message's position in
			// step with its shown time.
			builder.updateColumnValue("serverMessageId", serverMessageId);
			builder.updateColumnValue("dateTime", new Date(dateTime));
			builder.updateColumnValue("millis", dateTime);
			builder.updateColumnValue("sendStatus", sendStatus);

			result = dao.update(builder.prepare());
			
			ArrowImLog.i(getClass().getSimpleName(), "upDateSendMessageStatusAndTime "+" chatMessageId "+chatMessageId);
			ArrowImLog.i(getClass().getSimpleName()+" upDateSendMessageStatusAndTime", "修改消息发送状态 返回值-->> "+result);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 *	 根据消息ID 设置文件url内容
	 * @param context
	 * @param messageId 消息Id
	 * @param fileUrlContent 文件Url
	 * @return
	 */
	public int upDateFileUrlContent(Context context, long messageId, String fileUrlContent) {
		
		// Only fileUrlContent changes, on the row with this chatMessageId. Returns the rows
		// updated, or 0 on error.
		int result=0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			UpdateBuilder<ChatInfo, Integer> builder = dao.updateBuilder();
			Where<ChatInfo, Integer> where = builder.where();

			where.eq("chatMessageId", messageId);
			builder.updateColumnValue("fileUrlContent", fileUrlContent);

			result = dao.update(builder.prepare());
			ArrowImLog.i(getClass().getSimpleName()+" upDateFileUrlContent","  返回值-->> "+result);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	
	}

	/**
	 * True when a ChatInfo row has this chatMessageId; a failed count gives false.
	 */
	public boolean exist(Context context, long messageId) {
		return existCount(context, messageId) > 0;
	}
	
	/**
	 * 根据消息Id 统计已保存的消息数量
	 * @param context
	 * @param serverMessageId 消息ID
	 * @return long
	 */
	public long existMsgCount(Context context, long serverMessageId) {
		// Counts MessageDbInfo rows whose messageId column matches, which is the table that
		// checkMessageHaved fills. Any Exception, not only SQLException, yields 0.
		long result = 0;
		try {
			Dao<MessageDbInfo, Integer> dao = getMsgDao(context);
			QueryBuilder<MessageDbInfo, Integer> qb = dao.queryBuilder();
			qb.setCountOf(true);
			qb.limit(1000l);
			Where<MessageDbInfo, Integer> where = qb.where();
			where.eq("messageId", serverMessageId);

			result = dao.countOf(qb.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据服务器消息Id 统计消息数量
	 * @param context
	 * @param serverMessageId 消息ID
	 * @return long
	 */
	public long existServerCount(Context context, long serverMessageId) {
		// Any exception yields 0, which saveMessage and saveMessageFromNet read as no duplicate.
		long result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			qb.setCountOf(true);
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("serverMessageId", serverMessageId);

			result = dao.countOf(qb.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Counts rows by the chatMessageId key; only SQLException is caught here, and it yields 0.
	 */
	public long existCount(Context context, long chatMessageId) {
		long result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			qb.setCountOf(true);
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("chatMessageId", chatMessageId);

			result = dao.countOf(qb.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 检索收发句柄
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @param targetId 会话对象Id
	 * @param isGroup 是否群组
	 * @param key  关键字
	 * @param messageFormat 消息格式
	 * @param size 指定数
	 * @return List<ChatInfo> 
	 */
	public List<ChatInfo> searchMessage(Context context, int currentUserId,
			int targetId, boolean isGroup, String key,
			MessageFormat messageFormat, long size) {

		// Starts as an empty list, so callers get an empty list rather than null when the query
		// fails.
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			PreparedQuery<ChatInfo> pq = qb.prepare();
			Where<ChatInfo, Integer> where = qb.where();

			// The friend branch uses le on groupId 0, so rows with a negative groupId also count
			// as one-to-one here, whereas deleteAllMessage requires exactly 0.
			if (!isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.le("groupId", 0);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
			}

			// A null format falls back to TEXT, so a format filter is applied on every call.
			if (null==messageFormat) {
				messageFormat = MessageFormat.TEXT;
			}

			where.and();
			where.eq("messageFormat", messageFormat);

			// The key is matched as a substring by wrapping it in %; a null key means no content
			// filter.
			if (key != null) {
				where.and();
				where.like("content", "%" + key + "%");
			}

			// Both branches order by millis descending and limit the count, then sort ascending
			// with ComparatorChatTime, so the list reads oldest to newest. Example: size -20 with
			// 50 matches returns the 20 newest, earliest first.
			if (size <= 0) {
				
				qb.orderBy("millis", false);
				
				qb.limit(Math.abs(size));
				pq = qb.prepare();
				List<ChatInfo> temp = dao.query(pq);
				if (temp.size() > 0) {
					ComparatorChatTime comparator = new ComparatorChatTime();
					Collections.sort(temp, comparator);
					return temp;
				} else {
					return result;
				}
			}

			qb.limit(size);
			qb.orderBy("millis", false);
			pq = qb.prepare();
			result = dao.query(pq);
			ComparatorChatTime comparator = new ComparatorChatTime();
			Collections.sort(result, comparator);
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	public List<SearchRecordNumDbInfo> searchAllMessageNum(Context context,int currentUserId,String key)
			throws DBParamException {

		// Ends up with one entry per conversation that has a matching TEXT message.
		List<SearchRecordNumDbInfo> result = new ArrayList<SearchRecordNumDbInfo>();
		List<ChatInfo> sessionList = new ArrayList<ChatInfo>() ;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> builder = dao
					.queryBuilder();
			Where<ChatInfo, Integer> where = builder.where();

				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("messageFormat", MessageFormat.TEXT);
				where.and();
				where.like("content", "%" + key + "%");
				// Grouping by friendId and groupId collapses the matches into one representative
				// row per conversation. InfoMemoryManager.asignGroupInfo then fills that row's
				// group fields, since it receives the same objects through the GroupDbInfoListener
				// list.
				builder.orderBy("friendId", false);
				builder.groupBy("friendId");
				builder.groupBy("groupId");

			List<ChatInfo> chatList = dao.query(builder.prepare());
			
			List<GroupDbInfoListener> groupList = new ArrayList<GroupDbInfoListener>(chatList);
			InfoMemoryManager manager = InfoMemoryManager.instance();
			manager.asignGroupInfo(context, groupList, true);
			if (chatList.size() > 0) {
				for (ChatInfo info : chatList) {
					// A groupId above 0 marks a group; the id, icon and name then come from the
					// group fields, and otherwise from the friend fields.
					boolean isGroup = (info.getGroupId()>0); 
					int targetId;
					String targetIcon;
					String targetName;
					SearchRecordNumDbInfo searchRecordNumDbInfo;
					
					if (info.getGroupId()>0) {
						targetId = info.getGroupId();
					} else {
						targetId = info.getFriendId();
					}
					
					if (info.getGroupId()>0) {
						targetIcon = info.getGroupIcon();
					} else{
						targetIcon = info.getFriendIcon();
					}
					
					if (info.getGroupId()>0) {
						targetName = info.getGroupName();
					} else {
						targetName = info.getFriendName();
					}
					
					searchRecordNumDbInfo = new SearchRecordNumDbInfo();
					searchRecordNumDbInfo.setTargertId(targetId);
					searchRecordNumDbInfo.setTargetIcon(targetIcon);
					searchRecordNumDbInfo.setTargetName(targetName);
					searchRecordNumDbInfo.setGroup(isGroup);
					
					// Each conversation costs one extra count query, and the long count is cut to
					// an int with intValue.
					int searchedNum = new Long(searchKeyNumMessage(context, currentUserId, key, isGroup,targetId)).intValue();
					
					searchRecordNumDbInfo.setRecordNum(searchedNum);
					result.add(searchRecordNumDbInfo);
				}
			}

		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}

	public List<ChatInfo> loadAllMessage(Context context, int currentUserId) {
		// Returns all rows of the user with no ordering or limit, or an empty list on error.
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> builder = dao.queryBuilder();
			Where<ChatInfo, Integer> where = builder.where();

			where.eq("currentUserId", currentUserId);
			result = dao.query(builder.prepare());
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 1.查询好友的消息列表(默认都小于0)</br> 2.查询群组的消息列表(默认都小于0)</br> 3.查询默认会话列表(默认都小于0)</br>
	 * 
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @param targetId 会话对象Id
	 * @param key  关键字
	 * @param start 起始Id或时间
	 * @param size 指定数  小于0就（倒叙），大于0就（顺叙）
	 * @param isLastRecord 是否最后查询记录
	 * @param isFirstLoad 是否初次加载
	 * @param isGroup 是否群组
	 * @return List<ChatInfo> 消息列表
	 */
	public List<ChatInfo> loadMessages(Context context, int currentUserId,
			int targetId, String key, long start, long size,boolean isLastRecord,boolean isFirstLoad, boolean isGroup) {

		// Returns one page of a conversation, sorted oldest to newest. A size of 0 or less pages
		// backwards from start, and a positive size pages forwards.
		List<ChatInfo> result = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			PreparedQuery<ChatInfo> pq = qb.prepare();
			Where<ChatInfo, Integer> where = qb.where();

			if (!isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", targetId);
				where.and();
				where.le("groupId", 0);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", targetId);
			}

			if (key != null) {
				where.and();
				where.like("content", "%" + key + "%");
			}

			if (size <= 0) {
				where.and();
				where.lt("millis", start);
				qb.orderBy("millis", false);
				
				// Example: start 5000 and size -20 give the 20 rows with the largest millis below
				// 5000.
				qb.limit(Math.abs(size));
				pq = qb.prepare();
				List<ChatInfo> temp = dao.query(pq);
				if (temp.size() > 0) {

					for (ChatInfo chatInfo : temp) {
						// Incoming AT rows not yet downloaded are flagged as downloaded on the
						// returned objects only. No update is written, so the table still shows
						// them with isDownLoaded false to loadAtMeMessageList and
						// loadUnReadAtMeMessageCount.
						if (chatInfo.isComing()&&!chatInfo.isDownLoaded()) {
							if (chatInfo.getMessageFormat() == MessageFormat.AT) {
								chatInfo.setDownLoaded(true);
							}
						}
					}
					
					ComparatorChatTime comparator = new ComparatorChatTime();
					Collections.sort(temp, comparator);
					return temp;
				} else {
					return result;
				}
			}

			qb.limit(size);
			// On the first load, a row at exactly start is included through ge; later loads use
			// gt, so the last row already shown is not returned again.
			if (isFirstLoad) {
				where.and();
				where.ge("millis", start);
			}else{
				where.and();
				where.gt("millis", start);
			}
			// isLastRecord turns the query order descending, so the limit keeps the newest size
			// rows after start instead of the oldest; the final sort makes both orders ascending.
			// Example: start 1000, size 10 and isLastRecord true give the 10 latest rows after
			// 1000.
			qb.orderBy("millis", !isLastRecord);
			pq = qb.prepare();
			result = dao.query(pq);
			for (ChatInfo chatInfo : result) {
				if (chatInfo.isComing()&&!chatInfo.isDownLoaded()) {
					if (chatInfo.getMessageFormat() == MessageFormat.AT) {
						chatInfo.setDownLoaded(true);
					}
				}
			}
			ComparatorChatTime comparator = new ComparatorChatTime();
			Collections.sort(result, comparator);
		} catch (SQLException e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 查询所有会话未读总数
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @return long
	 */
	public long loadUnReadMessageCount(Context context,int currentUserId) {
		// Counts incoming, unread rows across all conversations of the user, or returns 0 on
		// error.
		long result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> builder = dao.queryBuilder();
			builder.setCountOf(true);
			Where<ChatInfo, Integer> where = builder.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("isComing", true);
			where.and();
			where.eq("isReaded", false);
			result = dao.countOf(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 *查询未读提及当前登陆用户的消息总数
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @return int
	 */
	public int loadUnReadAtMeMessageCount(Context context,int currentUserId,String chatSessionId) {
		// Counts incoming AT rows whose isDownLoaded is false and whose content contains the user
		// id as text. The rows are fetched and counted in memory, and the result is 0 when the
		// query fails.
		int result = 0;
		
		List<ChatInfo> temp = new ArrayList<ChatInfo>();
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();

				Where<ChatInfo, Integer> where = qb.where();
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("isComing", true);
				where.and();
				where.eq("messageFormat", MessageFormat.AT);
				where.and();
				where.eq("isDownLoaded", false);
				where.and();
				where.like("content", "%"+currentUserId+"%");
				temp = dao.query(qb.prepare());
				
				
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		result = temp.size();
		return result;
	}
	
	public List<ChatInfo> loadAtMessageList(Context context,int currentUserId,int groupId) {
		// Returns the AT rows of one group for the user, incoming or outgoing. The query orders by
		// millis descending and ComparatorAtChatTime sorts descending again, so the list is newest
		// first. Returns null on error.
		List<ChatInfo> result = null;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();
			
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("messageFormat", MessageFormat.AT);
			where.and();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			qb.orderBy("millis", false);
			result = qb.query();
			
			ComparatorAtChatTime comparator = new ComparatorAtChatTime();
			Collections.sort(result, comparator);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 查询消息提及当前登陆用户的消息列表
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @param groupId 群Id
	 * @param unReadMessage 为 true 时，只查询未读，否则查询所有
	 * @return List<ChatInfo>
	 */
	public List<ChatInfo> loadAtMeMessageList(Context context,int currentUserId,int groupId,boolean unReadMessage) {
		// Returns the incoming AT rows in one group whose content contains the user id.
		// unReadMessage limits them to rows with isDownLoaded false, the list is oldest first from
		// the query order alone, and the result is null on error.
		List<ChatInfo> result = null;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> bulder = dao.queryBuilder();
			
			bulder.where();
			Where<ChatInfo, Integer> where = bulder.where();
			where.eq("messageFormat", MessageFormat.AT);
			where.and();
			where.eq("isComing", true);
			where.and();
			where.like("content", "%"+currentUserId+"%");
			where.and();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			if (unReadMessage) {
				where.and();
				where.eq("isDownLoaded", false);
			}
			bulder.orderBy("millis", true);
			
			result = dao.query(bulder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据关键字统计会话中的文本消息数
	 * @param context
	 * @param currentUserId 当前用户id
	 * @param key 关键字
	 * @param isGroup 是否群组
	 * @param targetId 会话对象id
	 * @return long
	 */
	private long searchKeyNumMessage(Context context,int currentUserId,
			String key,boolean isGroup,int targetId) {
		// Counts the TEXT rows of one conversation whose content contains the key;
		// searchAllMessageNum calls it once per conversation. Any exception yields 0.
		long result = 0;
		try {
			Dao<ChatInfo, Integer> dao = getDao(context);
			QueryBuilder<ChatInfo, Integer> qb = dao.queryBuilder();

			qb.setCountOf(true);
			Where<ChatInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("messageFormat", MessageFormat.TEXT);
			where.and();
			
			// The friend branch filters on friendId and requires groupId 0.
			if (!isGroup) {
				
				where.eq("friendId", targetId);
				where.and();
				where.eq("groupId", 0);
			} else {
				where.eq("groupId", targetId);
			}
			where.and();
			where.like("content", "%" + key + "%");
			result = dao.countOf(qb.prepare());
		} catch (Exception e) {
			ArrowImLog.e("database error", e.toString());
			e.printStackTrace();
		}
		return result;
	}

	
	public Dao<ChatInfo, Integer> getDao(Context context) {
		// Gets the ChatInfo DAO from DatabaseHelper on each call and returns null when that throws
		// SQLException.
		Dao<ChatInfo, Integer> result = null;
		try {
			result = DatabaseHelper.getHelper(context).getChatDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Dao<MessageDbInfo, Integer> getMsgDao(Context context) {
		// Gets the MessageDbInfo DAO from DatabaseHelper on each call and returns null when that
		// throws SQLException.
		Dao<MessageDbInfo, Integer> result = null;
		try {
			result = DatabaseHelper.getHelper(context).getMessageDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Orders by millis descending by comparing c2 with c1, so a row at 200 sorts before one at
	 * 100. Because it is an inner non-static class, each instance belongs to a MessageDBManager.
	 */
	public class ComparatorAtChatTime implements Comparator<ChatInfo> {
		@Override
		public int compare(ChatInfo c1, ChatInfo c2) {
			Long s = c2.getMillis();
			return s.compareTo(c1.getMillis());
		}
	}
	
	/**
	 * Orders by millis ascending, so 100 sorts before 200. Long.compareTo gives the sign without
	 * subtracting the two values, which could overflow.
	 */
	public class ComparatorChatTime implements Comparator<ChatInfo> {
		@Override
		public int compare(ChatInfo c1, ChatInfo c2) {
			Long s = c1.getMillis();
			return s.compareTo(c2.getMillis());
		}
	}
}
