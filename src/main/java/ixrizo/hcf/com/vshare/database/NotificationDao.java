/*
 * Stores channel notifications in the notification table and tracks unread ones per channel,
 * through the shared DatabaseMgr. addNotification writes each Message with is_read 0, and
 * getUnReadCount and getTotalCount count rows still at 0. updateReadStatus sets is_read on every
 * row of a channel at once. Channel and row ids are joined into the SQL text as quoted values
 * rather than bound as arguments.
 */
package ixrizo.hcf.com.vshare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ixrizo.hcf.com.vshare.firebase.Message;

import java.util.ArrayList;

public class NotificationDao {


    public static final String NOTIFICATION_ID = "id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION_COUNT = "count";
    public static final String IS_READ = "is_read";

    public static final String TABLE_NAME = "notification";
    public static final String[] field = {NOTIFICATION_ID, CHANNEL_ID, TITLE, MESSAGE, NOTIFICATION_COUNT, IS_READ};

    private DatabaseMgr databaseMgr = null;

    private static NotificationDao instance = null;

    /**
     * Built once from the first caller's context; later contexts are ignored.
     */
    public static NotificationDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDao(context);
        }
        return instance;
    }

    private NotificationDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    /**
     * For channel 7 the filter becomes "channel_id='7' AND is_read ='0'". If the query fails and
     * the cursor is null, the exception is caught and 0 is returned.
     */
    public int getUnReadCount(int channel_id) {
        int ret = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM notification where channel_id='" + channel_id + "' AND is_read ='0' ", null);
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
            // Counts unread rows across every channel.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM notification where is_read ='0' ", null);
            ret = cursor.getCount();

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The one row goes through the transactional list insert. The result is its row id, or -1 for
     * a null message.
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
     * Returns the number of rows changed, or 0 when channelId is 0 because no update runs. A
     * failed updateTable returns -1.
     */
    public int updateReadStatus(int isRead, int channelId) {
        int flag = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_READ, isRead);

            if (channelId != 0) {
                flag = databaseMgr.updateTable(TABLE_NAME, values, NotificationDao.CHANNEL_ID + "='" + channelId + "'", null);
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
        return flag;

    }

    /**
     * True only when exactly one row with this id was deleted; a failed delete returns -1 from
     * deleteTableRow and gives false.
     */
    public boolean deleteSubscriber(Long id) {
        int ret = databaseMgr.deleteTableRow(TABLE_NAME, NOTIFICATION_ID + "='" + id + "'", null);
        return ret == 1;
    }

    private ContentValues getContentValueObj(Message notification) {
        ContentValues values = null;
        if (notification != null) {
            values = new ContentValues();
            values.put(CHANNEL_ID, notification.getChannel_id());
            values.put(MESSAGE, notification.getMessage());
            values.put(TITLE, notification.getTitle());
            values.put(NOTIFICATION_COUNT, notification.getCount());
            // New rows always start unread, and the id is left to AUTOINCREMENT.
            values.put(IS_READ, 0);
        }

        return values;
    }
}
