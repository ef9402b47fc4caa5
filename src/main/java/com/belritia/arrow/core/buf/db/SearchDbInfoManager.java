/*
 * Runs the local-database side of search for one signed-in user: matching groups by their own name
 * or by a member's name, and matching cached users by display or login name. Group search gets the
 * user's groups from GroupDbInfoManager, then the member links of the groups whose names did not
 * match from GroupUserRelationDbInfoManager. For each member it runs a per-user LIKE count through
 * the OrmLite user DAO. User search runs one LIKE query over all of that user's cached users.
 * Blank keys and non-positive user ids are rejected before any query runs.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;
import android.util.SparseArray;

import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchGroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchGroupForMemberInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchUserDbInfo;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description : 搜索缓存对象管理
 */
public class SearchDbInfoManager {

	/**
	 * Created eagerly when the class loads, so every caller of instance() shares this one
	 * stateless object.
	 */
	private static SearchDbInfoManager inst = new SearchDbInfoManager();
	private static final String clazz = "SearchDbInfoManager";
	
	private SearchDbInfoManager(){}
	
	public static SearchDbInfoManager instance(){
		return inst;
	}
	
	/**
	 *  搜索群信息,包括群成员
	 *  
	 * @param context
	 * @param currentUserId
	 * @param paramName
	 * @return
	 * @throws DBParamException
	 */
	public List<SearchDbInfo> searchGroupInfo(Context context,int currentUserId,String paramName) throws DBParamException{
		// These checks sit outside the try block, so a DBParamException reaches the caller instead
		// of being swallowed below.
		if(StringUtil.isEmpty(paramName)){
			throw new DBParamException("paramName 为空");
		}
		
		if(currentUserId <= 0 ){
			throw new DBParamException("currentUserId <= 0");
		}
		List<SearchDbInfo> resultList = new ArrayList<SearchDbInfo>();
		
		// Any exception thrown inside this block is only printed, and the caller gets whatever
		// results were added up to that point.
		try{
			//当前用户下的所有群集合
			List<GroupDbInfo> groupList = GroupDbInfoManager.instance().getGroupList(context, currentUserId);
			//当前用户下所有群的ID
			SparseArray<GroupDbInfo> groupIdList = new SparseArray<GroupDbInfo>();
			for(GroupDbInfo g:groupList){
				groupIdList.put(g.getGroupId(), g);
			}
			//根据搜索条件获取的群集合
			List<GroupDbInfo> groupNameList = GroupDbInfoManager.instance().getGroupNameList(context,currentUserId, paramName);
			//根据搜索条件获取的群ID
			SparseArray<GroupDbInfo> groupNameIdList = new SparseArray<GroupDbInfo>();
			//将根据搜索条件获取的群添加到结果集中
			for(GroupDbInfo g:groupNameList){
				// Groups matched by name are added first, so they come before any group matched
				// through a member.
				resultList.add(new SearchGroupDbInfo(g));
				groupNameIdList.put(g.getGroupId(), g);
			}
			
			//判断按群名未匹配上的群ID集合
			List<GroupDbInfo> notExistGroupList = new ArrayList<GroupDbInfo>();
			// Example: groups 1, 2 and 3, where only group 1's name matches; groups 2 and 3 then
			// go on to the member check.
			for(GroupDbInfo groupDbInfo:groupList){
				if(groupNameIdList.get(groupDbInfo.getGroupId()) == null ){
					notExistGroupList.add(groupDbInfo);
				}
			}
			if(notExistGroupList != null && notExistGroupList.size() > 0 ){
				List<Integer> notExistGroupIdList = new ArrayList<Integer>();
				for(GroupDbInfo info:notExistGroupList){
					notExistGroupIdList.add(info.getGroupId());
				}
				
				// Loads the member links of the groups not yet matched; a null result is treated
				// as no members.
				List<GroupUserRelationDbInfo> notExistMemberList = GroupUserRelationDbInfoManager.instance().loadNotExstGroupMember(context, currentUserId,notExistGroupIdList);
				
				if(notExistMemberList == null){
					notExistMemberList = new ArrayList<GroupUserRelationDbInfo>();
				}
				
				Set<Integer> groupIdSet = new HashSet<Integer>();
				//当前已经计算过结果的用户列表（减少计算搜索用户次数）
				Set<Integer> userIdSet = new HashSet<Integer>();
				// Example: links (2,u7), (3,u7), (3,u9), and u7 matches. The first link queries
				// u7, adds group 2 and caches u7; the second adds group 3 without a query. Only
				// matching users are cached, so a user who does not match is queried again each
				// time they appear.
				for(GroupUserRelationDbInfo groupUserRelationDbInfo:notExistMemberList){
					int userId = groupUserRelationDbInfo.getUserId();
					if(!userIdSet.contains(userId)){
						if(searchUserInfo(context, currentUserId, userId, paramName) > 0){
							groupIdSet.add(groupUserRelationDbInfo.getGroupId());
							userIdSet.add(userId);
						}
					}else{
						groupIdSet.add(groupUserRelationDbInfo.getGroupId());
					}
				}
				
				if(groupIdSet != null && groupIdSet.size() > 0 ){
					// The set removes duplicate group ids, so each member-matched group is loaded
					// and added once, after the name matches.
					List<GroupDbInfo> memberIncludeGroupList = GroupDbInfoManager.instance().getGroupList(context, currentUserId, new ArrayList<Integer>(groupIdSet));
					for(GroupDbInfo groupDbInfo:memberIncludeGroupList){
						resultList.add(new SearchGroupDbInfo(groupDbInfo));
					}
				}
			}else{
				// Reached when every group in groupList was already matched by name.
				for(GroupDbInfo g:groupList){
					if(groupNameIdList.get(g.getGroupId()) == null){
						resultList.add(new SearchGroupDbInfo(g));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 *以群成员名字来就匹配对应的群
	 *
	 * 
	 * @param context
	 * @param currentUserId
	 * @param paramName
	 * @return
	 * @throws DBParamException
	 */
	public List<SearchGroupForMemberInfo> searchGroupInfoForMember(Context context,int currentUserId,String paramName) throws DBParamException{
		if(StringUtil.isEmpty(paramName)){
			throw new DBParamException("paramName 为空");
		}
		
		if(currentUserId <= 0 ){
			throw new DBParamException("currentUserId <= 0");
		}
		
		List<SearchGroupForMemberInfo> resultList = new ArrayList<SearchGroupForMemberInfo>();

		try {
			List<GroupDbInfo> groupList = GroupDbInfoManager.instance()
					.getGroupList(context, currentUserId);

			if (groupList != null && groupList.size() > 0) {

				for (GroupDbInfo groupInfo : groupList) {
					int groupId = groupInfo.getGroupId();
					List<UserDbInfo> userInfos = GroupDbInfoManager.instance().getGroupMemberList(context, currentUserId, groupId);
					// Groups with no cached members are skipped.
					if(userInfos.size() == 0){
						continue;
					}
					
					List<String> includeMemberNameList = new ArrayList<String>();
					for(UserDbInfo userinfo : userInfos){
						// String.contains gives a case-sensitive plain substring test. This is
						// unlike the SQL LIKE used for user search, and a name is added again if
						// two members share it.
						if(userinfo.getUserName().contains(paramName)){
							includeMemberNameList.add(userinfo.getUserName());
						}
					}
					
					// Only groups with at least one matching member produce a result, and it
					// carries the names of those members.
					if(includeMemberNameList.size() > 0){
						
					SearchGroupForMemberInfo searchInfo = new SearchGroupForMemberInfo();
					searchInfo.setGroupIcon(groupInfo.getGroupIcon());
					searchInfo.setGroupId(groupInfo.getGroupId());
					searchInfo.setGroupName(groupInfo.getGroupName());
					searchInfo.setIncludeMemberList(includeMemberNameList);
					resultList.add(searchInfo);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 *  搜索用户信息
	 * @param context
	 * @param currentUserId 当前用户
	 * @param userId
	 * @param paramName 搜索参数
	 * @return
	 * @throws DBParamException 
	 */
	private long searchUserInfo(Context context,int currentUserId,int userId,String paramName) throws DBParamException{
		if(StringUtil.isEmpty(paramName)){
			throw new DBParamException("paramName 为空");
		}
		
		if(currentUserId <= 0 ){
			throw new DBParamException("currentUserId <= 0");
		}
		
		long count = 0;
		try{
			// Wraps the key for a contains-style LIKE; any % or _ already in paramName still acts
			// as a wildcard.
			paramName = "%"+paramName+"%";
			Dao<UserDbInfo, Integer> userInfoDao = getUserDao(context);
			
			QueryBuilder<UserDbInfo, Integer> queryBuilder = userInfoDao.queryBuilder();
			// Makes the prepared statement a COUNT query, so only the number of matching rows
			// comes back.
			queryBuilder.setCountOf(true);
			// Builds (userId AND currentUserId AND userName LIKE key) OR (userId AND currentUserId
			// AND userLoginName LIKE key). A non-zero count means this one user matches by either
			// name.
			Where<UserDbInfo, Integer> where = queryBuilder.where();
			where.or(
					where.and(
							where.eq("userId", userId),
							where.eq("currentUserId", currentUserId),
							where.like("userName", paramName)),
					where.and(where.eq("userId", userId),
							where.eq("currentUserId", currentUserId),
							where.like("userLoginName", paramName))
					);
			// If the query fails with an SQLException, count stays 0, so the caller treats the
			// user as not matching.
			count = userInfoDao.countOf(queryBuilder.prepare());
			ArrowImLog.i("ArrowIM", clazz + " 查询用户 userDbList " + count);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 *  搜索用户信息
	 * @param context
	 * @param currentUserId 当前用户
	 * @param paramName 搜索参数
	 * @return
	 * @throws DBParamException 
	 */
	private List<UserDbInfo> searchLocalDBUserInfo(Context context,int currentUserId,String paramName) throws DBParamException{
		if(StringUtil.isEmpty(paramName)){
			throw new DBParamException("paramName 为空");
		}
		
		if(currentUserId <= 0 ){
			throw new DBParamException("currentUserId <= 0");
		}
		
		List<UserDbInfo> userDbList = new ArrayList<UserDbInfo>();
		
		try{
			// Same wrapping and wildcard behaviour as the per-user count query.
			paramName = "%"+paramName+"%";
			Dao<UserDbInfo, Integer> userInfoDao = getUserDao(context);
			
			QueryBuilder<UserDbInfo, Integer> queryBuilder = userInfoDao.queryBuilder();
			// Same OR of two name conditions, but with no userId condition, so all rows cached
			// under currentUserId are checked.
			Where<UserDbInfo, Integer> where = queryBuilder.where();
			where.or(
					where.and(
							where.eq("currentUserId", currentUserId),
							where.like("userName", paramName)),
					where.and(where.eq("currentUserId", currentUserId),
							where.like("userLoginName", paramName))
					);
			// On an SQLException the list stays empty instead of null.
			userDbList = userInfoDao.query(queryBuilder.prepare());
			ArrowImLog.i("ArrowIM", clazz + " 查询用户 userDbList " + userDbList);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return userDbList;
	}
	/**
	 * Returns null when the helper throws an SQLException; callers then dereference the result
	 * directly.
	 */
	private Dao<UserDbInfo, Integer> getUserDao(Context context){
		Dao<UserDbInfo, Integer> userInfoDao = null;
		try {
			userInfoDao = DatabaseHelper.getHelper(context)
					.getUserDbInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userInfoDao;
	}
	
	/**
	 *  搜索用户信息
	 * @param context
	 * @param currentUserId 当前用户
	 * @param paramName 搜索参数
	 * @return
	 * @throws DBParamException 
	 */
	public List<SearchDbInfo> searchUserInfo(Context context,int currentUserId,String paramName) throws DBParamException{
		List<SearchDbInfo> resultList = null;
		// Argument checks run inside searchLocalDBUserInfo, so a blank key or a non-positive id
		// throws DBParamException from here.
		List<UserDbInfo> userDbList = searchLocalDBUserInfo(context, currentUserId, paramName);
			// The caller always gets a list, empty when nothing matched or the query failed.
			if (userDbList != null && userDbList.size() > 0) {
				resultList = new ArrayList<SearchDbInfo>();
				for (UserDbInfo u : userDbList) {
					SearchDbInfo searchInfo = new SearchUserDbInfo(u);
					resultList.add(searchInfo);
				}
				return resultList;
			} else {
				return new ArrayList<SearchDbInfo>();
			}
	}
}
