/*
 * Caches, per user and target id, the file path of a video's preview image. loadVideoCacheImage
 * looks a row up by the (currentUserId, targetId) pair. saveVideoImageCache uses that lookup to
 * either rewrite the stored path or insert a new row. Both methods return early when the DAO from
 * the shared DBHelper cannot be obtained.
 */
package com.belritia.xxjcy.model.IM.db;

import android.content.Context;

import com.belritia.xxjcy.model.IM.db.bean.VideoCacheImageDbInfo;
import com.belritia.xxjcy.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class VideoImageCacheDBManager {
    private VideoImageCacheDBManager() {
    }

    /**
     * Created eagerly when the class loads; instance() always returns this object.
     */
    private static VideoImageCacheDBManager inst = new VideoImageCacheDBManager();

    public static VideoImageCacheDBManager instance() {
        return inst;
    }


    /**
     * Returns null when the helper cannot build the DAO; the SQLException is only printed, and
     * callers check for null.
     */
    private Dao<VideoCacheImageDbInfo, Integer> getDao(Context context) {
        Dao<VideoCacheImageDbInfo, Integer> recordDao = null;
        try {
            recordDao = DBHelper.getHelper(context).getVideoImageDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return recordDao;
    }

    /**
     * Returns the first row for the pair, or null when the DAO is missing, nothing matches, or the
     * query fails.
     */
    public VideoCacheImageDbInfo loadVideoCacheImage(Context context, int currentUserId, long targetId) {
        VideoCacheImageDbInfo loadInfo = null;
        try {
            Dao<VideoCacheImageDbInfo, Integer> dao = getDao(context);
            if (dao == null)
                return null;
            QueryBuilder<VideoCacheImageDbInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<VideoCacheImageDbInfo, Integer> where = queryBuilder.where();
            where.eq("currentUserId", currentUserId);
            where.and();
            where.eq("targetId", targetId);
            loadInfo = dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return loadInfo;
    }

    /**
     * Rejects null input and non-positive user ids with 0; targetId is not range-checked. It
     * returns the row count from the update or the insert.
     */
    public int saveVideoImageCache(Context context, VideoCacheImageDbInfo videoImageInfo) {
        if (videoImageInfo == null)
            return 0;
        if (videoImageInfo.getCurrentUserId() <= 0)
            return 0;
        int createRst = 0;
        try {
            Dao<VideoCacheImageDbInfo, Integer> dao = getDao(context);
            if (dao == null)
                return 0;
            // The lookup uses the same pair that the row is keyed on, so a repeated save for one
            // video rewrites that row instead of adding another.
            VideoCacheImageDbInfo loadInfo = loadVideoCacheImage(context, videoImageInfo.getCurrentUserId(),
                    videoImageInfo.getTargetId());
            if (loadInfo != null) {
                loadInfo.setCurrentUserId(videoImageInfo.getCurrentUserId());
                loadInfo.setTargetId(videoImageInfo.getTargetId());
                // The image path is the value that actually changes, because the user and target
                // ids already match the loaded row.
                loadInfo.setVideoImagePath(videoImageInfo.getVideoImagePath());
                createRst = dao.update(loadInfo);
                LogUtils.i(getClass().getSimpleName() + " update", "返回值-->> " + String.valueOf(createRst));
            } else {
                // The passed object is inserted as given when no row exists for the pair.
                createRst = dao.create(videoImageInfo);
                LogUtils.i(getClass().getSimpleName() + " save", "返回值-->> " + String.valueOf(createRst));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return createRst;
    }

}
