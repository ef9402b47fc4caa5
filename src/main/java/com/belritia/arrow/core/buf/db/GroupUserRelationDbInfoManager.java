/*
 * Reads and writes the local group-user relation table through an ORMLite Dao that getDao fetches
 * from DatabaseHelper on every call. Each method builds a where clause scoped by currentUserId,
 * then runs a query, count, update-or-create, or delete. SQLException is printed and swallowed, so
 * failures come back as an empty list, null, zero or false instead of an exception; only the id
 * checks throw DBParamException. Several methods are synchronized on the single shared instance,
 * and loadDBGroupManagerIds builds on loadNotExstGroupMember.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里主要用于服务实际的业务
 */
public class GroupUserRelationDbInfoManager {
	/**
	 * Simple class name, used as the prefix of every log tag written by this manager.
	 */
	private String clazzName = getClass().getSimpleName();
	private GroupUserRelationDbInfoManager(){};
	
	/**
	 * Eagerly created sole instance; the constructor is private, so the synchronized methods all
	 * lock this one object.
	 */
	private static GroupUserRelationDbInfoManager inst = new GroupUserRelationDbInfoManager();
	public static GroupUserRelationDbInfoManager instance(){
		return inst;
	}
	
	/**
	 * Returns every relation row stored for currentUserId across all groups; a missing Dao or a
	 * failed query gives a fresh empty list.
	 */
	public List<GroupUserRelationDbInfo> loadGroupMemberRelationList(Context context,int currentUserId){
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return new ArrayList<GroupUserRelationDbInfo>();
		}
		QueryBuilder<GroupUserRelationDbInfo, Integer> build = dao.queryBuilder();
		Where<GroupUserRelationDbInfo, Integer> where = build.where();
		
		
		List<GroupUserRelationDbInfo> list = null;
		try {
			where.eq("currentUserId", currentUserId);
			PreparedQuery<GroupUserRelationDbInfo> perparedQuery = build.prepare();
			list = dao.query(perparedQuery);
		} catch (SQLException e) {
			
			e.printStackTrace();
			list = new ArrayList<GroupUserRelationDbInfo>();
		}
		return  list;
		
		
	}
	/**
	 * 查找当前用户在指定群id列表中的群关系信息列表
	 * @param context
	 * @param currentUserId 当前用户id
	 * @param groupIdList 群id列表
	 */
	public synchronized List<GroupUserRelationDbInfo> loadNotExstGroupMember(Context context,int currentUserId,List<Integer> groupIdList){
		// A missing Dao or a failed query returns null here, not an empty list, so callers must
		// null-check; loadDBGroupManagerIds treats null as no rows.
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return null;
		}
		QueryBuilder<GroupUserRelationDbInfo, Integer> build = dao.queryBuilder();
		Where<GroupUserRelationDbInfo, Integer> where = build.where();
		
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.in("groupId", groupIdList);
			// The clause reads currentUserId = ? AND groupId IN (groupIdList), so only rows of the
			// listed groups owned by this user match.
			PreparedQuery<GroupUserRelationDbInfo> perparedQuery = build.prepare();
			List<GroupUserRelationDbInfo> list = dao.query(perparedQuery);
			ArrowImLog.i(clazzName+" loadGroupList", "查询指定用户所在的群列表 返回值-->> "+list);
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			
		}
		
		return null;
	}
	
	/**
	 * 判断一个 用户 存不存在于一个 群
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @param userId
	 */
	public synchronized boolean isMember(Context context,int currentUserId,int groupId,int userId){
		return existCount(context, currentUserId, groupId, userId) > 0;
	}
	
	/**
	 * Counts rows matching all three ids. Zero comes back for no match and also when the Dao is
	 * missing or the count throws, so isMember cannot tell these cases apart.
	 */
	public synchronized long existCount(Context context,int currentUserId,int groupId,int userId){
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return 0;
		}
		QueryBuilder<GroupUserRelationDbInfo, Integer> build = dao.queryBuilder();
		// setCountOf must be set before prepare so the prepared statement selects a count instead
		// of rows, which countOf needs.
		build.setCountOf(true);
		Where<GroupUserRelationDbInfo, Integer> where = build.where();
		long count = 0;
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			where.and();
			where.eq("userId", userId);
			
			count = dao.countOf(build.prepare());
			ArrowImLog.i(clazzName+" existCount", "返回值-->> "+count);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
		
	}
	
	/**
	 * Upserts one relation keyed by groupId, currentUserId and userId. All four checks run before
	 * any database access and throw DBParamException. After that, 0 is returned when the Dao is
	 * missing or SQL fails, otherwise the row count reported by update or create.
	 */
	public synchronized int upDateRelation(Context context,GroupUserRelationDbInfo relationDbInfo) throws DBParamException{
		if(relationDbInfo == null){
			throw new DBParamException("GroupUserRelationDbInfo == null");
		}
		if(relationDbInfo.getCurrentUserId() <= 0){
			throw new DBParamException("currentUserId <= 0");
		}
		if(relationDbInfo.getUserId() <= 0){
			throw new DBParamException("userId <= 0");
		}
		if(relationDbInfo.getGroupId() <= 0){
			throw new DBParamException("groupId <= 0");
		}
		int ret = 0;
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return ret;
		}
		QueryBuilder<GroupUserRelationDbInfo, Integer> build = dao.queryBuilder();
		Where<GroupUserRelationDbInfo, Integer> where = build.where();
		
		try {
			where.eq("groupId", relationDbInfo.getGroupId());
			where.and();
			where.eq("currentUserId", relationDbInfo.getCurrentUserId());
			where.and();
			where.eq("userId", relationDbInfo.getUserId());
			PreparedQuery<GroupUserRelationDbInfo> perparedQuery = build.prepare();
			// Only the first matching row is loaded and updated; any further rows with the same
			// three ids stay unchanged.
			GroupUserRelationDbInfo dbInfo  = dao.queryForFirst(perparedQuery);
			// Only a positive join time and role and a non-empty remark name overwrite the stored values.
			if(null != dbInfo){//存在 更新信息
				dbInfo.setGroupId(relationDbInfo.getGroupId());
				// Example: stored role 2 and remark "A", with incoming role 0, an empty remark and
				// join time 500, end as role 2, remark "A", join time 500.
				if(relationDbInfo.getJoinGroupTime() > 0){
					dbInfo.setJoinGroupTime(relationDbInfo.getJoinGroupTime());
				}
				if(relationDbInfo.getRole() > 0){
					dbInfo.setRole(relationDbInfo.getRole());
				}
				if(!StringUtil.isEmpty(relationDbInfo.getRemarkName())){
					dbInfo.setRemarkName(relationDbInfo.getRemarkName());
				}
				
				ret = dao.update(dbInfo);
				ArrowImLog.i(clazzName+" upDateRelation", "修改群关系 返回值-->> "+ret);
			}else{//不存在 创建
				// The incoming object is inserted as given, so zero or empty optional fields are
				// stored as they are, unlike the merge path above.
				ret = dao.create(relationDbInfo);
				ArrowImLog.i(clazzName+" upDateRelation", "创建群关系 返回值-->> "+ret);
			}
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 根据指定的当前用户和群id，查询出群成员的关系信息列表并返回其群成员中用户的id列表
	 * @param context
	 * @param currentUserId 当前用户id
	 * @param groupId 群id
	 */
	public List<Integer> LoadGroupMemberUserIdList(Context context,int currentUserId,int groupId){
		// Created before the Dao lookup so every exit, failures included, returns a list, empty
		// rather than null.
		List<Integer> userIdList = new ArrayList<Integer>();
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return userIdList;
		}
		QueryBuilder<GroupUserRelationDbInfo, Integer> build = dao.queryBuilder();
		Where<GroupUserRelationDbInfo, Integer> where = build.where();
		
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			PreparedQuery<GroupUserRelationDbInfo> perparedQuery = build.prepare();
			List<GroupUserRelationDbInfo> list = dao.query(perparedQuery);
			if(list.size()>0){
				//得到userIdList
				for(GroupUserRelationDbInfo groupUserRelationDbInfo : list){
					userIdList.add(groupUserRelationDbInfo.getUserId());
				}
				return userIdList;
			}
			return userIdList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userIdList;
	}
	
	/**
	 * 根据群id和用户id，查找群关系表，得到role角色
	 * @param context
	 * @param currentUserId 当前用户id
	 * @param groupId 群id
	 * @return	List<Integer>表示具有群管理权限的用户id列表
	 */
	public List<Integer> loadDBGroupManagerIds(Context context,int currentUserId,int groupId){
		// Role values above zero count as management rights. Null is returned for a non-positive
		// groupId and for no rows, including a missing Dao or failed query. An empty list means
		// rows exist but none has a positive role. Example: rows for users 5, 6 and 7 with roles
		// 0, 1 and 2 yield [6, 7].
		if(groupId <= 0){
			return null;
		}
		List<Integer> groupIdList = new ArrayList<Integer>();
		groupIdList.add(groupId);
		// The single id is wrapped in a list to reuse the IN query of loadNotExstGroupMember,
		// which also applies the currentUserId filter.
		List<GroupUserRelationDbInfo> groupRelaList = loadNotExstGroupMember(context,currentUserId,groupIdList);
		List<Integer> belistManagerUserIdList = new ArrayList<Integer>();
		if(groupRelaList == null || groupRelaList.size() <= 0){
			return null;
		}else{
			for(GroupUserRelationDbInfo groupUserRelationDbInfo : groupRelaList){
				if(groupUserRelationDbInfo.getRole() > 0){
					belistManagerUserIdList.add(groupUserRelationDbInfo.getUserId());
				}
			}
		}
		return belistManagerUserIdList;
		
		
	}
	
	/**
	 * 根据currentUserId和groupId，删除群关系表中的记录
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @throws DBParamException
	 */
	public int deleteGroupUserRelation(Context context,int currentUserId,int groupId) throws DBParamException{ 
		// Both ids are checked before the Dao is fetched. The delete removes every member row of
		// the group stored under currentUserId, not one user's row, and returns the deleted count,
		// or 0 on a missing Dao or SQL failure.
		if(currentUserId <= 0){
			throw new DBParamException("currentUserId <= 0");
		
		}
		if(groupId <= 0){
			throw new DBParamException("groupId <= 0");
		
		}
		int ret = 0;
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return ret;
		}
		DeleteBuilder<GroupUserRelationDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
		Where<GroupUserRelationDbInfo, Integer> where = deleteBuilder.where();
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			PreparedDelete<GroupUserRelationDbInfo> preparedDelete  = deleteBuilder.prepare();
			ret = dao.delete(preparedDelete);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Logged after the try, so a failed delete still logs its 0 result.
		ArrowImLog.i(clazzName+" deleteGroup", "返回值-->> "+ret);
		return ret;
	}
	/**
	 * 根据currentUserId和groupId，userId删除群关系表中的群成员关系记录
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 * @param userId
	 */
	public int  deleteGroupMemberRelation(Context context,int currentUserId,int groupId,List<Integer> userId){
		// Ids are not range-checked here. The IN clause removes only the listed members of the
		// group; the result is the deleted count, and 0 when nothing matched, the Dao is missing
		// or the delete fails.
		Dao<GroupUserRelationDbInfo, Integer> dao = getDao(context);
		if(dao == null){
			return 0;
		}
		DeleteBuilder<GroupUserRelationDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
		Where<GroupUserRelationDbInfo, Integer> where = deleteBuilder.where();
		int ret = 0;
		try {
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("groupId", groupId);
			where.and();
			where.in("userId", userId);
			PreparedDelete<GroupUserRelationDbInfo> preparedDelete  = deleteBuilder.prepare();
			ret = dao.delete(preparedDelete);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrowImLog.i(clazzName+" deleteGroup", "返回值-->> "+ret);
		return ret;
		
	}
	
	/**得到DAO*/
	private Dao<GroupUserRelationDbInfo, Integer> getDao(Context context){
		// Stays null when the helper throws SQLException; each caller above checks for null and
		// returns its default result.
		Dao<GroupUserRelationDbInfo, Integer> dao = null;
		try {
			dao = DatabaseHelper.getHelper(context).getRelationDao();
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		return dao;
	}
	
	
}
