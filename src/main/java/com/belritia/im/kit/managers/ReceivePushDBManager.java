/*
 * ORMLite access to the stored push notices, reached through one shared instance and a DAO taken
 * from DBHelper on each call. Rows are found by currentUserId for listing and by requestId for
 * single lookups; save and delete both start with a requestId lookup, so requestId is what keeps
 * one row per notice. Failures are caught and printed, leaving empty lists, null or 0 as results.
 */
package com.belritia.im.kit.managers;

import android.content.Context;
import android.util.Log;

import com.belritia.im.kit.db.DBHelper;
import com.belritia.im.kit.db.bean.ReceivePushDBInfo;
import com.belritia.im.kit.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地推送数据库控制类
 *
 */
public class ReceivePushDBManager {
    private static ReceivePushDBManager inst = new ReceivePushDBManager();
    /**
     * Rows per page; the paged query asks for page times this many rows.
     */
    private static final int MAX_ROW = 10;

    public static ReceivePushDBManager instance() {
        return inst;
    }

    /**
     * Returns null when DBHelper throws, so callers get no DAO in that case.
     */
    private Dao<ReceivePushDBInfo, Integer> getDao(Context context) {
        Dao<ReceivePushDBInfo, Integer> dao = null;
        try {
            dao = DBHelper.getHelper(context).getReceivePushDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }

    public List<ReceivePushDBInfo> queryAllReceivePush(Context context, int currentId, int page) {
        List<ReceivePushDBInfo> list = new ArrayList<>();
        Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
        QueryBuilder<ReceivePushDBInfo, Integer> builder = dao.queryBuilder();
        Where<ReceivePushDBInfo, Integer> where = builder.where();
        // The limit counts from the first matching row with no offset or ordering set, so each
        // larger page re-reads the earlier rows: page 3 asks for up to 30.
        try {
            where.eq("currentUserId", currentId);
            // 根据分页加载，前page页每页MAX_ROW条
            builder.limit((long) page * MAX_ROW);
            list.addAll(builder.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ReceivePushDBInfo> queryAllReceivePush(Context context, int currentId) {
        List<ReceivePushDBInfo> list = new ArrayList<>();
        Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
        QueryBuilder<ReceivePushDBInfo, Integer> builder = dao.queryBuilder();
        Where<ReceivePushDBInfo, Integer> where = builder.where();
        try {
            where.eq("currentUserId", currentId);
            list.addAll(builder.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * queryForFirst yields the first row with this requestId or null when there is none.
     */
    public ReceivePushDBInfo queryReceivePush(Context context, long requestId) {
        ReceivePushDBInfo info = null;

        try {
            Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
            QueryBuilder<ReceivePushDBInfo, Integer> builder = dao.queryBuilder();
            Where<ReceivePushDBInfo, Integer> where = builder.where();
            where.eq("requestId", requestId);
            info = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Loads every row of the user and deletes that collection through the DAO; the result is the
     * count the DAO reports, or 0 if the delete threw.
     */
    public int dropAllReceivePush(Context context, int currentUserId) {
        int result = 0;
        List<ReceivePushDBInfo> list = new ArrayList<>();
        list.addAll(queryAllReceivePush(context, currentUserId));

        Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
        try {
            result = dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LogUtils.i("TAG", "删除返回->" + result);
        return result;
    }

    public int deleteReceivePush(Context context, long requestId) {
        int result = 0;

        // Nothing is deleted when no row has this requestId or the stored row's currentUserId is 0
        // or less; both cases return 0.
        ReceivePushDBInfo info = queryReceivePush(context, requestId);
        if (info == null) {
            Log.i("TAG", "删除--->info为空");
            return result;
        }

        if (info.getCurrentUserId() <= 0) {
            Log.i("TAG", "删除--->CurrentUserId<=0");
            return result;
        }

        Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
        // The row is fetched again by the same requestId and that fetched instance is passed to
        // delete, which matches on its generated id.
        ReceivePushDBInfo rec = queryReceivePush(context, info.getRequestId());
        if (rec == null) {
            return result;
        }

        try {
            result = dao.delete(rec);
            LogUtils.i("TAG", "返回值->" + result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Acts as an upsert keyed by requestId. Nothing is saved when info is null or its
     * currentUserId is 0 or less.
     */
    public int saveReceivePush(Context context, ReceivePushDBInfo info) {
        int result = 0;
        if (info == null) {
            Log.i("TAG", "添加/修改--->info为空");
            return result;
        }
        if (info.getCurrentUserId() <= 0) {
            Log.i("TAG", "添加/修改--->CurrentUserId<=0");
            return result;
        }
        try {
            Dao<ReceivePushDBInfo, Integer> dao = getDao(context);
            ReceivePushDBInfo rec = queryReceivePush(context, info.getRequestId());
            // For an existing row only currentUserId is copied from info before the update; its
            // other fields are not copied, so changed content in info is not written.
            if (rec != null) {
                rec.setCurrentUserId(info.getCurrentUserId());
                result = dao.update(rec);
                Log.i("TAG update", "返回值-->> " + result);
            } else {
                result = dao.create(info);
                Log.i("TAG save", "返回值-->> " + result);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

}
