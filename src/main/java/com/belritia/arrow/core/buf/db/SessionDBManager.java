/*
 * Keeps each logged-in user's recent-conversation list in a local ORMLite table of SessionInfo
 * rows, reached through one eagerly created instance. The Dao is fetched from DatabaseHelper on
 * every call. Each method then builds a query, update or delete whose Where clause is keyed mostly
 * by currentUserId plus either friendId (single chat, groupId 0) or groupId. Most writes that
 * change at least one row post a callback through DbCallBackOperater so listeners can refresh.
 * Session notifications live in two reserved rows, sessionId -100 for single chats and -200 for
 * groups. Deleting a conversation by id or by peer also has MessageDBManager mark its received
 * messages read, and SQLExceptions are printed and reported as 0, false, null or an empty list.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;
import android.util.Log;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbCreateOrUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.session.SessionDbReadStatusUpdateCallBack;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单例模式
 * 最近聊天会话列表 管理
 */
public class SessionDBManager {

	/**
	 * Created when the class loads, so instance() needs no locking and always returns this same
	 * object.
	 */
	private static SessionDBManager inst = new SessionDBManager();

	public static SessionDBManager instance() {
		return inst;
	}

	/**
	 * Private so the static field stays the only instance.
	 */
	private SessionDBManager() {
	}

	/**
	 * sessionId，会话Id
	 * 删除会话
	 * @param context
	 * @param sessionId
	 * @return
	 */
	public int deleteSession(Context context, final long sessionId) {
		// Returns 0 when no row has this sessionId, when nothing was deleted, or on SQLException;
		// otherwise it returns the number of rows deleted.
		try {
			
			//判断是否存在该会话
			boolean isExistSession = exist(context, sessionId);
			if (!isExistSession) {
				return 0;
			}
			// The row is loaded before the delete because its groupId and friendId are needed
			// afterwards to mark the conversation's messages read.
			SessionInfo deleteChatInfo = loadSession(context, sessionId);
			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			DeleteBuilder<SessionInfo, Integer> db = sessionInfoDao.deleteBuilder();
			Where<SessionInfo, Integer> dw = db.where();
			// Matches on sessionId alone, with no currentUserId filter, so a matching row is
			// removed whichever user owns it.
			dw.eq("sessionId", sessionId);

			int deleteCount = sessionInfoDao.delete(db.prepare());
			ArrowImLog.i(getClass().getSimpleName(), "删除会话返回值-->> "
					+ deleteCount);
			boolean isGroupChat = false;
			if (deleteChatInfo != null) {
				// A groupId of 0 means a single chat; any other value is treated as a group, and
				// that groupId becomes the peer id passed on.
				isGroupChat = (deleteChatInfo.getGroupId() == 0?false:true);
				int userId = isGroupChat?deleteChatInfo.getGroupId():deleteChatInfo.getFriendId();
				// Runs even when deleteCount is 0, as long as the row was loaded; the two trailing
				// booleans are passed through to MessageDBManager unchanged.
				MessageDBManager.instance().upDateAllRecvMsgReadedStatus(context, deleteChatInfo.getCurrentUserId(), userId, isGroupChat, true, false);
			}
			// The delete callback fires only when a row actually went away, so listeners are not
			// woken for a no-op.
			if (deleteCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbDeleteCallBack());

				return deleteCount;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 删掉记录，
	 * @param context
	 * @param currentUserId---当前用户id
	 * @return int
	 */
	public int deleteAllSession(Context context, final int currentUserId) {
		
			// Clears every conversation row owned by currentUserId, including the -100 and -200
			// notification rows, and sends one delete callback if any row was removed.
			try {
				Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
				DeleteBuilder<SessionInfo, Integer> db = sessionInfoDao
						.deleteBuilder();
				Where<SessionInfo, Integer> dw = db.where();
				
				dw.eq("currentUserId", currentUserId);

				int deleteCount = sessionInfoDao.delete(db.prepare());

				ArrowImLog.i(getClass().getSimpleName(), "删除会话返回值-->> "
						+ deleteCount);

				if (deleteCount > 0) {
					//回调
					DbCallBackOperater.sendDbCallBack(new SessionDbDeleteCallBack());

					return deleteCount;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return 0;
		}
	
	
	/**
	 * 删除存储的会话列表
	 * @param context
	 * @param currentUserId---当前用户Id
	 * @param userIdOrGroupId---当为聊天时，为该聊天用户的ID，当为群聊时为群组ID
	 * @param isGroup---是否为群
	 * @return int
	 */
	public int deleteSession(Context context, int currentUserId,
			int userIdOrGroupId, boolean isGroup) {
		// Unlike the sessionId overload, this one marks the received messages read first, before
		// it checks whether a session row exists.
		try {
			
			MessageDBManager.instance().upDateAllRecvMsgReadedStatus(context, currentUserId, userIdOrGroupId, isGroup, true, false);
			
			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			DeleteBuilder<SessionInfo, Integer> db = sessionInfoDao
					.deleteBuilder();
			Where<SessionInfo, Integer> dw = db.where();
			if (isGroup) {
				dw.eq("currentUserId", currentUserId);
				dw.and();
				dw.eq("groupId", userIdOrGroupId);
			} else {
				// The extra groupId = 0 condition keeps a single-chat delete from hitting group
				// rows that share the same friendId. For example, user 7 deleting friend 12
				// matches only (7, friendId 12, groupId 0).
				dw.eq("currentUserId", currentUserId);
				dw.and();
				dw.eq("friendId", userIdOrGroupId);
				dw.and();
				dw.eq("groupId", 0);
			}
			int deleteCount = sessionInfoDao.delete(db.prepare());

			ArrowImLog.i(getClass().getSimpleName(), "删除会话返回值-->> "
					+ deleteCount);

			if (deleteCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbDeleteCallBack());

				return deleteCount;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 创建或修改会话通知，单聊通知存于会话Id -100，群通知存于会话Id -200
	 */
	public synchronized int updateSessionNotify(Context context, SessionInfo chatSession) throws DBParamException 
	{
		// Stays 0 when the message is in ERROR_FORMAT, so the caller sees "nothing written" and no
		// callback is sent.
		int createOrUpdateCount = 0;
		
		if (chatSession == null)
		{
			throw new DBParamException("chatInfo == null");
		}
		// Invalid input is reported with DBParamException before any database work, while SQL
		// failures below are only printed.
		if (chatSession.getCurrentUserId() <= 0) {
			throw new DBParamException("currentUserId <= 0");
		}
		
		//groupId!=0---群组消息--friendid必须不为0
		if(chatSession.isComing() && chatSession.getGroupId() > 0 && chatSession.getFriendId() <= 0)
		{
			throw new DBParamException("接收的消息 群Id不为0时，FriendId必须也不为0!!");
		}

		// 防止格式错误消息存入
		if(chatSession.getMessageFormat() == MessageFormat.ERROR_FORMAT)
			return createOrUpdateCount;
		
		try 
		{
			Dao<SessionInfo, Integer> chatSessionDao = getDao(context);

			QueryBuilder<SessionInfo, Integer> currentUserIdQB = chatSessionDao
					.queryBuilder();
			Where<SessionInfo, Integer> where = currentUserIdQB.where();
			where.eq("currentUserId", chatSession.getCurrentUserId());
			
			
			// The lookup targets the reserved row: -100 when groupId is 0 or less, -200 otherwise.
			// For example, currentUserId 7 with groupId 0 reads row (7, -100).
			if(chatSession.getGroupId() <= 0)
			{
				where.and();
				where.eq("sessionId", -100);
			}
			else
			{
				where.and();
				where.eq("sessionId", -200);
			}

			SessionInfo dbSession = currentUserIdQB.queryForFirst();
			
			// A copy is built so the caller's object is never given the reserved sessionId.
			SessionInfo newSession = new SessionInfo(chatSession);
			
			// The reserved id is assigned only when the format is a session notification; any
			// other format keeps the caller's sessionId, though the lookup above still searched
			// -100 or -200.
			if (chatSession.getMessageFormat().isSessionNotify())
			{
				if(chatSession.getGroupId() <= 0)
					newSession.setSessionId(-100);
				else
					newSession.setSessionId(-200);
			}

			if (dbSession == null)
			{
				// No stored notification row exists yet for this user and kind, so the copy is
				// inserted as a new row.
				createOrUpdateCount = chatSessionDao.create(newSession);
				ArrowImLog.i(getClass().getSimpleName(), "创建会话 返回值-->> "
						+ createOrUpdateCount);
			} 
			else 
			{
				// The stored row and the new values both go to SessionInfo.asignSession, and the
				// stored row is what gets written back by update.
				SessionInfo.asignSession(dbSession, newSession);

				createOrUpdateCount = chatSessionDao.update(dbSession);
				ArrowImLog.i(getClass().getSimpleName(), "修改会话 返回值-->> "
						+ createOrUpdateCount);
			}

			if (createOrUpdateCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbCreateOrUpdateCallBack());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return createOrUpdateCount;
	}
	
	/**
	 * Creates or updates the ordinary conversation row for one peer. It uses the same parameter
	 * checks as updateSessionNotify, but it does not skip ERROR_FORMAT messages. It holds the
	 * singleton's lock, as updateSessionNotify does.
	 */
	public synchronized int updateSession(Context context,
			SessionInfo chatSession) throws DBParamException {

		if (chatSession == null)
		{
			throw new DBParamException("chatInfo == null");
		}
		if (chatSession.getCurrentUserId() <= 0)
		{
			throw new DBParamException("currentUserId <= 0");
		}
		
		//groupId!=0---群组消息--friendid必须不为0
		if(chatSession.isComing() && chatSession.getGroupId() > 0 && chatSession.getFriendId() <= 0)
		{
			throw new DBParamException("接收的消息 群Id不为0时，FriendId必须也不为0!!");
		}
		
		int createOrUpdateCount = 0;
		try {

			Dao<SessionInfo, Integer> chatSessionDao = getDao(context);

			QueryBuilder<SessionInfo, Integer> currentUserIdQB = chatSessionDao
					.queryBuilder();
			Where<SessionInfo, Integer> where = currentUserIdQB.where();
			
			// A groupId of exactly 0 selects the single-chat match on friendId. Both branches
			// exclude notification formats so the search finds the conversation row rather than a
			// -100 or -200 notification row.
			if (chatSession.getGroupId() == 0) 
			{
				where.eq("currentUserId",
						chatSession.getCurrentUserId());
				where.and();
				where.eq("friendId",
						chatSession.getFriendId());
				where.and();
				where.eq("groupId", 0);
				where.and();
				where.notIn("messageFormat", MessageFormat.getSessionNotify());
			} 
			else 
			{
				where.eq("currentUserId", chatSession.getCurrentUserId());
				where.and();
				where.eq("groupId", chatSession.getGroupId());
				where.and();
				where.notIn("messageFormat", MessageFormat.getSessionNotify());
			}

			// Only the first match is used; if several rows match, the rest are left untouched.
			SessionInfo dbSession = chatSessionDao.queryForFirst(currentUserIdQB.prepare());

			if (dbSession == null) 
			{
				SessionInfo newSession = new SessionInfo(chatSession);
				createOrUpdateCount = chatSessionDao.create(newSession);
				// Writes the result code, the format and the content to the Android log in
				// addition to ArrowImLog.
				Log.e("112", "createcode--"+createOrUpdateCount+newSession.getMessageFormat()+"-----"+newSession.getContent());
				ArrowImLog.i(getClass().getSimpleName(), "创建会话 返回值-->> "
						+ createOrUpdateCount);
			} else 
			{
				// A matched row carrying a reserved notification id is never overwritten; the
				// method returns 0 at once with no callback.
				if(dbSession.getSessionId() == -100 || dbSession.getSessionId() == -200)
					return 0;
				// Here the caller's own object is given to asignSession, while the create branch
				// inserts a copy.
				SessionInfo.asignSession(dbSession, chatSession);
				createOrUpdateCount = chatSessionDao.update(dbSession);
				Log.e("112", "updatecode--"+createOrUpdateCount+dbSession.getMessageFormat()+"-----"+dbSession.getContent());
				ArrowImLog.i(getClass().getSimpleName(), "修改会话 返回值-->> "
						+ createOrUpdateCount);
			}

			if (createOrUpdateCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbCreateOrUpdateCallBack());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return createOrUpdateCount;
	}

	/**
	 * 更新已读状态
	 * @param context
	 * @param currentUserId---当前用户Id
	 * @param userIdOrGroupId---当为聊天时，为该聊天用户的ID，当为群聊时为群组ID
	 * @param isGroup---是否为群
	 * @param isReaded--已读状态
	 * @return int
	 */
	public int upDateSessionReadedStatus(Context context, int currentUserId,
			int userIdOrGroupId, boolean isGroup, boolean isReaded) {
		// Sets isReaded to the given value and always resets unReadCount to 0, even when isReaded
		// is false. It returns the number of rows changed, or 0 on SQLException.
		try {

			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			UpdateBuilder<SessionInfo, Integer> ub = sessionInfoDao
					.updateBuilder();

			Where<SessionInfo, Integer> where = ub.where();
			// The group and single branches filter rows the same way as the four-argument
			// deleteSession, so one peer id selects the same conversation in both.
			if (isGroup) {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("groupId", userIdOrGroupId);
			} else {
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("friendId", userIdOrGroupId);
				where.and();
				where.eq("groupId", 0);
			}

			ub.updateColumnValue("isReaded", isReaded);
			ub.updateColumnValue("unReadCount", 0);

			PreparedUpdate<SessionInfo> pu = ub.prepare();

			int updataCount = sessionInfoDao.update(pu);
			ArrowImLog.i(getClass().getSimpleName()
					+ "upDateSessionReadedStatus", "修改 会话已读未读状态  返回值 "
					+ updataCount);
			if (updataCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbReadStatusUpdateCallBack());
			}
			return updataCount;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 更新已读状态
	 * @param context
	 * @param currentUserId---当前用户Id
	 * @param sessionId---会话Id
	 * @param isReaded--已读状态
	 * @return int
	 */
	public int upDateSessionReadedStatus(Context context, int currentUserId,
			long sessionId, boolean isReaded) {
		// Same update as the peer-based overload, but the row is picked by (currentUserId,
		// sessionId), which also reaches the -100 and -200 rows.
		try {

			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			UpdateBuilder<SessionInfo, Integer> ub = sessionInfoDao
					.updateBuilder();

			Where<SessionInfo, Integer> where = ub.where();
			
			
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("sessionId", sessionId);


			ub.updateColumnValue("isReaded", isReaded);
			ub.updateColumnValue("unReadCount", 0);

			PreparedUpdate<SessionInfo> pu = ub.prepare();

			int updataCount = sessionInfoDao.update(pu);
			ArrowImLog.i(getClass().getSimpleName()
					+ " upDateSessionReadedStatus", "修改 会话已读未读状态  返回值 "
					+ updataCount);
			if (updataCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbReadStatusUpdateCallBack());
			}
			return updataCount;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public int upDateAllSessionReadedStatus(Context context, int currentUserId,
			List<Long> sessions) {
		try {

			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			UpdateBuilder<SessionInfo, Integer> ub = sessionInfoDao
					.updateBuilder();
			int updataCount = 0;
			// One UpdateBuilder is reused for every session. updataCount accumulates each pass,
			// so the log, the callback and the return value reflect every session in the
			// list. An empty list returns 0 with no callback. A null list throws
			// NullPointerException, which the SQLException catch does not handle.
			for(Long sessionId : sessions)
			{
				Where<SessionInfo, Integer> where = ub.where();
				
				
				where.eq("currentUserId", currentUserId);
				where.and();
				where.eq("sessionId", sessionId);
	
	
				// Every listed session is marked read with its unread count cleared; there is no
				// parameter to mark them unread.
				ub.updateColumnValue("isReaded",true);
				ub.updateColumnValue("unReadCount", 0);

				PreparedUpdate<SessionInfo> pu = ub.prepare();
				updataCount += sessionInfoDao.update(pu);
			}
			ArrowImLog.i(getClass().getSimpleName()
					+ " upDateSessionReadedStatus", "修改 会话已读未读状态  返回值 "
					+ updataCount);
			if (updataCount > 0) {
				//回调
				DbCallBackOperater.sendDbCallBack(new SessionDbReadStatusUpdateCallBack());
			}
			return updataCount;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 加载最近会话
	 * @param context
	 * @param currentUserId---当前用户Id
	 * @param userIdOrGroupId----当为聊天时，为该聊天用户的ID，当为群聊时为群组ID
	 * @param isGroup---接收的消息 是否为群消息
	 * @return SessionInfo
	 */
	public synchronized SessionInfo loadSession(Context context,
			int currentUserId, int userIdOrGroupId, boolean isGroup) {
		// Stays null when no row matches or a SQLException occurs, so callers must check for null.
		SessionInfo result = null;

		try {
			Dao<SessionInfo, Integer> sessionDao = getDao(context);
			QueryBuilder<SessionInfo, Integer> qb = sessionDao.queryBuilder();
			Where<SessionInfo, Integer> wb = qb.where();
			wb.eq("currentUserId", currentUserId);
			wb.and();
			// Group lookups match any row with this groupId for the user, while single lookups
			// also require groupId 0. This mirrors the key rules in deleteSession and
			// upDateSessionReadedStatus.
			if (isGroup) {
				// 群组聊天
				wb.eq("groupId", userIdOrGroupId);
			} else {
				// 单聊
				wb.eq("friendId", userIdOrGroupId);
				wb.and();
				wb.eq("groupId", 0);
			}
			PreparedQuery<SessionInfo> pq = qb.prepare();

			// 调用本地存储方法
			result = sessionDao.queryForFirst(pq);

			if (result != null) {
				ArrowImLog.i(getClass().getSimpleName() + " loadSesionList",
						"加载会话 返回值-->> " + result.toString());
			} else {
				ArrowImLog.i(getClass().getSimpleName() + " loadSesionList",
						"加载会话 返回值-->> null ");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 修改会话置顶时间
	 * @param context
	 * @param sessionId---会话Id
	 * @param isTop---是否置顶
	 * @return boolean
	 */
	public boolean updateTopSession(Context context, long sessionId,
			boolean isTop) {
		
		// sessionId 0 is refused at once with no database access.
		if (sessionId == 0) {
			return false;
		}

		int updataCount = 0;
		try {

			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			UpdateBuilder<SessionInfo, Integer> ub = sessionInfoDao
					.updateBuilder();

			Where<SessionInfo, Integer> where = ub.where();

			where.eq("sessionId", sessionId);

			// 置顶----显示最新的置顶时间
			if (isTop) {
				// Pinning stores the current time, so the most recently pinned session sorts first
				// under ComparatorChatTimeByToptime. Unpinning stores 0, which sorts after every
				// pinned row.
				ub.updateColumnValue("topMillis", System.currentTimeMillis());
			} else 
			{
				ub.updateColumnValue("topMillis", 0);
			}
			PreparedUpdate<SessionInfo> pu = ub.prepare();

			updataCount = sessionInfoDao.update(pu);
			if (updataCount > 0) 
			{
				// Pinning reuses the read-status callback type, since it has no callback of its
				// own.
				DbCallBackOperater.sendDbCallBack(new SessionDbReadStatusUpdateCallBack());
				ArrowImLog.i(getClass().getSimpleName() + "updateTopSession",
						"修改置顶时间 " + updataCount);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return updataCount > 0;
	}
	
	
	/**
	 * 标记为未读会话
	 * @param context
	 * @param currentUserId
	 * @param userIdOrGroupId
	 * @param isGroup
	 * @param isMarkUnread
	 * @return
	 */
	public boolean markUnreadSession(Context context,int currentUserId, int userIdOrGroupId, boolean isGroup,boolean isMarkUnread)
	{
		// Returns false when the peer has no session, when its sessionId is 0, when no row
		// changed, or on SQLException.
		int  updataCount = 0;
		try {

			// The session is looked up by peer first because the update below is keyed by
			// sessionId only.
			SessionInfo session = loadSession(context, currentUserId, userIdOrGroupId, isGroup);
			if(session == null)
				return false;
			
			if(session.getSessionId() == 0)
				return false;
			
			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			UpdateBuilder<SessionInfo, Integer> ub = sessionInfoDao
					.updateBuilder();

			Where<SessionInfo, Integer> where = ub.where();
			where.eq("sessionId", session.getSessionId());
			ub.updateColumnValue("isMarkUnread", isMarkUnread);
			
			PreparedUpdate<SessionInfo> pu = ub.prepare();
			
			updataCount = sessionInfoDao.update(pu);
			if(updataCount > 0)
			{
				DbCallBackOperater.sendDbCallBack(new SessionDbReadStatusUpdateCallBack());
				ArrowImLog.i(getClass().getSimpleName() + "markUnreadSession",
						"标记为未读 " + updataCount);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return updataCount > 0;
	}
	
	
	/**
	 * 根据会话Id查询最近会话
	 * @param context
	 * @param sessionId
	 * @return
	 */
	private SessionInfo loadSession(Context context, final long sessionId) {

		// Returns the first row with this sessionId for any user, or null when there is none or on
		// SQLException.
		SessionInfo result = null;

		try {

			Dao<SessionInfo, Integer> sessionDao = getDao(context);
			QueryBuilder<SessionInfo, Integer> qb = sessionDao.queryBuilder();
			Where<SessionInfo, Integer> wb = qb.where();
			wb.eq("sessionId", sessionId);

			PreparedQuery<SessionInfo> pq = qb.prepare();

			// 调用本地存储方法
			result = sessionDao.queryForFirst(pq);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/**
	 * 更新消息发送状态
	 * @param context
	 * @param chatSeessionId
	 * @param sendStatus
	 */
	public void upDateSendMessageStatus(Context context, long chatSeessionId, int sendStatus)
	{
		// Rows are matched on the chatSessionId column, not on sessionId. No callback is sent, so
		// listeners are not told the send status changed.
		try {
			Dao<SessionInfo, Integer> sessionInfoDao = getDao(context);
			UpdateBuilder<SessionInfo, Integer> ub = sessionInfoDao
					.updateBuilder();

			Where<SessionInfo, Integer> where = ub.where();
			where.eq("chatSessionId", chatSeessionId);

			ub.updateColumnValue("sendStatus", sendStatus);

			PreparedUpdate<SessionInfo> pu = ub.prepare();

			int updataCount = sessionInfoDao.update(pu);

			if (updataCount > 0) {
				ArrowImLog.i(getClass().getSimpleName() + "updateTopSession",
						"修改置顶时间 " + updataCount);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载最近对话、  目前不做分页
	 * @param context
	 * @param currentUserId---当前用户Id
	 * @return List<SesionInfo>---会话信息列表
	 */
	public synchronized List<SessionInfo> loadSessionList(Context context,
			int currentUserId) {

		// On success this is the list returned by the query, sorted in place; on SQLException it
		// is replaced with an empty list, so callers never receive null from this path.
		List<SessionInfo> result = null;

		try {

			Dao<SessionInfo, Integer> sessionDao = getDao(context);
			QueryBuilder<SessionInfo, Integer> qb = sessionDao.queryBuilder();
			Where<SessionInfo, Integer> wb = qb.where();
			wb.eq("currentUserId", currentUserId);
			wb.and();
			// Rows stored with ERROR_FORMAT are left out of the list.
			wb.notIn("messageFormat", MessageFormat.ERROR_FORMAT);
			// The SQL order by newest millis is a first pass; the in-memory sort below puts pinned
			// rows ahead of it.
			qb.orderBy("millis", false);
			PreparedQuery<SessionInfo> pq = qb.prepare();

			// 调用本地存储方法
			result = sessionDao.query(pq);
			// Collections.sort is stable, so rows that tie on both topMillis and millis keep the
			// order the query returned.
			ComparatorChatTimeByToptime comparator = new ComparatorChatTimeByToptime();
			Collections.sort(result, comparator);
			ArrowImLog.i(getClass().getSimpleName() + " loadSesionList",
					"加载会话列表 返回值-->> " + result.toString());
		} catch (SQLException e) {
			e.printStackTrace();
			result = new ArrayList<SessionInfo>();
		}

		return result;
	}
	
	
	/**
	 * 自定义比较器
	 */
    public class ComparatorChatTimeByToptime implements Comparator<SessionInfo>
    {
		/**
		 * Sorts by topMillis descending, then millis descending, and returns only the sign so a
		 * long difference cannot overflow an int. For example, topMillis 0 versus 5000 gives tt =
		 * 5000 and result 1, so the pinned s2 comes first. With equal topMillis, millis 200 versus
		 * 100 gives tt = -100 and result -1, so s1 comes first.
		 */
		@Override
		public int compare(SessionInfo s1, SessionInfo s2) 
		{
			int m = 0;
			long tt = s2.getTopMillis() - s1.getTopMillis();
			if(tt != 0)
				m = (tt>0? 1 : -1);
			else {
				
				tt = s2.getMillis() - s1.getMillis();
				if(tt != 0)
					m = (tt>0? 1 : -1);
			}
			
			return m;
		} 
    }
	
	/**
	 * 加载最近对话、  目前不做分页 含有会话通知
	 * @param context
	 * @param currentUserId---当前用户Id
	 * @return List<SesionInfo>---会话信息列表
	 */
	public synchronized List<SessionInfo> loadSessionWithNotifyList(Context context,
			int currentUserId, long endTime) {

		// Runs the same query and the same pinned-then-newest sort as loadSessionList, and falls
		// back to an empty list on SQLException in the same way.
		List<SessionInfo> result = null;

		try {

			Dao<SessionInfo, Integer> sessionDao = getDao(context);
			QueryBuilder<SessionInfo, Integer> qb = sessionDao.queryBuilder();
			Where<SessionInfo, Integer> wb = qb.where();
			wb.eq("currentUserId", currentUserId);
			wb.and();
			wb.notIn("messageFormat", MessageFormat.ERROR_FORMAT);
			qb.orderBy("millis", false);
			PreparedQuery<SessionInfo> pq = qb.prepare();

			// 调用本地存储方法
			result = sessionDao.query(pq);
			long milliis = System.currentTimeMillis();
			ComparatorChatTimeByToptime comparator = new ComparatorChatTimeByToptime();
			Collections.sort(result, comparator);
			ArrowImLog.i(getClass().getSimpleName() + " loadSessionWithNotifyList",
					"加载会话列表 返回值-->> " + result.toString());
		} catch (SQLException e) {
			e.printStackTrace();
			result = new ArrayList<SessionInfo>();
		}

		return result;
	}
	
	
	
	
	
	/**
	 * 判断是否存在该会话
	 * @param context
	 * @param sessionId---某一个会话ID
	 * @return boolean
	 */
	public boolean exist(Context context, long sessionId)
	{
		// True when at least one row with this sessionId exists; a SQLException counts as 0, so it
		// reads as false.
		return existCount(context, sessionId) > 0;
	}
	
	/**
	 * 查询该会话数量
	 * @param context
	 * @param sessionId---会话ID
	 * @return long
	 */
	public long existCount(Context context, long sessionId) {
		long result = 0;
		try {
			Dao<SessionInfo, Integer> sessionDao = getDao(context);
			QueryBuilder<SessionInfo, Integer> qb = sessionDao.queryBuilder();
			// setCountOf makes the prepared query a COUNT, which countOf needs in order to return
			// a row count rather than rows.
			qb.setCountOf(true);
			Where<SessionInfo, Integer> wb = qb.where();
			// Counts across all users, because only sessionId is matched.
			wb.eq("sessionId", sessionId);

			 result = sessionDao.countOf(qb.prepare());

			ArrowImLog.e(getClass().getSimpleName() + " existCount", "返回值 "
					+ result);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断是否存在当前用户与目标用户的会话记录
	 * @param context 
	 * @param currentUserId 当前用户ID
	 * @param userIdOrGroupId 群组id或者用户user
	 * @return boolean
	 */
	public boolean exist(Context context,final int currentUserId, final int userIdOrGroupId)
	{
		// True when existCount finds at least one single-chat or group row for this user and id.
		return existCount(context, currentUserId, userIdOrGroupId) > 0;
	}
	
	
	/**
	 * 判断是否存在当前用户与目标用户的会话记录
	 * @param context 
	 * @param currentUserId 当前用户ID
	 * @param userIdOrGroupId 群组id或者用户user
	 */
	public long existCount(Context context,final int currentUserId, final int userIdOrGroupId) {
		long result = 0;
		try {
			Dao<SessionInfo, Integer> sessionDao = getDao(context);
			QueryBuilder<SessionInfo, Integer> qb = sessionDao.queryBuilder();
			qb.setCountOf(true);
			Where<SessionInfo, Integer> wb = qb.where();
			// Builds (currentUserId AND messageUserId = id AND groupId = 0) OR (currentUserId AND
			// groupId = id). The single-chat side compares messageUserId here, while other lookups
			// in this class compare friendId.
			wb.or(wb.and(wb.eq("currentUserId", currentUserId),
					wb.eq("messageUserId", userIdOrGroupId),wb.eq("groupId", 0)),
					wb.and(wb.eq("currentUserId", currentUserId),
					wb.eq("groupId", userIdOrGroupId)));

			 result = sessionDao.countOf(qb.prepare());

			ArrowImLog.e(getClass().getSimpleName() + " existCount", "返回值 "
					+ result);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取最近会话Dao对象
	 * @return
	 */
	public Dao<SessionInfo, Integer> getDao(Context context) {
		// Returns null if DatabaseHelper throws a SQLException; the exception is only printed.
		Dao<SessionInfo, Integer> sessionDao = null;
		try {
			sessionDao = DatabaseHelper.getHelper(context).getSessionDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sessionDao;
	}
}
