/*
 * Keeps a per-user history of search targets. Each target is identified by targetId and a group
 * flag. Reads filter by currentUserId, and loadOnceSearch also filters by targetId. saveAndUpdate
 * either refreshes the name and icon of a stored record that matches both targetId and isGroup, or
 * inserts the new record. All access goes through the DAO from the shared DBHelper.
 */
package com.belritia.xxjcy.model.IM.db;

import android.content.Context;

import com.belritia.xxjcy.model.IM.db.bean.SearchRecordDbInfo;
import com.belritia.xxjcy.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchDBManager {
    private SearchDBManager() {
    }

    /**
     * Created eagerly when the class loads; instance() always returns this object.
     */
    private static SearchDBManager inst = new SearchDBManager();

    public static SearchDBManager instance() {
        return inst;
    }


    /**
     * Returns null when the helper cannot build the DAO; the SQLException is only printed.
     */
    private Dao<SearchRecordDbInfo, Integer> getDao(Context context) {
        Dao<SearchRecordDbInfo, Integer> recordDao = null;
        try {
            recordDao = DBHelper.getHelper(context).getSearchDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return recordDao;
    }

    /**
     * Returns every record for the user in the order the query yields them. The result is empty
     * when none exist or the query fails.
     */
    public List<SearchRecordDbInfo> loadSearchRecordList(Context context, int currentUserId) {
        List<SearchRecordDbInfo> loadList = new ArrayList<SearchRecordDbInfo>();
        try {
            Dao<SearchRecordDbInfo, Integer> dao = getDao(context);
            QueryBuilder<SearchRecordDbInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<SearchRecordDbInfo, Integer> where = queryBuilder.where();
            where.eq("currentUserId", currentUserId);
            loadList = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return loadList;
    }

    /**
     * Matches on user and target only, not on the group flag. If a group record and a non-group
     * record share a targetId, whichever comes first is returned, or null if neither exists.
     */
    public SearchRecordDbInfo loadOnceSearch(Context context, int currentUserId, int tatgetId) {
        SearchRecordDbInfo loadInfo = null;
        try {
            Dao<SearchRecordDbInfo, Integer> dao = getDao(context);
            QueryBuilder<SearchRecordDbInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<SearchRecordDbInfo, Integer> where = queryBuilder.where();
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("targetId", tatgetId);
            loadInfo = dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return loadInfo;
    }

    /**
     * Rejects null input and non-positive user or target ids with 0. Otherwise it returns the row
     * count from the update or the insert.
     */
    public int saveAndUpdate(Context context, SearchRecordDbInfo searchInfo) {
        if (searchInfo == null)
            return 0;
        if (searchInfo.getCurrentUserId() <= 0)
            return 0;
        if (searchInfo.getTargetId() <= 0)
            return 0;
        int createRst = 0;
        try {
            Dao<SearchRecordDbInfo, Integer> dao = getDao(context);
            SearchRecordDbInfo loadInfo = null;
            // Scans the user's records in memory because a match needs both targetId and isGroup.
            // For example, user 3 with a stored record for target 8 with group false gets a second
            // row when target 8 is saved with group true.
            for (SearchRecordDbInfo info : loadSearchRecordList(context, searchInfo.getCurrentUserId())) {
                if (info.getTargetId() == searchInfo.getTargetId() && info.isGroup() == searchInfo.isGroup()) {
                    loadInfo = info;
                    break;
                }
            }
            if (loadInfo != null && loadInfo.isGroup() == searchInfo.isGroup()) {
                // Only the name and icon are refreshed; the stored row keeps its other fields.
                loadInfo.setTargetname(searchInfo.getTargetname());
                loadInfo.setTargeticon(searchInfo.getTargeticon());
                createRst = dao.update(loadInfo);
                LogUtils.i(getClass().getSimpleName() + " update", "返回值-->> " + String.valueOf(createRst));
            } else {
                // The passed object is inserted as given when no record with the same target and
                // group flag exists.
                createRst = dao.create(searchInfo);
                LogUtils.i(getClass().getSimpleName() + " save", "返回值-->> " + String.valueOf(createRst));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return createRst;
    }
}
