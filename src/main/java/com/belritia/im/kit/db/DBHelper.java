package com.belritia.im.kit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belritia.im.kit.db.bean.ChatBGImageDbInfo;
import com.belritia.im.kit.db.bean.ReceivePushDBInfo;
import com.belritia.im.kit.db.bean.SearchRecordDbInfo;
import com.belritia.im.kit.db.bean.VideoCacheImageDbInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database helper which creates and upgrades the database and provides the DAOs
 * for the app.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private final static String DATABASE_NAME = "beingchat.db";
	/**
	 * Raising this runs onUpgrade, which drops and recreates every table, so all stored rows are
	 * lost.
	 */
	private final static int DATABASE_VERSION = 1;

	/**
	 * 保存搜索记录
	 */
	private Dao<SearchRecordDbInfo, Integer> searchDao = null;

	/**
	 * 保存当前用户的聊天背景图片
	 */
	private Dao<ChatBGImageDbInfo, Integer> chatBgImageDao = null;

	private Dao<VideoCacheImageDbInfo, Integer> videoDao = null;


	private Dao<ReceivePushDBInfo, Integer> receiverPushDao = null;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Usually you should
	 * call createTable statements here to create the tables that will store
	 * your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		try {
			// Each entity created here is also dropped in onUpgrade. Keep the two lists matching.
			TableUtils.createTable(connectionSource, SearchRecordDbInfo.class);
			TableUtils.createTable(connectionSource, ChatBGImageDbInfo.class);
			TableUtils.createTable(connectionSource, VideoCacheImageDbInfo.class);
			TableUtils.createTable(connectionSource, ReceivePushDBInfo.class);
		} catch (SQLException e) {
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. This allows you to adjust the various data to match the
	 * new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// Passing true means a missing table does not fail the drop.
			TableUtils.dropTable(connectionSource, SearchRecordDbInfo.class, true);
			TableUtils.dropTable(connectionSource, ChatBGImageDbInfo.class, true);
			TableUtils.dropTable(connectionSource, VideoCacheImageDbInfo.class, true);
			TableUtils.dropTable(connectionSource, ReceivePushDBInfo.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(sqliteDatabase, connectionSource);
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the Database Access Object (DAO) for the search record class. It will
	 * create it or just give the cached value.
	 */
	public Dao<SearchRecordDbInfo, Integer> getSearchDao() throws SQLException {
		// DAOs are built on first use and cached for the helper's lifetime.
		if (searchDao == null) {
			searchDao = getDao(SearchRecordDbInfo.class);
		}
		return searchDao;
	}

	public Dao<ChatBGImageDbInfo, Integer> getChatBgImageDao() throws SQLException {
		if (chatBgImageDao == null) {
			chatBgImageDao = getDao(ChatBGImageDbInfo.class);
		}
		return chatBgImageDao;
	}

	public Dao<VideoCacheImageDbInfo, Integer> getVideoImageDao() throws SQLException {
		if (videoDao == null) {
			videoDao = getDao(VideoCacheImageDbInfo.class);
		}
		return videoDao;
	}


	public Dao<ReceivePushDBInfo, Integer> getReceivePushDao() throws SQLException {
		if (receiverPushDao == null) {
			receiverPushDao = getDao(ReceivePushDBInfo.class);
		}
		return receiverPushDao;
	}

	private static DBHelper dbHelper = null;

	/**
	 * One helper per process. The context from the first call is kept and later ones are ignored.
	 */
	public static DBHelper getHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}

		return dbHelper;
	}
}
