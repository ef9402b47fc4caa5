/*
 * Keeps group records per user in the local ORMLite table: every query filters on currentUserId,
 * so one group can have a separate row for each user. Each method takes the DAO from the shared
 * DatabaseHelper through getDao, builds a where clause on groupId and currentUserId, and turns an
 * SQLException into a printed trace plus a default result such as 0, an empty list or null.
 * upDateGroup merges incoming values into an existing row or inserts a new one. getGroupMemberList
 * joins the relation table lookup with user details from InfoMemoryManager.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * GroupDbInfo管理辅助类
 */
public class GroupDbInfoManager {
	/**
	 * Eager singleton; clazzName below is its log tag.
	 */
	private static GroupDbInfoManager inst = new GroupDbInfoManager();

	public static GroupDbInfoManager instance() {
		return inst;
	}
	
	private String clazzName = getClass().getSimpleName();
	private GroupDbInfoManager() {
	}
	
	/**
	 * 添加或修改群信息
	 * @param context
	 * @param groupDbInfo
	 * @return
	 * @throws DBParamException
	 */
	public synchronized int upDateGroup(Context context, GroupDbInfo groupDbInfo)throws  DBParamException{
		// All checks run before any database access, so bad input throws DBParamException and
		// never returns 0.
		if (groupDbInfo == null ){
			throw  new DBParamException("groupDbInfo == null");
		}
		ArrowImLog.i(clazzName,"upDateGroup " + groupDbInfo.toString());
		if (groupDbInfo.getCurrentUserId() <= 0 ){
			throw  new DBParamException("currentUserId <= 0");
		}
		if (groupDbInfo.getGroupId() <= 0 ){
			throw  new DBParamException("groupId <= 0");
		}
		int rowsEffected = 0;
		Dao<GroupDbInfo, Integer> groupDbInfoDao = getDao(context);
		QueryBuilder<GroupDbInfo, Integer> builder = groupDbInfoDao.queryBuilder();
		Where<GroupDbInfo, Integer> where = builder.where();
		try {
			int groupId = groupDbInfo.getGroupId();
			String groupName = groupDbInfo.getGroupName();
			String groupIcon = groupDbInfo.getGroupIcon();
			int currentUserId = groupDbInfo.getCurrentUserId();
			int groupType = groupDbInfo.getGroupType();
			where.eq("groupId", groupId);
			where.and();
			where.eq("currentUserId", currentUserId);
			// The lookup matches groupId and currentUserId, so each user keeps its own row.
			GroupDbInfo oldDbInfo = groupDbInfoDao.queryForFirst(builder.prepare());
			// Merge rule: an incoming empty name or icon, or a groupType of 0, keeps the stored
			// value; for example groupName "" with groupType 2 keeps the old name and sets the
			// type to 2. groupId and currentUserId already match the stored row, so setting them
			// changes nothing.
			if (oldDbInfo != null ){
				if (groupId > 0 ){
					oldDbInfo.setGroupId(groupId);
				}
				if (!StringUtil.isEmpty(groupName)){
					oldDbInfo.setGroupName(groupName);
				}
				if (!StringUtil.isEmpty(groupIcon)){
					oldDbInfo.setGroupIcon(groupIcon);
				}
				if (currentUserId > 0 ){
					oldDbInfo.setCurrentUserId(currentUserId);
				}
				if (groupType != 0 ){
					oldDbInfo.setGroupType(groupType);
				}
				// Shield has no "unset" value, so the incoming value always overwrites the stored
				// one, even if the caller never set it.
				oldDbInfo.setShield(groupDbInfo.getShield());
				rowsEffected = groupDbInfoDao.update(oldDbInfo);
                ArrowImLog.i(clazzName + " upDateGroup", "修改群 返回值-->> " + rowsEffected);
			}else{
				// With no matching row, the incoming object is inserted as given, empty name or
				// icon included; create returns the inserted row count.
				rowsEffected = groupDbInfoDao.create(groupDbInfo);
                ArrowImLog.i(clazzName + " upDateGroup", "创建群 返回值-->> " + rowsEffected);
			}
		} catch (SQLException e) {
			// An SQLException leaves rowsEffected at 0, the same value as an update that touched
			// no row. The method is synchronized so the query and the following update or create
			// are not interleaved with another upDateGroup call on this instance.
			e.printStackTrace();
		}
		return rowsEffected ;
	}

	/**
	 * 删除群信息
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @return
	 */
	public int deleteGroup (Context context ,int currentUserId,int groupId){
		// Removes the rows with this groupId for this currentUserId. Returns
		// 0 if the SQL call fails.
		int rowsEffected = 0;
		Dao<GroupDbInfo, Integer> dao = getDao(context);
		DeleteBuilder<GroupDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
		Where<GroupDbInfo, Integer> where = deleteBuilder.where();
		try {
			where.eq("groupId", groupId);
			where.and();
			where.eq("currentUserId", currentUserId);
			rowsEffected = dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
        ArrowImLog.i(clazzName + " deleteGroup", "返回值-->> " + rowsEffected);
		return rowsEffected ;
	}
	
	/**
	 * 是否存在
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @return 存在 true 不存在 false
	 */
	public synchronized boolean exist(Context context ,int currentUserId,int groupId) {
		// Calls the synchronized existCount on the same monitor, which the lock allows because
		// Java monitors are reentrant.
		return existCount(context, currentUserId, groupId) > 0;
	}
	/**
	 * 存在数量
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @return 存在数量 0，不存在，1，存在，否则多个
	 */
	public synchronized long existCount(Context context ,int currentUserId,int groupId) {
		// Counts this user's rows with this groupId. Returns 0 on SQLException.
		long count = 0;
		Dao<GroupDbInfo, Integer> dao = getDao(context);
		QueryBuilder<GroupDbInfo, Integer> builder = dao.queryBuilder();
		// countOf with a prepared query needs the builder marked as a count query, so SQL returns
		// COUNT(*) rather than rows.
		builder.setCountOf(true);
		Where<GroupDbInfo, Integer> where = builder.where();
		try {
            where.eq("groupId", groupId);
			where.and();
			where.eq("currentUserId", currentUserId);
			count = dao.countOf(builder.prepare());
            ArrowImLog.i(clazzName + " existCount", "返回值-->> " + count);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count ;
	}
	
	/**
	 * 获取群信息
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @return
	 */
	public GroupDbInfo getGroupInfo(Context context ,int currentUserId,int groupId){
		Dao<GroupDbInfo, Integer> dao = getDao(context);
		QueryBuilder<GroupDbInfo, Integer> builder = dao.queryBuilder();
		Where<GroupDbInfo, Integer> where = builder.where();
		// queryForFirst overwrites this blank object and gives null when no row matches; the blank
		// object is returned only if an SQLException occurs before that assignment.
		GroupDbInfo info = new GroupDbInfo();
		try {
			where.eq("groupId", groupId);
			where.and();
			where.eq("currentUserId", currentUserId);
			info = dao.queryForFirst(builder.prepare());
            if (info != null) {
                ArrowImLog.i(clazzName + " getGroupInfo", "返回值-->> " + info.toString());
            } else {
                ArrowImLog.i(clazzName + " getGroupInfo", "返回值-->> " + "info = null");
            }
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 群列表
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public List<GroupDbInfo> getGroupList(Context context ,int currentUserId){
		Dao<GroupDbInfo, Integer> dao = getDao(context);
		QueryBuilder<GroupDbInfo, Integer> builder = dao.queryBuilder();
		Where<GroupDbInfo, Integer> where = builder.where();
		// All groups stored for this user; an SQL failure yields an empty list, never null.
		List<GroupDbInfo> list ;
		try {
			where.eq("currentUserId", currentUserId);
			list = dao.query(builder.prepare());
			ArrowImLog.i(clazzName + " getGroupList", "返回值-->> " + list.toString());
		} catch (SQLException e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}
		return list;
	}
	/**
	 * 群列表
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public List<GroupDbInfo> getGroupList(Context context ,int currentUserId, List<Integer>groupIdList) throws DBParamException{
		// A null or empty id list throws before any SQL is built.
		if(groupIdList == null || groupIdList.size() <= 0 ){
			throw  new DBParamException("groupIdList 为空") ;
		}
		Dao<GroupDbInfo, Integer> dao = getDao(context);
		QueryBuilder<GroupDbInfo, Integer> builder = dao.queryBuilder();
		Where<GroupDbInfo, Integer> where = builder.where();
		List<GroupDbInfo> list ;
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.in("groupId", groupIdList);
			list = dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}
		return list;
	}
	/**
	 * 获取群成员列表
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @return
	 */
	public List<UserDbInfo> getGroupMemberList(Context context ,int currentUserId, int groupId) throws DBParamException {
		List<UserDbInfo> result = new ArrayList<>();
		// Member ids come from the relation table; users are looked up only when there is at least
		// one id, otherwise the empty list is returned.
		List<Integer> userIdList = GroupUserRelationDbInfoManager.instance().LoadGroupMemberUserIdList(context, currentUserId, groupId);
		if (!ListUtils.isEmpty(userIdList)){
			result = InfoMemoryManager.instance().getMemoryUserList(context, userIdList);
		}
		return result;
	}
	/**
	 * 获取群列表
	 * @param context
	 * @param currentUserId
	 * @param paramName
	 * @return
	 */
	public List<GroupDbInfo> getGroupNameList(Context context ,int currentUserId,String paramName) throws DBParamException {
		if(StringUtil.isEmpty(paramName)){
			throw new DBParamException("paramName 为空");
		}
		// Wraps the text for a substring match: "ab" becomes "%ab%", which matches "xaby"; any %
		// or _ inside paramName also acts as a wildcard.
		paramName = "%" + paramName + "%";
		Dao<GroupDbInfo, Integer> dao = getDao(context);
		QueryBuilder<GroupDbInfo, Integer> builder = dao.queryBuilder();
		Where<GroupDbInfo, Integer> where = builder.where();
		List<GroupDbInfo> list ;
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.like("groupName", paramName);
			list = dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}
		return list ;
	}

	/**
	 * 获取数据库操作对象
	 */
	private Dao<GroupDbInfo, Integer> getDao(Context context ){
		Dao<GroupDbInfo, Integer> dao = null ;
		try {
			// Goes through DatabaseHelper.getHelper, so the shared helper is created on first use
			// and its cached DAO is reused; a failure returns null after printing the trace.
			dao = DatabaseHelper.getHelper(context).getGroupDbInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao ;
	}



}
