/*
 * Creates the app's SQLite schema: tables for subscribers, channel notifications, chat
 * notifications and phone contacts. Column names come from the DAO constants, so the DAOs' queries
 * match the schema. Every statement is CREATE TABLE IF NOT EXISTS, and onUpgrade just reruns
 * onCreate, so an upgrade only adds missing tables and leaves existing ones, with their rows and
 * columns, as they are. DatabaseMgr builds this helper and opens the database through it.
 */
package ixrizo.hcf.com.vshare.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * DataBase version
     */
    public static final int DB_VERSION = 9;

    /**
     * Context Object
     */
    public Context ctx = null;


    /**
     * The file name comes from DatabaseMgr.DB_NAME. SQLiteOpenHelper calls onUpgrade only when
     * DB_VERSION is higher than the version stored in an existing file.
     */
    public DBHelper(Context context) {
        super(context, DatabaseMgr.DB_NAME, null, DB_VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSubscriberTable(db);
        createNOTIFICATIONTable(db);
        createChatNotificationTable(db);
        createConatctTable(db);

    }

    private void createSubscriberTable(SQLiteDatabase db) {
        // Rows are keyed by the subscriber_id that SubscriberDAO supplies, not by a value SQLite
        // generates.
        String query = "CREATE TABLE IF NOT EXISTS " + TableType.SubscriberTable.getTableName() + " ("
                + SubscriberDAO.SUBSCRIBER_ID + " LONG PRIMARY KEY NOT NULL ON CONFLICT REPLACE, "
                + SubscriberDAO.CHANNEL_ID + " LONG NOT NULL, " +
                SubscriberDAO.NAME + " VARCHAR , " +
                SubscriberDAO.MOBILE + " VARCHAR , " +
                SubscriberDAO.IMAGE + " VARCHAR , " +
                SubscriberDAO.ADDED_ON + " VARCHAR);";
        db.execSQL(query);
    }

    private void createConatctTable(SQLiteDatabase db) {

        // ContactDao never writes id, so AUTOINCREMENT assigns the key of every row.
        String query = "CREATE TABLE IF NOT EXISTS " + TableType.CONTACTTable.getTableName() + " ("
                + ContactDao.CONTACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
                ContactDao.NAME + " VARCHAR , " +
                ContactDao.MOBILE + " VARCHAR , " +
                ContactDao.IS_SELECTED + " VARCHAR);";
        db.execSQL(query);

    }

    private void createNOTIFICATIONTable(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS " + TableType.NOTIFICATIONTable.getTableName() + " ("
                + NotificationDao.NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
                NotificationDao.CHANNEL_ID + " INTEGER NOT NULL, " +
                NotificationDao.MESSAGE + " VARCHAR , " +
                NotificationDao.IS_READ + " INTEGER , " +
                NotificationDao.NOTIFICATION_COUNT + " INTEGER , " +
                NotificationDao.TITLE + " VARCHAR);";
        db.execSQL(query);
    }
    private void createChatNotificationTable(SQLiteDatabase db) {
        // The key column reuses NotificationDao's "id" name, which is the same string as
        // NotificationChatDao.ID. Because firebase_reference is NOT NULL, a message without a
        // reference cannot be stored.
        String query = "CREATE TABLE IF NOT EXISTS " + TableType.NotificationChatTable.getTableName() + " ("
                + NotificationDao.NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
                NotificationChatDao.MESSAGE + " VARCHAR , " +
                NotificationChatDao.IS_READ + " INTEGER , " +
                NotificationChatDao.firebase_reference + " VARCHAR NOT NULL , " +
                NotificationChatDao.NOTIFICATION_COUNT + " INTEGER , " +
                NotificationChatDao.TITLE + " VARCHAR);";
        db.execSQL(query);
    }

    /**
     * Both version numbers are ignored. Since every create uses IF NOT EXISTS, a changed column
     * list in one of the statements above does not reach a table that already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int newer) {
        onCreate(sqLiteDatabase);
    }

}
