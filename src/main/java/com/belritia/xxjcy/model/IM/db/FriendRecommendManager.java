/*
 * Stores and reads friend recommendations that belong to one logged-in user, keyed by
 * currentUserId together with either friendId or recommendId. Every public method obtains the
 * shared DAO through getDao, builds an OrmLite query, update or delete, and on SQLException prints
 * the trace and returns its starting value (0, null or an empty list). update is an
 * insert-or-update: it looks for an existing row with loadRecommend, then either overwrites that
 * row or creates the passed object. delete also broadcasts a delete notification through
 * DbCallBackOperater so that listeners can refresh.
 */
package com.belritia.xxjcy.model.IM.db;

import android.content.Context;

import com.belritia.arrow.core.buf.db.callback.DbCallBackOperater;
import com.belritia.arrow.core.buf.db.callback.notify.NotifyDbDeleteCallBack;
import com.belritia.xxjcy.model.IM.db.bean.FriendRecommendDbInfo;
import com.belritia.xxjcy.model.IM.db.bean.FriendRecommendDbInfo.RecommendStatus;
import com.belritia.xxjcy.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FriendRecommendManager {

    private FriendRecommendManager() {
    }
    /**
     * Created eagerly when the class loads; instance() always returns this object.
     */
    private static FriendRecommendManager inst = new FriendRecommendManager();

    public static FriendRecommendManager instance() {
        return inst;
    }

    /**
     * Counts how many of the given ids already have a row for this user, matching the ids against
     * the friendId column. For example, with ids [5, 7, 9] and stored rows for user 3 with
     * friendId 5 and 9, the result is 2.
     */
    public int countRecommend(Context context, int currentUserId, List<Integer> recommendIds) {
        int count = 0;
        // A null or empty id list, or user id 0, returns 0 without opening the database.
        if (recommendIds == null || recommendIds.size() == 0)
            return count;

        if (currentUserId == 0)
            return count;
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            QueryBuilder<FriendRecommendDbInfo, Integer> builder = dao.queryBuilder();
            // With setCountOf the prepared query selects COUNT(*), which countOf reads. The long
            // result is narrowed to int.
            builder.setCountOf(true);

            Where<FriendRecommendDbInfo, Integer> where = builder.where();
            where.eq("currentUserId", currentUserId);
            where.and();
            where.in("friendId", recommendIds);
            count = (int) dao.countOf(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Insert-or-update keyed on the (currentUserId, friendId) pair. It rejects null input,
     * non-positive ids and any status that isRightStatus refuses. The return value is the row
     * count from update or create, or 0 when the input is rejected or an error occurs.
     */
    public int update(Context context, FriendRecommendDbInfo friendReInfo) {
        if (friendReInfo == null)
            return 0;
        if (friendReInfo.getCurrentUserId() <= 0)
            return 0;
        if (friendReInfo.getFriendId() <= 0)
            return 0;
        if (!FriendRecommendDbInfo.isRightStatus(friendReInfo.getStatus()))
            return 0;
        int createRst = 0;
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            // Only the first matching row is loaded, so if several rows share the pair, only that
            // one is refreshed.
            FriendRecommendDbInfo loadInfo = loadRecommend(context, friendReInfo.getCurrentUserId(), friendReInfo.getFriendId());
            if (loadInfo != null) {
                loadInfo.setContent(friendReInfo.getContent());
                loadInfo.setFriendIcon(friendReInfo.getFriendIcon());
                loadInfo.setFriendName(friendReInfo.getFriendName());
                loadInfo.setSource(friendReInfo.getSource());
                // The stored status is overwritten only when the incoming status is IS_FRIEND. Any
                // other incoming status leaves the existing status unchanged.
                if (friendReInfo.getStatus() == RecommendStatus.IS_FRIEND) {
                    loadInfo.setStatus(friendReInfo.getStatus());
                }
                createRst = dao.update(loadInfo);
                LogUtils.i(getClass().getSimpleName() + " update", "返回值-->> " + String.valueOf(createRst));
            } else {
                // A new row takes the passed object as given, including its status.
                createRst = dao.create(friendReInfo);
                LogUtils.i(getClass().getSimpleName() + " save", "返回值-->> " + String.valueOf(createRst));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return createRst;
    }

    /**
     * Deletes every row whose recommendId column equals the argument and returns the number of
     * rows removed.
     */
    public int delete(Context context, String recommendId) {
        int deleteRst = 0;
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            DeleteBuilder<FriendRecommendDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("recommendId", recommendId);
            deleteRst = dao.delete(deleteBuilder.prepare());
            // The notification is sent after any successful delete, even one that matched zero
            // rows. It is skipped when the delete throws.
            DbCallBackOperater.sendDbCallBack(new NotifyDbDeleteCallBack());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deleteRst;
    }

    /**
     * Sets the status of every row with this recommendId, whatever their current status. It
     * returns the number of rows changed.
     */
    public int updateStatus(Context context, String recommendId, RecommendStatus status) {
        int createRst = 0;
        if (!FriendRecommendDbInfo.isRightStatus(status)) {
            return createRst;
        }
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            UpdateBuilder<FriendRecommendDbInfo, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("recommendId", recommendId);
            updateBuilder.updateColumnValue("status", status);
            createRst = dao.update(updateBuilder.prepare());
            LogUtils.i(getClass().getSimpleName() + " updateStatus", "返回值-->> " + String.valueOf(createRst));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return createRst;
    }

    /**
     * Same as the recommendId overload, but it targets rows by the (currentUserId, friendId) pair.
     */
    public int updateStatus(Context context, int currentUserId, int friendId, RecommendStatus status) {
        int createRst = 0;
        if (!FriendRecommendDbInfo.isRightStatus(status)) {
            return createRst;
        }
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            UpdateBuilder<FriendRecommendDbInfo, Integer> updateBuilder = dao.updateBuilder();
            Where<FriendRecommendDbInfo, Integer> where = updateBuilder.where();
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("friendId", friendId);
            updateBuilder.updateColumnValue("status", status);
            createRst = dao.update(updateBuilder.prepare());
            LogUtils.i(getClass().getSimpleName() + " updateStatus", "返回值-->> " + String.valueOf(createRst));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return createRst;
    }

    public FriendRecommendDbInfo loadRecommend(Context context, int currentUserId, int friendId) {
        FriendRecommendDbInfo loadInfo = null;
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            QueryBuilder<FriendRecommendDbInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<FriendRecommendDbInfo, Integer> where = queryBuilder.where();
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("friendId", friendId);
            // Returns the first matching row, or null when nothing matches.
            loadInfo = dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return loadInfo;
    }

    public List<FriendRecommendDbInfo> loadRecommendList(Context context, int currentUserId) {
        List<FriendRecommendDbInfo> loadList = new ArrayList<FriendRecommendDbInfo>();
        try {
            Dao<FriendRecommendDbInfo, Integer> dao = getDao(context);
            QueryBuilder<FriendRecommendDbInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<FriendRecommendDbInfo, Integer> where = queryBuilder.where();
            where.eq("currentUserId", currentUserId);
            // Replaces the empty list, so callers get an empty list rather than null when the user
            // has no rows or the query fails.
            loadList = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return loadList;
    }


    /**
     * Returns null when the helper cannot build the DAO; the SQLException is only printed.
     */
    private Dao<FriendRecommendDbInfo, Integer> getDao(Context context) {
        Dao<FriendRecommendDbInfo, Integer> friendRecommendDao = null;
        try {
            friendRecommendDao = DBHelper.getHelper(context).getFriendRecommendDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return friendRecommendDao;
    }
}
