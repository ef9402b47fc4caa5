package com.belritia.arrow.core.buf.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brings an existing table in line with its ORMLite entity during a database upgrade.
 */
public class DatabaseUtil {

    public enum OPERATION_TYPE {
        /**
         * Columns were added to the entity: create the table if it is missing, then add every
         * column the table lacks. Existing rows keep their data.
         */
        ADD
    }

    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource,
                                        Class<T> clazz, OPERATION_TYPE type) throws SQLException {
        // ADD is the only case. A null type throws NullPointerException at the switch.
        switch (type) {
            case ADD:
                addColumns(db, connectionSource, clazz);
                break;
        }
    }

    private static <T> void addColumns(SQLiteDatabase db, ConnectionSource connectionSource,
                                       Class<T> clazz) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, clazz);

        DatabaseType databaseType = connectionSource.getDatabaseType();
        // The TableInfo is built without a DAO. It still yields the table name and field types
        // from the entity's annotations.
        TableInfo<T, Object> tableInfo = new TableInfo<T, Object>(connectionSource, null, clazz);
        String tableName = tableInfo.getTableName();

        StringBuilder escapedName = new StringBuilder();
        databaseType.appendEscapedEntityName(escapedName, tableName);

        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + escapedName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // Names are lowercased, and so are the field names compared below, because SQLite
                // treats column names case-insensitively. For example, an existing "MessageId"
                // matches the field column "messageId", and no ALTER is issued.
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }

        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            // foreign collections have no column; id columns exist since the table was created
            if (fieldType.isForeignCollection() || fieldType.isId() || fieldType.isGeneratedId()
                    || existing.contains(fieldType.getColumnName().toLowerCase())) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE ").append(escapedName).append(" ADD COLUMN ");
            List<String> additionalArgs = new ArrayList<String>();
            List<String> statementsBefore = new ArrayList<String>();
            List<String> statementsAfter = new ArrayList<String>();
            List<String> queriesAfter = new ArrayList<String>();
            // Appends the column name, SQL type and constraints the same way ORMLite writes them
            // in CREATE TABLE.
            databaseType.appendColumnArg(tableName, sb, fieldType, additionalArgs,
                    statementsBefore, statementsAfter, queriesAfter);
            // Each missing column gets its own statement. If one fails, execSQL throws, and
            // columns added before it stay in place unless the caller runs this inside a
            // transaction.
            db.execSQL(sb.toString());
        }
    }
}
