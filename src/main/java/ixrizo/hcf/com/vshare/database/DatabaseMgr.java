package ixrizo.hcf.com.vshare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Process-wide holder of the open database. All DAOs reach SQLite through it.
 */
public class DatabaseMgr {

    /**
     * This is the reference of DatabaseMgr
     */

    private static DatabaseMgr dbObj = null;

    /**
     * Database Name
     */
    public static String DB_NAME = "mbdb2.pk";

    /**
     * Tag use for logging
     */
    private String TAG = "Database";

    /**
     * Instance of Logger
     */
    private Logger logger = null;

    /**
     * context
     */
    private Context context = null;

    /**
     * Reference of SqLiteDataBase
     */
    public SQLiteDatabase sqLiteDb = null;
    /**
     * Handle from getReadableDatabase. Every method in this class uses sqLiteDb instead.
     */
    public SQLiteDatabase sqLiteDbRO = null;

    private DatabaseMgr() {
    }

    /**
     * Created lazily and not synchronized. Only the first context is used. If that context is
     * null, init stops early and the cached instance has no open handles.
     */
    public static DatabaseMgr getInstance(Context context) {

        if (dbObj == null) {
            dbObj = new DatabaseMgr();
            // A null logger makes init build its own Logger tagged "Database".
            dbObj.init(context, null);
        }

        return dbObj;

    }

    /**
     * This method is use to initialize the Database
     *
     * @param context This is the context object
     * @param l       This is the logger object
     * @return TRUE if initialization successful othewise FALSE
     */
    private boolean init(Context context, Logger l) {
        if (context == null) {
            return false;
        }

        if (l == null) {
            logger = new Logger(TAG);
        } else {
            logger = l;
        }

        this.context = context;

        createDatabase();

        if (Logger.IS_INTERNAL_RELEASE) {
            logger.debug("init() : initialized successfully ");
        }
        return true;

    }

    /**
     * This method opens the writable and read-only database handles, creating the database if not present
     *
     * @return always TRUE
     */
    private boolean createDatabase() {

        if (Logger.IS_INTERNAL_RELEASE) {
            logger.debug("creating db");
        }
        DBHelper dbHelper = new DBHelper(context);
        // Opening the writable handle is what runs DBHelper.onCreate or onUpgrade when needed.
        sqLiteDb = dbHelper.getWritableDatabase();
        sqLiteDbRO = dbHelper.getReadableDatabase();
        sqLiteDb.setPageSize(4096);

        return true;
    }

    /**
     * This method is use to insert the data in database
     *
     * @param tableName     name of the table
     * @param contentValues Array list of the data
     * @return row id of the last inserted row, 0 if a null entry is met, -1 otherwise
     */
    public long insertInDB(String tableName, ArrayList<ContentValues> contentValues) {
        long retCode = -1;
        if (contentValues != null) {
            try {

                dbObj.sqLiteDb.beginTransaction();
                for (ContentValues contactValue : contentValues) {

                    // Returning here still runs finally, which commits the rows already inserted.
                    if (contactValue == null)
                        return 0;
                    try {
                        retCode = dbObj.sqLiteDb.insert(tableName, null, contactValue);
                    } catch (Exception e) {
                        Log.v("insertInDB()", "Exception is : " + e);
                    }
                }
            } catch (Exception e) {
                Log.v("insertInDB()", "Exception is : " + e);
            } finally {
                dbObj.sqLiteDb.setTransactionSuccessful();
                dbObj.sqLiteDb.endTransaction();
            }

        }
        return retCode;
    }

    /**
     * CONFLICT_REPLACE drops any row with the same key before inserting. Exceptions are swallowed
     * and give -1.
     */
    public long insertInDB(String tableName, ContentValues contentValues) {
        long retCode = -1;
        if (contentValues != null) {

            try {

                retCode = dbObj.sqLiteDb.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {

            }

        }
        return retCode;
    }

    /**
     * This method is use to insert data into database
     *
     * @param tableType     This the reference of TableType
     * @param contentValues ContentValue List
     * @return number of row insert in the database
     */
    public int insertIntoDBForGroup(TableType tableType, ContentValues[] contentValues) {
        int numberOfRowInsert = 0;
        if (contentValues != null) {
            try {

                dbObj.sqLiteDb.beginTransaction();
                for (ContentValues contactValue : contentValues) {

                    if (contactValue == null)
                        return 0;
                    try {
                        // insert gives -1, without throwing, for a row a constraint refuses.
                        if (sqLiteDb.insert(tableType.getTableName(), null, contactValue) != -1)
                            numberOfRowInsert++;
                    } catch (Exception e) {
                        if (Logger.IS_INTERNAL_RELEASE) {
                            logger.error("Databse::insertInDB:: exception:: " + " " + e);
                        }
                    }
                }
            } finally {
                dbObj.sqLiteDb.setTransactionSuccessful();
                dbObj.sqLiteDb.endTransaction();

            }

        }
        return numberOfRowInsert;

    }

    /**
     * This is method is use to make a query in database table
     *
     * @param tableName     name of the table
     * @param columns       An array of String contains the column need to be extracted from table
     * @param selection     Contains the projection value
     * @param selectionArgs Contains the argument value
     * @param groupBy       Up to which value need to group by
     * @param having        FILTERATION of group
     * @param orderBy       Order by column
     * @return Cursor Object
     */
    public Cursor queryTable(String tableName, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy) {
        // Returns null when the query throws, so callers must check for null before reading.
        Cursor cur = null;
        int i = 0;
        try {

            cur = dbObj.sqLiteDb.query(tableName, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
        } catch (Exception e) {
            logger.fatal("queryTable() : Exception is : " + e);

            if (i != 0) {
                if (!cur.isClosed()) {
                    cur.close();
                }
            }
            cur = null;
        }

        return cur;
    }

    /**
     * This method is use to update data in table
     *
     * @param tableName   name of the table
     * @param val         ContentValue data type
     * @param whereClause where value for column
     * @param whereArgs   This is the array values for where column
     * @return number of rows updated, -1 on failure
     */
    public int updateTable(String tableName, ContentValues val, String whereClause,
                           String whereArgs[]) {
        // The update outcome is -1 when it throws and 0 when no row matched.
        int rsult = -1;
        try {

            rsult = dbObj.sqLiteDb.update(tableName, val, whereClause, whereArgs);
        } catch (Exception e) {
            logger.fatal("updateTable() : Exception is : " + e);
        }

        return rsult;
    }

    /**
     * Each entry of args binds to a ? in the query, in order. Returns null when the query throws.
     */
    public Cursor rawQuery(String query, String[] args) {

        Cursor cur = null;
        int i = 0;
        try {
            cur = dbObj.sqLiteDb.rawQuery(query, args);
        } catch (Exception e) {
            e.printStackTrace();

            logger.fatal("rawQuery() : Exception is : " + e);

            if (i != 0) {
                if (!cur.isClosed()) {
                    cur.close();
                }
            }
            cur = null;
        }

        return cur;

    }

    /**
     * This method is use to delete row from the table
     *
     * @param tableName   name of the table
     * @param whereClause This is the condition value
     * @param whereArgs   ARGUMENT VALUES
     * @return number of rows deleted, -1 on failure
     */
    public int deleteTableRow(String tableName, String whereClause, String[] whereArgs) {
        int retCode = -1;
        try {
            retCode = dbObj.sqLiteDb.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            if (Logger.IS_INTERNAL_RELEASE) {
                logger.error("deleteTableRow() : Exception is : " + e);
            }
        }

        return retCode;
    }

    /**
     * Deletes every row and then the table's sqlite_sequence entry, so the next AUTOINCREMENT id
     * starts at 1. Failures are only printed.
     */
    public void clearDbTable(String tableName) {

        try {
            dbObj.sqLiteDb.execSQL("DELETE FROM " + tableName);
            dbObj.sqLiteDb.execSQL("DELETE FROM sqlite_sequence WHERE  name='" + tableName + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
