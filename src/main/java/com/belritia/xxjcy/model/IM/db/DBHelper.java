/*
 * Opens the app's SQLite database through OrmLite, creates its three tables on first open, and
 * drops and recreates them when the stored version differs from DATABASE_VERSION. Callers reach
 * the database through the shared helper returned by getHelper and then ask it for a per-table
 * DAO. Each DAO is built on its first request and the same object is returned on later requests to
 * that helper. The manager classes in this package reach their tables only through that
 * getHelper-then-DAO path.
 */
package com.belritia.xxjcy.model.IM.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belritia.xxjcy.model.IM.db.bean.FriendRecommendDbInfo;
import com.belritia.xxjcy.model.IM.db.bean.SearchRecordDbInfo;
import com.belritia.xxjcy.model.IM.db.bean.VideoCacheImageDbInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "XXJCY.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared helper that getHelper creates on its first call; only the first caller's Context
     * reaches the constructor.
     */
    private static DBHelper dbHelper = null;
    /**
     * Cached DAO for the friend-recommendation table, filled on the first call to
     * getFriendRecommendDao.
     */
    private Dao<FriendRecommendDbInfo, Integer> chatDao = null;
    private Dao<SearchRecordDbInfo, Integer> searchDao = null;
    private Dao<VideoCacheImageDbInfo, Integer> videoDao = null;

    public DBHelper(Context context) {
        // Passing null selects the default cursor factory. SQLiteOpenHelper compares
        // DATABASE_VERSION with the version stored in the file to decide whether onCreate or
        // onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs when the database file is first created. An SQLException from any of the three
            // creates stops the remaining ones.
            TableUtils.createTable(connectionSource, FriendRecommendDbInfo.class);
            TableUtils.createTable(connectionSource, SearchRecordDbInfo.class);
            TableUtils.createTable(connectionSource, VideoCacheImageDbInfo.class);
        } catch (SQLException e) {
        }
    }

    // drops all tables and creates them again
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVer, int newVer) {
        try {
            // The true flag ignores errors from tables that do not exist. Every stored row in all
            // three tables is lost on a version change.
            TableUtils.dropTable(connectionSource, FriendRecommendDbInfo.class, true);
            TableUtils.dropTable(connectionSource, SearchRecordDbInfo.class, true);
            TableUtils.dropTable(connectionSource, VideoCacheImageDbInfo.class, true);
            // Rebuilding through onCreate keeps the table list in one place, so adding a table
            // there also covers upgrades.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
        }
    }

    public Dao<FriendRecommendDbInfo, Integer> getFriendRecommendDao() throws SQLException {
        // Built on first use. An SQLException from getDao reaches the caller and leaves the field
        // null, so the next call tries again.
        if (chatDao == null) {
            chatDao = getDao(FriendRecommendDbInfo.class);
        }
        return chatDao;
    }

    public Dao<SearchRecordDbInfo, Integer> getSearchDao() throws SQLException {
        if (searchDao == null) {
            searchDao = getDao(SearchRecordDbInfo.class);
        }
        return searchDao;
    }


    public Dao<VideoCacheImageDbInfo, Integer> getVideoImageDao() throws SQLException {
        if (videoDao == null) {
            videoDao = getDao(VideoCacheImageDbInfo.class);
        }
        return videoDao;
    }

    public static DBHelper getHelper(Context context) {
        // Later calls return this same instance whatever Context they pass.
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }
}
