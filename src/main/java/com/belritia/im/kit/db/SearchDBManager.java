/*
 * Keeps a per-user history of searched targets, users or groups, in the ORMLite table reached
 * through DBHelper. Records are keyed by current user, target id and a group flag. saveAndUpdate
 * reads the user's whole list through loadSearchRecordList, then updates the record with the same
 * target and flag or inserts a new one.
 */
package com.belritia.im.kit.db;

import android.content.Context;

import com.belritia.im.kit.db.bean.SearchRecordDbInfo;
import com.belritia.im.kit.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchDBManager {

	private static SearchDBManager inst = new SearchDBManager();

	public static SearchDBManager instance() {
		return inst;
	}

	private SearchDBManager() {
	}

	/**
	 * Returns null when DBHelper fails to provide the DAO, after printing the SQLException.
	 */
	private Dao<SearchRecordDbInfo, Integer> getDao(Context context) {
		Dao<SearchRecordDbInfo, Integer> dao = null;
		try {
			DBHelper helper = DBHelper.getHelper(context);
			dao = helper.getSearchDao();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return dao;
	}

	/**
	 * 获取已有的记录(群组和单聊)
	 * 
	 * @param context
	 * @param currentUserId
	 * @return
	 */
	public List<SearchRecordDbInfo> loadSearchRecordList(Context context, int currentUserId){
		// Returns every record of currentUserId, and an empty list instead of null when the query
		// throws SQLException.
		List<SearchRecordDbInfo> list = null;
		try {
			Dao<SearchRecordDbInfo, Integer> dao = getDao(context);
			QueryBuilder<SearchRecordDbInfo, Integer> qb = dao.queryBuilder();
			Where<SearchRecordDbInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			list = dao.query(qb.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			list = new ArrayList<SearchRecordDbInfo>();
		}
		return list;
	}

	/**
	 * 获取已有的一次搜索记录
	 * 
	 * @param context
	 * @param currentUserId
	 * @param tatgetId
	 * @return
	 */
	public SearchRecordDbInfo loadOnceSearch(Context context, int currentUserId, int tatgetId){
		// Matches only currentUserId and targetId, not the group flag, so a user and a group
		// sharing an id give whichever row comes first; null when nothing matches or the query
		// fails.
		SearchRecordDbInfo info = null;
		try {
			Dao<SearchRecordDbInfo, Integer> dao = getDao(context);
			QueryBuilder<SearchRecordDbInfo, Integer> qb = dao.queryBuilder();
			Where<SearchRecordDbInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			where.eq("targetId", tatgetId);
			info = dao.queryForFirst(qb.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * search info save and update
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public int saveAndUpdate(Context context, SearchRecordDbInfo info) {
		if (info == null) {
			return 0;
		}
		// Both the current user id and the target id must be positive; otherwise nothing is
		// written and 0 is returned.
		if (info.getCurrentUserId() <= 0) {
			return 0;
		}
		if (info.getTargetId() <= 0) {
			return 0;
		}
		int result = 0;
		Dao<SearchRecordDbInfo, Integer> dao;
		try {
			dao = getDao(context);
			SearchRecordDbInfo dbInfo = null;
			// A match needs the same target id and the same group flag: target 5 as a user and
			// target 5 as a group are separate records.
			for (SearchRecordDbInfo record : loadSearchRecordList(context, info.getCurrentUserId())) {
				if (record.getTargetId() == info.getTargetId() && record.isGroup() == info.isGroup()) {
					dbInfo = record;
					break;
				}
			}
			if (dbInfo != null&&dbInfo.isGroup()==info.isGroup()) {
				// Only the display name and icon are refreshed on an existing record; its keys
				// stay as stored.
				dbInfo.setTargetname(info.getTargetname());
				dbInfo.setTargeticon(info.getTargeticon());
				result = dao.update(dbInfo);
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

}
