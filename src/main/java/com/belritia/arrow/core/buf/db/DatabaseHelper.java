/*
 * ORMLite SQLite helper for the local database: it creates seven entity tables, upgrades by adding
 * SessionInfo columns and then creating any missing tables, and hands out one lazily built DAO per
 * entity. Callers get a single process-wide helper through getHelper, which caches what
 * OpenHelperManager returns. release() clears the DAO caches, releases the helper and clears the
 * cached instance, so the next getHelper call builds a new helper. appID is only used in log text
 * here.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.message.MessageDbInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String JISHOU_APPID="520";
	private static String appID = "";

	/**
	 * A value equal to JISHOU_APPID is ignored and the previous appID stays; any other value,
	 * including null, replaces it.
	 */
	public static void setAppID(String appID) {
		if(!JISHOU_APPID.equals(appID)){
			DatabaseHelper.appID=appID;
		}
	}

	private static final String DATABASE_NAME = "arrowim.db";
	/**
	 * SQLiteOpenHelper compares this number with the stored one and calls onUpgrade with both when
	 * it is higher.
	 */
	private static final int DATABASE_VERSION = 173;

	/**
	 * Each DAO field is filled on first use by its getter and set back to null by release(), so
	 * the next getter call asks getDao again.
	 */
	private Dao<ChatInfo, Integer> chatDao = null;
	private Dao<SessionInfo, Integer> sessionDao = null;
	private Dao<NotifyInfo, Integer> notifyDao = null;

	private Dao<UserDbInfo, Integer> userDbInfoDao = null;
	private Dao<GroupDbInfo, Integer> groupDbInfoDao = null;
	private Dao<MessageDbInfo, Integer> messageDbInfoDao = null;
	private Dao<GroupUserRelationDbInfo, Integer> relationDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.e("112",new ArrowIMConfig(context).getAppId()+"DatabaseHelper");
		Log.e("112",new ArrowIMConfig(context).getUserId()+"DatabaseHelper");
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		// Used to create the tables
		try {
			// The "if not exists" form lets onUpgrade call onCreate again on a database whose
			// tables are already present.
			TableUtils.createTableIfNotExists(connectionSource, ChatInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, SessionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, NotifyInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, UserDbInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupDbInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, MessageDbInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, GroupUserRelationDbInfo.class);
		} catch (SQLException e) {
			// A failure is only logged, so the helper still opens and tables after the failing one
			// may not exist.
			ArrowImLog.e(DatabaseHelper.class.getName(),
					"Unable to create datbases" + e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVer, int newVer) {

		try {
			// The same steps run for every oldVer and newVer: SessionInfo is brought up to date
			// with ADD, then onCreate adds any table still missing.
			DatabaseUtil.upgradeTable(db, connectionSource,
					SessionInfo.class, DatabaseUtil.OPERATION_TYPE.ADD);
			onCreate(db, connectionSource);// 创建未建立的数据表

		} catch (Exception e) {
			// Any exception is logged and swallowed, so the database opens with whatever schema
			// the upgrade reached.
			ArrowImLog.e(DatabaseHelper.class.getName(),
					"Unable to upgrade database from version " + oldVer + " to new " + newVer + e);
		}
	}

	public Dao<ChatInfo, Integer> getChatDao() throws SQLException {
		if (chatDao == null) {
			chatDao = getDao(ChatInfo.class);
		}
		return chatDao;
	}

	public Dao<SessionInfo, Integer> getSessionDao() throws SQLException {
		if (sessionDao == null) {
			sessionDao = getDao(SessionInfo.class);
		}
		return sessionDao;
	}

	public Dao<NotifyInfo, Integer> getNotifyDao() throws SQLException {
		if (notifyDao == null) {
			notifyDao = getDao(NotifyInfo.class);
		}
		return notifyDao;
	}

	public Dao<UserDbInfo, Integer> getUserDbInfoDao() throws SQLException {
		if (userDbInfoDao == null) {
			userDbInfoDao = getDao(UserDbInfo.class);
		}
		return userDbInfoDao;
	}

	public Dao<GroupDbInfo, Integer> getGroupDbInfoDao() throws SQLException {
		if (groupDbInfoDao == null) {
			groupDbInfoDao = getDao(GroupDbInfo.class);
		}
		return groupDbInfoDao;
	}

	public Dao<MessageDbInfo, Integer> getMessageDao() throws SQLException {
		if (messageDbInfoDao == null) {
			messageDbInfoDao = getDao(MessageDbInfo.class);
		}
		return messageDbInfoDao;
	}

	public Dao<GroupUserRelationDbInfo, Integer> getRelationDao() throws SQLException {
		if (relationDao == null) {
			relationDao = getDao(GroupUserRelationDbInfo.class);
		}
		return relationDao;
	}

	/**
	 * 获取DatabaseHelper对象,需要在使用数据库之前调用,并且在所有对数据库操作完毕之后要释放资源,调用realease()方法
	 */
	private static DatabaseHelper databaseHelper = null;

	/**
	 * OpenHelperManager counts its users, but it is asked only when no helper is cached, so one
	 * count is taken per cached helper and release() gives it back once.
	 */
	public synchronized static DatabaseHelper getHelper(Context context) {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager
					.getHelper(context, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// dao置空
		chatDao = null;
		sessionDao = null;
		notifyDao = null;
		userDbInfoDao = null;
		groupDbInfoDao = null;
		messageDbInfoDao = null;
		relationDao = null;
		
		

		Log.e("112",appID+"databaseHelper释放release");		
		// Uses the same class lock as the static synchronized getHelper, so a concurrent getHelper
		// cannot see the release half done.
		synchronized (DatabaseHelper.class) {
			OpenHelperManager.releaseHelper();// 释放连接
			databaseHelper = null;// DatabaseHelper置空
		}
		System.gc();
	}

	@Override
	public void close() {
		Log.e("112",appID+"databaseHelper释放");		
		Log.e("112",appID+"databaseHelper释放2");		
		// super.close() does the closing; the log lines around it only mark progress with the
		// current appID.
		super.close();
		Log.e("112",appID+"databaseHelper释放3");		
	}

}
