/*
 * Caches, per current user and target id, the path of an image for a video in the ORMLite table
 * reached through DBHelper. saveVideoImageCache looks up the row with loadVideoCacheImage using
 * the same keys. It updates that row's path if found and inserts the given object otherwise, so
 * each user and target pair keeps one row.
 */
package com.belritia.im.kit.db;

import android.content.Context;

import com.belritia.im.kit.db.bean.VideoCacheImageDbInfo;
import com.belritia.im.kit.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class VideoImageCacheDBManager {

	private static VideoImageCacheDBManager inst = new VideoImageCacheDBManager();

	public static VideoImageCacheDBManager instance() {
		return inst;
	}

	/**
	 * Null when DBHelper cannot supply the DAO; both public methods then return their empty value.
	 */
	private Dao<VideoCacheImageDbInfo, Integer> getDao(Context context) {
		Dao<VideoCacheImageDbInfo, Integer> dao = null;
		try {
			DBHelper helper = DBHelper.getHelper(context);
			dao = helper.getVideoImageDao();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return dao;
	}

	/**
	 * 
	 * @param context
	 * @param currentUserId
	 * @param targetId
	 * @return
	 */
	public VideoCacheImageDbInfo loadVideoCacheImage(Context context, int currentUserId, long targetId) {
		Dao<VideoCacheImageDbInfo, Integer> dao;
		VideoCacheImageDbInfo result = null;
		try {
			dao = getDao(context);
			// No DAO means no lookup: the method returns null, as when no row matches.
			if (dao == null)
				return null;
			QueryBuilder<VideoCacheImageDbInfo, Integer> qb = dao.queryBuilder();
			Where<VideoCacheImageDbInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("targetId", targetId);
			PreparedQuery<VideoCacheImageDbInfo> preparedQuery = qb.prepare();
			// First row with matching currentUserId and targetId, or null; a SQLException also
			// gives null.
			result = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public int saveVideoImageCache(Context context, VideoCacheImageDbInfo info) {
		if (info == null) {
			return 0;
		}
		// Rows need a positive current user id; anything else returns 0 without writing.
		if (info.getCurrentUserId() <= 0) {
			return 0;
		}
		int result = 0;
		Dao<VideoCacheImageDbInfo, Integer> dao;
		try {
			dao = getDao(context);
			if (dao == null)
				return 0;
			VideoCacheImageDbInfo chatBgimgDbInfo = loadVideoCacheImage(context, info.getCurrentUserId(), info.getTargetId());
			if (chatBgimgDbInfo != null) {// update
				// Overwrites the stored path on the loaded row, so the update changes that row
				// instead of adding another.
				chatBgimgDbInfo.setCurrentUserId(info.getCurrentUserId());
				chatBgimgDbInfo.setTargetId(info.getTargetId());
				chatBgimgDbInfo.setVideoImagePath(info.getVideoImagePath());
				result = dao.update(chatBgimgDbInfo);
				LogUtils.i(this.getClass().getSimpleName() + " update", "返回值-->> " + result);
			} else {// save
				result = dao.create(info);
				LogUtils.i(this.getClass().getSimpleName() + " save", "返回值-->> " + result);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	private VideoImageCacheDBManager() {
	}
}
