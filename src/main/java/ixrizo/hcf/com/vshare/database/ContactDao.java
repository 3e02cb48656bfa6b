/*
 * Stores phone contacts in the phonecontact table and reads them back as Contact objects, through
 * the shared DatabaseMgr. Writes carry only name and mobile, so each new row gets its id from the
 * table. A new row has no is_selected value until updateSelectedStatus sets one, and
 * getSelectedSubscribers returns only rows marked 'YES'. Reads copy name and mobile back into each
 * Contact, so callers never see a row's id or selection flag.
 */
package ixrizo.hcf.com.vshare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ixrizo.hcf.com.vshare.datamodels.Contact;

import java.util.ArrayList;

public class ContactDao {

    public static final String TABLE_NAME = "phonecontact";
    public static final String CONTACT_ID = "id";
    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    public static final String IS_SELECTED = "is_selected";


    public static final String[] field = {CONTACT_ID, NAME, MOBILE, IS_SELECTED};
    private DatabaseMgr databaseMgr = null;

    private static ContactDao instance = null;

    /**
     * The first caller's context builds the single instance; contexts passed on later calls are
     * ignored.
     */
    public static ContactDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDao(context);
        }
        return instance;
    }

    private ContactDao(Context ctx) {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    /**
     * Each contact becomes one ContentValues, and the whole list is written in one transaction;
     * the result is the row id of the last insert. A null list gives -1. A null contact makes
     * insertInDB return 0 at that entry, and the rows inserted before it are still committed.
     */
    public long addUpdateSubscribers(ArrayList<Contact> arrayList) {

        ArrayList<ContentValues> contentValues = null;
        if (arrayList != null) {
            contentValues = new ArrayList<ContentValues>();
            for (Contact subscriber : arrayList) {
                contentValues.add(getContentValueObj(subscriber));
            }
        }

        return databaseMgr.insertInDB(TABLE_NAME, contentValues);


    }

    /**
     * Uses the single-row insertInDB, which inserts with replace-on-conflict; a null contact gives
     * -1.
     */
    public long addUpdateSubscriber(Contact subscriber) {

        return databaseMgr.insertInDB(TABLE_NAME, getContentValueObj(subscriber));

    }

    /**
     * Only rows whose is_selected is exactly 'YES' match, so rows never passed to
     * updateSelectedStatus are left out.
     */
    public ArrayList<Contact> getSelectedSubscribers() {
        Cursor c = databaseMgr.rawQuery("SELECT * FROM phonecontact where is_selected='YES' ", null);

        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Contact> res = new ArrayList<Contact>();
        // The loop runs getCount times instead of testing moveToNext, so an empty result gives an
        // empty list.
        for (int i = 0; i < rowCount; i++) {
            res.add(getSubscriberObj(c));
            c.moveToNext();
        }
        c.close();
        return res;

    }

    public ArrayList<Contact> getSubscribers() {
        Cursor c = databaseMgr.rawQuery("SELECT * FROM phonecontact", null);

        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Contact> res = new ArrayList<Contact>();
        for (int i = 0; i < rowCount; i++) {
            res.add(getSubscriberObj(c));
            c.moveToNext();
        }
        c.close();
        return res;

    }

    /**
     * Returns the number of rows changed, e.g. 1 for updateSelectedStatus("YES", 5) when row 5
     * exists. An id of 0 returns 0 because no update runs, and a failed updateTable returns -1.
     */
    public int updateSelectedStatus(String isChecked, int id) {
        int flag = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(IS_SELECTED, isChecked);

            if (id != 0) {
                   flag = databaseMgr.updateTable(TABLE_NAME, values, ContactDao.CONTACT_ID + "='" + id + "'", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    private ContentValues getContentValueObj(Contact subscriber) {
        ContentValues values = null;

        if (subscriber != null) {
            values = new ContentValues();
            values.put(NAME, subscriber.getName());
            values.put(MOBILE, subscriber.getContact());
        }

        return values;
    }

    private Contact getSubscriberObj(Cursor c) {

        Contact subscriber = new Contact();
        subscriber.setName(c.getString(c.getColumnIndex(NAME)));
        subscriber.setContact(c.getString(c.getColumnIndex(MOBILE)));

        return subscriber;
    }


}
