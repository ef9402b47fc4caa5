/*
 * Stores one chat background choice per signed-in user and conversation in the ORMLite table
 * reached through DBHelper. A single eager instance is shared. saveChatBgImage calls
 * loadChatBgImage with the same keys, then updates the row it finds or inserts the new one, so
 * repeated saves for one conversation keep one row.
 */
package com.belritia.im.kit.db;

import android.content.Context;
import android.util.Log;

import com.belritia.im.kit.db.bean.ChatBGImageDbInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class ChatBGImageDBManager {
	private static ChatBGImageDBManager inst = new ChatBGImageDBManager();

	public static ChatBGImageDBManager instance() {
		return inst;
	}

	/**
	 * Returns null when DBHelper fails to provide the DAO; the SQLException is only printed.
	 */
	private Dao<ChatBGImageDbInfo, Integer> getDao(Context context) {
		Dao<ChatBGImageDbInfo, Integer> dao = null;
		try {
			DBHelper helper = DBHelper.getHelper(context);
			dao = helper.getChatBgImageDao();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return dao;
	}

	/**
	 * 
	 * @param context
	 * @param currentUserId
	 * @param userId
	 * @param groupId
	 *            当groupId为零时,判断为单聊,取目标userId为条件;否则就为群聊,取groupId为条件取出背景
	 * @return
	 */
	public ChatBGImageDbInfo loadChatBgImage(Context context, int currentUserId, int userId, int groupId) {
		Dao<ChatBGImageDbInfo, Integer> dao;
		try {
			dao = getDao(context);
			QueryBuilder<ChatBGImageDbInfo, Integer> qb = dao.queryBuilder();
			Where<ChatBGImageDbInfo, Integer> where = qb.where();
			where.eq("currentUserId", currentUserId);
			where.and();
			// Example: groupId 0 with userId 42 matches rows with userId 42, while groupId 7
			// matches rows with groupId 7 whatever their userId.
			if (groupId == 0) {
				// 单聊;
				where.eq("userId", userId);
			} else {
				// 群聊
				where.eq("groupId", groupId);
			}
			PreparedQuery<ChatBGImageDbInfo> preparedQuery = qb.prepare();

			// First matching row, or null when none match; a SQLException also yields null.
			return dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * chat background save and update
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public int saveChatBgImage(Context context, ChatBGImageDbInfo info) {
		if (info == null) {
			return 0;
		}
		// Rows need a positive current user id; otherwise nothing is written and 0 is returned.
		if (info.getCurrentUserId() <= 0) {
			return 0;
		}
		int result = 0;
		Dao<ChatBGImageDbInfo, Integer> dao;
		try {
			dao = getDao(context);

			ChatBGImageDbInfo chatBGImage = loadChatBgImage(context, info.getCurrentUserId(), info.getUserId(), info.getGroupId());
			if (chatBGImage != null) {// update
				// Copies the new values onto the loaded row, so the update changes that stored row
				// instead of inserting a second one.
				chatBGImage.setCurrentUserId(info.getCurrentUserId());
				chatBGImage.setUserId(info.getUserId());
				chatBGImage.setGroupId(info.getGroupId());
				chatBGImage.setChatBgImagePath(info.getChatBgImagePath());
				chatBGImage.setChooiseDefaultBg(info.isChooiseDefaultBg());
				result = dao.update(chatBGImage);
				Log.i(this.getClass().getSimpleName() + " update", "返回值-->> " + result);
			} else {// save
				result = dao.create(info);
				Log.i(this.getClass().getSimpleName() + " save", "返回值-->> " + result);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	private ChatBGImageDBManager() {
	}
}
