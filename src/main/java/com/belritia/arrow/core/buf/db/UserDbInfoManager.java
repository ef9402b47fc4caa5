/*
 * Stores and reads per-account user records through an ORMLite DAO taken from DatabaseHelper, with
 * each row scoped by the pair currentUserId and userId. The shared instance offers delete, upsert,
 * relation update, existence count, single and list lookups. Two further helpers return unexecuted
 * UpdateBuilder objects with only their SET columns filled. Each public method gets the DAO,
 * builds a Where on a query, update or delete builder and runs it. SQLException is caught and
 * printed, so a failed query shows up as 0, false, an empty object or an empty list instead of an
 * exception.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.FirstLetterUtil;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 用户数据管理类
 */
@SuppressWarnings("all")
public class UserDbInfoManager
{
    /**
     * Simple class name used as the prefix of log tags.
     */
    private String clazzName = this.getClass().getSimpleName();
    
    private UserDbInfoManager()
    {}
    
    /**
     * Eagerly created single instance; its only field, the log prefix, is never reassigned.
     */
    private static UserDbInfoManager inst = new UserDbInfoManager();
    
    public static UserDbInfoManager instance()
    {
        return inst;
    }
    
    /**
     * 
     * @Title: deleteUser 
     * @Description: 根据用户ID-userId删除该用户信息
     * @param @param context
     * @param @param currentUserId
     * @param @param userId
     * @param @return    设定文件 
     * @return int    返回类型 
     * @throws 
     */
    
    public int deleteUser(Context context, int currentUserId, int userId)
    {
        // Stays 0 if the delete throws, the same value as when no row matches.
        int result = 0;
        
        Dao<UserDbInfo, Integer> userInfo = getDao(context);
        DeleteBuilder<UserDbInfo, Integer> deleteDBBuilder = userInfo.deleteBuilder();
        Where where = deleteDBBuilder.where();
        // The filter matches on currentUserId and userId, so only this account's row is deleted. The
        // return value is the number of rows deleted, or 0 after an SQLException.
        try
        {
            
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("userId", userId);
            result = userInfo.delete(deleteDBBuilder.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        ArrowImLog.i(this.clazzName + " deleteFriend", "返回值-->> " + result);
        
        return result;
    }
    
    /**
     * 
     * @Title: upDateUserInfo 
     * @Description: 更新数据库中用户信息
     * @param @param context
     * @param @param userDbInfo   用户数据
     * @param @return    设定文件 
     * @return int    返回类型 
     * @throws 
     */
    
    public int upDateUserInfo(Context context, UserDbInfo userDbInfo)
    {
        // userDbInfo must be non-null, since it is logged before anything else.
        ArrowImLog.i("ArrowIM", this.clazzName + " userDbInfo " + userDbInfo.toString());
        
        int result = 0;
        
        Dao<UserDbInfo, Integer> userInfo = getDao(context);
        QueryBuilder<UserDbInfo, Integer> queBuilder = userInfo.queryBuilder();
        Where where = queBuilder.where();
        
        try
        {
            where.eq("currentUserId", userDbInfo.getCurrentUserId());
            where.and();
            where.eq("userId", userDbInfo.getUserId());
            
            // Upsert: look for an existing row for this account and user; queryForFirst returns
            // null when there is none.
            UserDbInfo userDbInfo2 = userInfo.queryForFirst(queBuilder.prepare());
            
            if (userDbInfo2 != null)
            {
                String userIcon = userDbInfo.getUserIcon();
                String userName = userDbInfo.getUserName();
                
                // Text fields are copied only when non-empty, so a partial update keeps the stored
                // name, icon, login name and remark; for example, an input with a name and an
                // empty icon changes only the name.
                if (!StringUtil.isEmpty(userIcon))
                {
                    userDbInfo2.setUserIcon(userIcon);
                }
                if (!StringUtil.isEmpty(userName))
                {
                    userDbInfo2.setUserName(userName);
                }
                
                if (!StringUtil.isEmpty(userDbInfo.getUserLoginName()))
                {
                    userDbInfo2.setUserLoginName(userDbInfo.getUserLoginName());
                }
                
                if (!StringUtil.isEmpty(userDbInfo.getRemarkName()))
                {
                    userDbInfo2.setRemarkName(userDbInfo.getRemarkName());
                }
                
                // The friend flag and shield value are copied unconditionally, so the input must
                // carry correct values for them even in a partial update.
                userDbInfo2.setFriend(userDbInfo.isFriend());
                
                // 屏蔽对方用户，信息进行更新
                userDbInfo2.setShield(userDbInfo.getShield());
                
                // update writes the loaded row back by its id and returns the number of rows
                // changed.
                result = userInfo.update(userDbInfo2);
                ArrowImLog.i(this.clazzName + " updateUserInfo", "修改用户 返回值-->> " + result);
            }
            else
            {
                // With no existing row, the input object is inserted as it is, empty fields
                // included.
                result = userInfo.create(userDbInfo);
                ArrowImLog.i(this.clazzName + " updateUserInfo", "创建用户 返回值-->> " + result);
            }
            
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * 
     * @Title: upDateUserRelation 
     * @Description: 根据用户ID-friendId 和是否为好友-isFriend 修改该用户信息
     *               备注名默认为空
     * @param @param context
     * @param @param currentUserId
     * @param @param friendId
     * @param @param isFriend
     * @param @return    设定文件 
     * @return int    返回类型 
     * @throws 
     */
    
    public int upDateUserRelation(Context context, int currentUserId, int friendId, boolean isFriend)
    {
        int result = 0;
        
        Dao<UserDbInfo, Integer> userInfo = getDao(context);
        UpdateBuilder<UserDbInfo, Integer> updateDBBuilder = userInfo.updateBuilder();
        Where where = updateDBBuilder.where();
        
        try
        {
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("userId", friendId);
            
            // Sets isFriend and clears remarkName to an empty string on every matching row; the
            // result is the number of rows changed, or 0 on SQLException.
            updateDBBuilder.updateColumnValue("isFriend", isFriend);
            updateDBBuilder.updateColumnValue("remarkName", "");
            
            result = userInfo.update(updateDBBuilder.prepare());
            ArrowImLog.i(this.clazzName + " upDateUserRelation", "修改用户 返回值-->> " + result);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public synchronized boolean exist(Context context, int currentUserId, int userId)
    {
        // True when at least one row exists for the pair; both methods lock on the same shared
        // instance.
        long result = this.existCount(context, currentUserId, userId);
        
        return result > 0;
    }
    
    // 获取指定用户ID的行数
    public synchronized long existCount(Context context, int currentUserId, int userId)
    {
        long result = 0;
        Dao<UserDbInfo, Integer> userInfo = this.getDao(context);
        QueryBuilder<UserDbInfo, Integer> queBuilder = userInfo.queryBuilder();
        
        // setCountOf turns the prepared query into a COUNT over the matching rows, which countOf
        // then runs.
        queBuilder.setCountOf(true);
        
        Where where = queBuilder.where();
        
        try
        {
            where.eq("userId", userId);
            
            where.and();
            where.eq("currentUserId", currentUserId);
            result = userInfo.countOf(queBuilder.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        ArrowImLog.i(this.clazzName + " existCount", "返回值-->> " + result);
        
        return result;
    }
    
    /**
     * 
     * @Title: loadFriendInfo 
     * @Description: 根据userId加载好友信息
     * @param @param context
     * @param @param currentUserId    本地用户ID
     * @param @param userId    用户ID
     * @param @return    设定文件 
     * @return UserDBInfo    返回类型 
     * @throws 
     */
    
    public UserDbInfo loadFriendInfo(Context context, int currentUserId, int userId)
    {
        Dao<UserDbInfo, Integer> userInfo = this.getDao(context);
        QueryBuilder<UserDbInfo, Integer> queBuilder = userInfo.queryBuilder();
        Where where = queBuilder.where();
        
        // Default returned when no row matches or the query throws SQLException, so callers get an
        // empty UserDbInfo instead of null.
        UserDbInfo result = new UserDbInfo();
        
        try
        {
            where.eq("userId", userId);
            
            where.and();
            where.eq("currentUserId", currentUserId);
            
            // Matches on currentUserId and userId. The first row returned is used if several exist.
            List<UserDbInfo> userInfoList = userInfo.query(queBuilder.prepare());
            
            if (userInfoList != null && userInfoList.size() > 0)
            {
                result = userInfoList.get(0);
            }
            
            ArrowImLog.i(this.clazzName + " loadFriendInfo", "返回值-->> " + result.toString());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * 
     * @Title: loadUserList 
     * @Description: 获取本地用户的所有好友列表 
     * @param @param context
     * @param @param currentUserId
     * @param @return    设定文件 
     * @return List<UserDBInfo>    返回类型 
     * @throws 
     */
    
    public List<UserDbInfo> loadUserList(Context context, int currentUserId)
    {
        Dao<UserDbInfo, Integer> userInfo = this.getDao(context);
        QueryBuilder<UserDbInfo, Integer> queBuilder = userInfo.queryBuilder();
        Where where = queBuilder.where();
        List<UserDbInfo> userDBInfoList = null;
        try
        {
            where.eq("currentUserId", currentUserId);
            
            // All rows of this account are loaded and then reordered in place by initial.
            userDBInfoList = userInfo.query(queBuilder.prepare());
            
            this.sortByInitial(userDBInfoList);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            // On SQLException an empty list is returned instead.
            userDBInfoList = new ArrayList<UserDbInfo>();
        }
        
        return userDBInfoList;
    }
    
    /**
     * 
     * @Title: getDefaultValueBuilder 
     * @Description: 只更新参数中不为空的列
     * @param @param context
     * @param @param userName
     * @param @param userIcon
     * @param @param initial
     * @param @return    设定文件 
     * @return UpdateBuilder<UserDBInfo,Integer>    返回类型 
     * @throws 
     */
    
    public UpdateBuilder<UserDbInfo, Integer> getDefaultValueBuilder(Context context,
        String userName, String userIcon, String initial)
    {
        
        Dao<UserDbInfo, Integer> userInfo = this.getDao(context);
        UpdateBuilder<UserDbInfo, Integer> updateBuilder = userInfo.updateBuilder();
        
        try
        {
            // Only null is checked: an empty string is still written, while a null leaves that
            // column out of the SET clause. No where clause is added, so the caller must add one
            // before running the update, or every row is changed.
            if (null != userName)
            {
                updateBuilder.updateColumnValue("userName", userName);
            }
            
            if (null != userIcon)
            {
                updateBuilder.updateColumnValue("userIcon", userIcon);
            }
            
            if (null != initial)
            {
                updateBuilder.updateColumnValue("initial", initial);
            }
            
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return updateBuilder;
    }
    
    /**
     * 
     * @Title: getAllColumnBuilder 
     * @Description: 更新参数中的所有列，参数为空时该列也会被置为空
     * @param @param context
     * @param @param userName
     * @param @param userIcon
     * @param @param initial
     * @param @return    设定文件 
     * @return UpdateBuilder<UserDBInfo,Integer>    返回类型 
     * @throws 
     */
    
    public UpdateBuilder<UserDbInfo, Integer> getAllColumnBuilder(Context context,
        String userName, String userIcon, String initial)
    {
        
        Dao<UserDbInfo, Integer> userInfo = this.getDao(context);
        UpdateBuilder<UserDbInfo, Integer> updateBuilder = userInfo.updateBuilder();
        
        try
        {
            // Unlike getDefaultValueBuilder, all three columns are set, so a null argument writes
            // NULL; here too the caller adds the where clause and runs the update.
            updateBuilder.updateColumnValue("userName", userName);
            updateBuilder.updateColumnValue("userIcon", userIcon);
            updateBuilder.updateColumnValue("initial", initial);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return updateBuilder;
    }
    
    /**
     * 
     * @Title: sortByInitial 
     * @Description: 按姓名首字母重新对列表值进行排序
     * @param @param list    设定文件 
     * @return void    返回类型 
     * @throws 
     */
    private void sortByInitial(List<UserDbInfo> list)
    {
        // A null list is left alone; any exception from sorting is printed and the list keeps
        // whatever order it is left in.
        if (null != list)
        {
            try
            {
                FirstLetterUtil.SortList<UserDbInfo> sortList = new FirstLetterUtil.SortList<UserDbInfo>();
                // Sorts in place by the value read through the getter named getInitial; the empty
                // third argument is passed as given.
                sortList.Sort(list, "getInitial", "");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    }
    
    private Dao<UserDbInfo, Integer> getDao(Context context)
    {
        // Returns null if the helper throws SQLException; the methods that call this use the DAO
        // at once, so a working DatabaseHelper is a precondition for them.
        Dao<UserDbInfo, Integer> dao = null;
        try
        {
            dao = DatabaseHelper.getHelper(context).getUserDbInfoDao();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return dao;
    }
}
