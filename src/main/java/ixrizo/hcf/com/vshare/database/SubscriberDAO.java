/*
 * Keeps channel subscribers in the subscriber table through the shared DatabaseMgr, keyed by the
 * subscriber_id each Subscriber carries. Writes store subscriber_id, channel_id and mobile.
 * getSubscribers filters by channel and rebuilds each Subscriber with only its mobile number, so
 * the other fields of a returned object are never filled from the table.
 */
package ixrizo.hcf.com.vshare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ixrizo.hcf.com.vshare.datamodels.Subscriber;

import java.util.ArrayList;

public class SubscriberDAO {


    public static final String SUBSCRIBER_ID = "subscriber_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String NAME = "name";

    public static final String MOBILE = "mobile";
    public static final String IMAGE = "image";
    public static final String ADDED_ON = "added_on";



    public static final String TABLE_NAME = "subscriber";
    public static final String[] field = {SUBSCRIBER_ID, CHANNEL_ID, NAME,  MOBILE,IMAGE,ADDED_ON};
    private DatabaseMgr databaseMgr = null;

    private static SubscriberDAO instance = null;

    /**
     * Built once from the first caller's context; later contexts are ignored.
     */
    public static SubscriberDAO getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriberDAO(context);
        }
        return instance;
    }

    private SubscriberDAO(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    /**
     * Writes the whole list in one transaction and returns the last inserted row id, or -1 for a
     * null list. Insertion stops with 0 at the first null subscriber, and the rows already
     * inserted are still committed.
     */
    public long addUpdateSubscribers(ArrayList<Subscriber> arrayList) {

        ArrayList<ContentValues> contentValues = null;
        if (arrayList != null) {
            contentValues = new ArrayList<ContentValues>();
            for (Subscriber subscriber : arrayList) {
                contentValues.add(getContentValueObj(subscriber));
            }
        }

        return databaseMgr.insertInDB(TABLE_NAME, contentValues);


    }

    /**
     * Inserts with replace-on-conflict, so a subscriber whose subscriber_id is already stored
     * replaces that row instead of being rejected.
     */
    public long addUpdateSubscriber(Subscriber subscriber) {

        return databaseMgr.insertInDB(TABLE_NAME, getContentValueObj(subscriber));

    }

    public ArrayList<Subscriber> getSubscribers(Long id) {
        // NotificationDao.CHANNEL_ID is the same "channel_id" string as this class's CHANNEL_ID,
        // so the filter applies to this table; an id of 12 gives "channel_id='12'".
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field, NotificationDao.CHANNEL_ID+"='"+id+"'", null, null, null, null);
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Subscriber> res = new ArrayList<Subscriber>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getSubscriberObj(c));
            c.moveToNext();
        }
        c.close();
        return res;

    }

    /**
     * True only when exactly one row with this subscriber_id was removed.
     */
    public boolean deleteSubscriber(Long id) {
        int ret = databaseMgr.deleteTableRow(TABLE_NAME, SUBSCRIBER_ID + "='" + id + "'", null);
        return ret == 1;
    }

    /**
     * Only subscriber_id, channel_id and mobile are written.
     */
    private ContentValues getContentValueObj(Subscriber subscriber) {
        ContentValues values = null;

        if (subscriber != null) {
            values = new ContentValues();
            values.put(SUBSCRIBER_ID, subscriber.getSubscriber_id());
            values.put(CHANNEL_ID, subscriber.getChannel_id());
            values.put(MOBILE, subscriber.getMobile());
        }

        return values;
    }

    private Subscriber getSubscriberObj(Cursor c) {


        Subscriber subscriber = new Subscriber();
        subscriber.setMobile(c.getString(c.getColumnIndex(MOBILE)));

        return subscriber;
    }


}
