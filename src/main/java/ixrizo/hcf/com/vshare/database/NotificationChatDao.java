/*
 * Stores chat notifications grouped by a Firebase reference string and tracks which ones are
 * unread, through the shared DatabaseMgr. addNotification writes each Message with is_read 0, and
 * the count queries count rows still at 0. updateReadStatus changes every row of one reference at
 * once, so that reference's unread count drops to 0 in one call. Queries on the reference bind it
 * as an argument rather than joining it into the SQL.
 */
package ixrizo.hcf.com.vshare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ixrizo.hcf.com.vshare.firebase.Message;

import java.util.ArrayList;

public class NotificationChatDao {


    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION_COUNT = "count";
    public static final String IS_READ = "is_read";
    public static final String firebase_reference = "firebase_reference";

    public static final String TABLE_NAME = "notificationchat";
    public static final String[] field = {ID,  TITLE, MESSAGE, NOTIFICATION_COUNT, IS_READ, firebase_reference};

    private DatabaseMgr databaseMgr = null;

    private static NotificationChatDao instance = null;

    /**
     * Built once from the first caller's context; the DatabaseMgr it holds is also a single shared
     * instance.
     */
    public static NotificationChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationChatDao(context);
        }
        return instance;
    }

    private NotificationChatDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    /**
     * Counts unread rows for one reference. If rawQuery returns null, the resulting
     * NullPointerException is caught and 0 is returned.
     */
    public int getUnReadCount(String Id) {
        int ret = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM notificationchat where firebase_reference=? AND is_read ='0' ", new String[]{Id});
            ret = cursor.getCount();

            cursor.close();

        } catch (Exception e) {
           e.printStackTrace();
        }

        return ret;
    }

    public int getTotalCount()
    {
        int ret = 0;
        try {
            // Counts unread rows across every reference.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM notificationchat where is_read ='0' ", null);
            ret = cursor.getCount();

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The one row goes through the list form of insertInDB, so it is written inside a transaction
     * and its new row id is returned; a null message gives -1.
     */
    public long addNotification(Message channellist) {

        ArrayList<ContentValues> contentValues = null;

        if (channellist != null) {
            contentValues = new ArrayList<>();
            contentValues.add(getContentValueObj(channellist));
        }

        return databaseMgr.insertInDB(TABLE_NAME, contentValues);
    }

    /**
     * Every row with this reference gets the new value. For example, updateReadStatus(1, ref)
     * after three messages for ref returns 3 and makes getUnReadCount(ref) 0. A null reference
     * returns 0 without updating, and a failed update returns -1.
     */
    public int updateReadStatus(int isRead, String reference) {
        int flag = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, isRead);

            if (reference != null) {
                flag = databaseMgr.updateTable(TABLE_NAME, values, NotificationChatDao.firebase_reference + "=?", new String[]{reference});
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
        return flag;

    }

    /**
     * True only when exactly one row with this id was deleted; a missing id or a failed delete
     * gives false.
     */
    public boolean deleteSubscriber(Long id) {
        int ret = databaseMgr.deleteTableRow(TABLE_NAME, ID + "='" + id + "'", null);
        return ret == 1;
    }

    private ContentValues getContentValueObj(Message notification) {
        ContentValues values = null;
        if (notification != null) {
            values = new ContentValues();
            values.put(MESSAGE, notification.getMessage());
            values.put(TITLE, notification.getTitle());
            values.put(NOTIFICATION_COUNT, notification.getCount());
            // New notifications always start unread. No id is written, so the table's
            // AUTOINCREMENT supplies it.
            values.put(IS_READ, 0);
            values.put(NotificationChatDao.firebase_reference,notification.getFirebase_reference());
        }

        return values;
    }
}
