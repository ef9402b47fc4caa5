package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;
import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.notify.FriendDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.GroupDbNotifyUpdateCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbDeleteCallBack;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbUpdateCallBack;
import com.belritia.arrow.core.factory.MessageFactory;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.NotifyInterfaceProcessor;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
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
import java.util.List;

/**
 * @description 通知数据库管理类
 */
public class NotifyDBManager {

	/**
	 * Eager singleton holding no fields. All notify state lives in the database table reached
	 * through DatabaseHelper.
	 */
	private static NotifyDBManager inst = new NotifyDBManager();

	private NotifyDBManager() {
	}

	public static NotifyDBManager instance() {
		return inst;
	}

	/**
	 * 
	 * @description : 获取数据库中持久化的全部通知
	 * @param context
	 * @param userId
	 * @param notifyType
	 * @param isNeedSetReaded
	 * @return
	 */
	public List<NotifyInfo> loadNotifyList(Context context, int userId,
			int notifyType, boolean isNeedSetReaded) {
		List<NotifyInfo> result = null;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);

			QueryBuilder<NotifyInfo, Integer> queryBuilder = notifyDao
					.queryBuilder();

			Where<NotifyInfo, Integer> whereBuilder = queryBuilder.where();
			// Group notifies are rows with a non-zero groupId and friend notifies rows with
			// groupId 0. The counts and mark-read updates below use the same split.
			if (notifyType == NotifyInfo.NOTIFY_TYPE_GROUP) {
				// Marking as read runs before the query, so the returned rows already carry
				// isReaded true and the update callback fires before the list is returned.
				if (isNeedSetReaded) {
					updateGroupNotifyToReaded(context, userId);
				}
				whereBuilder.ne("groupId", 0);
			} else if (notifyType == NotifyInfo.NOTIFY_TYPE_FRIEND) {
				if (isNeedSetReaded) {
					updateUnReadFriendNotifyToReaded(context, userId);
				}

				whereBuilder.eq("groupId", 0);
			}
			whereBuilder.and();
			whereBuilder.eq("currentUserId", userId);

			// 按millis倒序，最新的通知在前
			queryBuilder.orderBy("millis", false);

			PreparedQuery<NotifyInfo> preparedQuery = queryBuilder.prepare();
			result = notifyDao.query(preparedQuery);

			// Each row's stored notifyData bytes are rebuilt into a message object on load.
			for (NotifyInfo notifyInfo : result) {
				notifyInfo.setMessage(MessageFactory.createFromBytes(notifyInfo
						.getNotifyData()));
			}
		} catch (java.sql.SQLException e) {
			ArrowImLog.e("ArrowIM","NotifyDbManager " +e.toString());
			e.printStackTrace();
			// A failed query yields an empty list, not null.
			result = new ArrayList<NotifyInfo>();
		}

		return result;
	}

	/**
	 * 
	 * @description : 获取所有未读通知条数
	 * @param context
	 * @param userId
	 * @return
	 */
	public long loadUnReadAllNotifyCount(Context context, int userId) {
		long result = 0;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);
			QueryBuilder<NotifyInfo, Integer> queryBuilder = notifyDao
					.queryBuilder();
			queryBuilder.setCountOf(true);

			Where<NotifyInfo, Integer> whereBuilder = queryBuilder.where();
			whereBuilder.eq("isReaded", false);
			whereBuilder.and();
			whereBuilder.eq("currentUserId", userId);

			// A failed count returns 0, which looks the same as having nothing unread.
			result = notifyDao.countOf(queryBuilder.prepare());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 获取群通知未读数
	 * @param context
	 * @param userId
	 * @return
	 */
	public long loadUnReadGroupNotifyCount(Context context, int userId) {
		long result = 0;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);
			QueryBuilder<NotifyInfo, Integer> queryBuilder = notifyDao
					.queryBuilder();
			queryBuilder.setCountOf(true);

			Where<NotifyInfo, Integer> whereBuilder = queryBuilder.where();
			whereBuilder.ne("groupId", 0);
			whereBuilder.and();
			whereBuilder.eq("isReaded", false);
			whereBuilder.and();
			whereBuilder.eq("currentUserId", userId);

			result = notifyDao.countOf(queryBuilder.prepare());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 获取好友通知未读数
	 * @param context
	 * @param userId
	 * @return
	 */
	public long loadUnReadFriendNotifyCount(Context context, int userId) {
		long result = 0;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);
			QueryBuilder<NotifyInfo, Integer> queryBuilder = notifyDao
					.queryBuilder();
			queryBuilder.setCountOf(true);

			Where<NotifyInfo, Integer> whereBuilder = queryBuilder.where();

			whereBuilder.eq("groupId", 0);
			whereBuilder.and();
			whereBuilder.eq("isReaded", false);
			whereBuilder.and();
			whereBuilder.eq("currentUserId", userId);

			result = notifyDao.countOf(queryBuilder.prepare());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 此将群未读通知置位已读
	 * @param context
	 * @param userId
	 * @return
	 */
	public int updateGroupNotifyToReaded(Context context, int userId) {
		int result = 0;
		try {
			// Unlike the other methods, the DAO is taken straight from the helper, so its
			// SQLException is caught by this method's own handler.
			Dao<NotifyInfo, Integer> notifyDao = DatabaseHelper.getHelper(
					context).getNotifyDao();

			UpdateBuilder<NotifyInfo, Integer> updateBuilder = notifyDao
					.updateBuilder();

			Where<NotifyInfo, Integer> whereBuilder = updateBuilder.where();
			whereBuilder.ne("groupId", 0);
			whereBuilder.and();
			whereBuilder.eq("isReaded", false);
			whereBuilder.and();
			whereBuilder.eq("currentUserId", userId);

			updateBuilder.updateColumnValue("isReaded", true);

			result = notifyDao.update(updateBuilder.prepare());
			ArrowImLog.i(this.getClass().getSimpleName()
					+ "updateGroupNotifyToReaded", "返回值-->> " + result);

			// 执行群通知更新回调
			if (result > 0) {
				DbCallBackOperater
						.sendDbCallBack(new GroupDbNotifyUpdateCallBack());
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 将好友未读通知置位已读
	 * @param context
	 * @param userId
	 * @return
	 */
	public int updateUnReadFriendNotifyToReaded(Context context, int userId) {
		int result = 0;
		try {
			Dao<NotifyInfo, Integer> notifyDao = DatabaseHelper.getHelper(
					context).getNotifyDao();

			UpdateBuilder<NotifyInfo, Integer> updateBuilder = notifyDao
					.updateBuilder();

			Where<NotifyInfo, Integer> whereBuilder = updateBuilder.where();
			whereBuilder.eq("groupId", 0);
			whereBuilder.and();
			whereBuilder.eq("isReaded", false);
			whereBuilder.and();
			whereBuilder.eq("currentUserId", userId);

			updateBuilder.updateColumnValue("isReaded", true);

			result = notifyDao.update(updateBuilder.prepare());

			if (result > 0) {
				DbCallBackOperater
						.sendDbCallBack(new FriendDbNotifyUpdateCallBack());
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		return result;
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
	public int updateNotify(Context context, String notifyId, boolean isReaded,
			NotifyStatus status) {
		int result = 0;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);
			UpdateBuilder<NotifyInfo, Integer> updateBuilder = notifyDao
					.updateBuilder();

			Where<NotifyInfo, Integer> wheres = updateBuilder.where();
			wheres.eq("notifyId", notifyId);

			// 更新对应的字段值
			updateBuilder.updateColumnValue("isReaded", isReaded);
			// The read flag and the status are always written together, on every row with this
			// notifyId.
			updateBuilder.updateColumnValue("notifyStatus", status);

			PreparedUpdate<NotifyInfo> preparedUpdate = updateBuilder
					.prepare();

			// 返回影响的行数
			result = notifyDao.update(preparedUpdate);
			ArrowImLog.i(this.getClass().getSimpleName() + " upDateNotify",
					"返回值-->> " + result);
			// Listeners hear about the change only if at least one row matched the notifyId.
			if (result > 0) {
				DbCallBackOperater
						.sendDbCallBack(new NotifyDbUpdateCallBack());
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 将接收到通知持久化并且通知更新UI
	 * @param context
	 * @param notifyInfo
	 * @return
	 */
	public int saveNotify(Context context, NotifyInfo notifyInfo)
			throws DBParamException {

		// All checks run before any database access, so a rejected notify is never stored and
		// never fires a callback. A group notify (groupId > 0) must also carry a friendId > 0.
		if (notifyInfo == null) {
			throw new DBParamException("NotifyInfo == null");
		}
		if (notifyInfo.getCurrentUserId() <= 0) {
			throw new DBParamException("NotifyInfo currentUserId <= null");
		}
		if (notifyInfo.getNotifyData() == null
				|| notifyInfo.getNotifyData().length <= 0) {
			throw new DBParamException("NotifyInfo.notifyData == null");
		}
		if (notifyInfo.getGroupId() > 0 && notifyInfo.getFriendId() <= 0) {
			throw new DBParamException("接收的通知 群Id不为0时，FriendId必须也不为0!!");
		}
		if (notifyInfo.getServerMessageRequestId() <= 0) {
			throw new DBParamException(
					"-------------接收的通知 ServerMessageRequestId <= 0 -------------");
		}
		
		// Duplicate deliveries are rejected by serverMessageRequestId before anything is written.
		// If the count query fails it yields 0, so the notify is then treated as new.
		if(countOfServerMessageRequestId(context, notifyInfo.getServerMessageRequestId())>0){
			throw new DBParamException("-------------接收的通知 重复 ServerMessageRequestId = "+notifyInfo.getServerMessageRequestId()+"-------------");
		}

		int result = 0;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);

			// Any non-zero groupId makes this a group notify. The session key is then the groupId,
			// otherwise the friendId. Example: groupId 7, friendId 42 keys on 7; groupId 0,
			// friendId 42 keys on 42.
			boolean isGroupNotify = notifyInfo.getGroupId() == 0 ? false : true;
			int sessionId = isGroupNotify ? notifyInfo.getGroupId() : notifyInfo
					.getFriendId();

			// 查询会话所对应的对象
			NotifyInfo dbNotifyInfo = loadNotify(context,
					notifyInfo.getCurrentUserId(), sessionId, isGroupNotify);

			// 已存在则覆盖原记录，否则新建
			if (dbNotifyInfo != null) {
				// The stored row is the object written back, so the update targets that row's id
				// and the session's record is overwritten rather than duplicated.
				NotifyInfo.asign(dbNotifyInfo, notifyInfo);
				result = notifyDao.update(dbNotifyInfo);
			} else {
				// result stays 0 if the write throws SQLException, and then no callback is sent.
				result = notifyDao.create(notifyInfo);
			}

			// 执行通知回调
			if (result > 0) {
				// 生成回调信息
				DbCallBackBase dbCallBack = null;
				if (isGroupNotify) {// 群通知回调
					dbCallBack = new GroupDbNotifyUpdateCallBack();
				} else {
					dbCallBack = new FriendDbNotifyUpdateCallBack();
				}
				DbCallBackOperater.sendDbCallBack(dbCallBack);
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 加载会话
	 * @param context
	 * @param currentUserId
	 *            当前用户Id
	 * @param userId
	 *            会话对应的用户或者群组ID
	 * @return
	 */
	public NotifyInfo loadNotify(Context context, int currentUserId,
			int userId, boolean isGroupNotify) {
		NotifyInfo result = null;
		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);

			QueryBuilder<NotifyInfo, Integer> queryBuilder = notifyDao
					.queryBuilder();

			// Group notifies match on currentUserId and groupId, whatever their status. Friend
			// notifies match only a WAITING row. Once a friend notify has any other status, the
			// next one from the same friend creates a new row.
			Where<NotifyInfo, Integer> where = queryBuilder.where();
			where.eq("currentUserId", currentUserId);

			if (isGroupNotify) {
				where.and();
				where.eq("groupId", userId);
			} else {
				where.and();
				// 好友通知只取待处理的那条
				where.eq("friendId", userId);
				where.and();
				where.eq("notifyStatus", NotifyStatus.WAITING);
			}

			// null when no row matches, which saveNotify takes as "insert".
			result = notifyDao.queryForFirst(queryBuilder.prepare());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @description : 通过notifyid查询对应的通知
	 * @param context
	 * @param notifyId
	 * @return
	 */
	public NotifyInfo loadNotifyById(Context context, String notifyId) {
		NotifyInfo result = null;
		try {

			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);

			QueryBuilder<NotifyInfo, Integer> builder = notifyDao
					.queryBuilder();

			Where<NotifyInfo, Integer> where = builder.where();

			where.eq("notifyId", notifyId);

			result = notifyDao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @description : 根据id删除对应的通知信息
	 * @param context
	 * @param id
	 * @return
	 */
	public int deleteNotify(Context context, String id) {
		int result = 0;

		try {
			Dao<NotifyInfo, Integer> notifyDao = getNotifyDao(context);
			DeleteBuilder<NotifyInfo, Integer> deleteBuilder = notifyDao
					.deleteBuilder();
			Where<NotifyInfo, Integer> wheres = deleteBuilder.where();
			wheres.eq("notifyId", id);

			// Deletes every row with this notifyId. The delete callback fires only when something
			// was removed.
			result = notifyDao.delete(deleteBuilder.prepare());
			ArrowImLog.i(this.getClass().getSimpleName() + " deleteNotify",
					"返回值-->> " + result);
			if (result > 0) {
				// UI回调
				DbCallBackOperater
						.sendDbCallBack(new NotifyDbDeleteCallBack());
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			ArrowImLog.i(this.getClass().getSimpleName() + " deleteNotify",
					"返回值-->> 0");
		}

		return result;
	}
	
	/**
	 * Counts rows with this request id across all users. saveNotify relies on it for duplicate
	 * detection.
	 */
	public long countOfServerMessageRequestId(Context context,long serverMessageRequestId){
		long result = 0;
		try {
			Dao<NotifyInfo, Integer> messageDao = getNotifyDao(context);
			QueryBuilder<NotifyInfo, Integer> messageQueBuilder = messageDao
					.queryBuilder();
			messageQueBuilder.setCountOf(true);
			Where<NotifyInfo, Integer> messageWhereBuilder = messageQueBuilder
					.where();
			messageWhereBuilder.eq("serverMessageRequestId", serverMessageRequestId);

			result = messageDao.countOf(messageQueBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @description : 获取通知表操作对象
	 * @param context
	 * @return
	 */
	private Dao<NotifyInfo, Integer> getNotifyDao(Context context) {
		// Returns null when the helper throws SQLException.
		Dao<NotifyInfo, Integer> dao = null;
		try {
			dao = DatabaseHelper.getHelper(context).getNotifyDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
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
		// Only submits the outcome to the server. No local row is changed here, and the answer
		// arrives through httpProcessListener.
		NotifyInterfaceProcessor notifyInterfaceProcessor = new NotifyInterfaceProcessor();
		notifyInterfaceProcessor.processNotify(context, notifyId, status,
				userMessage, httpProcessListener);
		return;
	}
}
