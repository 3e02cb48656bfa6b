/*
 * Checks the local SQLite store through its DAOs, each test starting from a store reset by
 * TestHost.freshLocalStore. The tests pin down the return codes callers get back: row counts from
 * updates, -1 for null input or a rejected row, 0 for a list holding only null, and true or false
 * from deletes depending on whether a row went. Rows are reached by the keys the tests pass in:
 * contact and notification row ids, channel ids, chat references and subscriber ids.
 */
package ixrizo.hcf.com.vshare.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.datamodels.Contact;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.firebase.Message;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private Context context;

    @Before
    public void freshStore() throws ReflectiveOperationException {
        TestHost.freshLocalStore();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Only name and number are set; every other field keeps its default.
     */
    private static Contact contact(String name, String mobile) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setContact(mobile);
        return contact;
    }

    /**
     * Title and text are fixed, while channel and reference vary per test.
     */
    private static Message message(int channel, String reference) {
        Message message = new Message();
        message.setTitle("Shared");
        message.setMessage("Asha shared Trips");
        message.setChannel_id(channel);
        message.setFirebase_reference(reference);
        return message;
    }

    @Test
    public void helperCreatesTheFourTables() {
        Set<String> tables = new HashSet<>();
        // Reads the tables SQLite actually holds, so each TableType name is checked against the
        // real schema.
        Cursor cursor = DatabaseMgr.getInstance(context).rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (TableType type : TableType.values()) {
            assertTrue(type.getTableName(), tables.contains(type.getTableName()));
        }
    }

    @Test
    public void contactsAreStoredTickedAndClearedAfresh() {
        ContactDao dao = ContactDao.getInstance(context);
        dao.addUpdateSubscribers(new ArrayList<>(Arrays.asList(contact("Ravi", "+919800000001"),
                contact("Meena", "+919800000002"))));
        assertEquals(2, dao.getSubscribers().size());
        // Returns rows changed: id 2 is the second contact added, Meena, and no row has id 0.
        assertEquals(1, dao.updateSelectedStatus("YES", 2));
        assertEquals(0, dao.updateSelectedStatus("YES", 0));
        assertEquals("Meena", dao.getSelectedSubscribers().get(0).getName());

        // Clearing the table empties it for later reads through the same DAO.
        DatabaseMgr.getInstance(context).clearDbTable(ContactDao.TABLE_NAME);
        assertEquals(0, dao.getSubscribers().size());
        assertEquals(1, dao.addUpdateSubscriber(contact("Ravindra", "+919800000003")));
        // A null list gives -1 while a list holding only null gives 0, so callers can tell the two
        // apart.
        assertEquals(-1, dao.addUpdateSubscribers(null));
        assertEquals(0, dao.addUpdateSubscribers(new ArrayList<>(Arrays.asList((Contact) null))));
    }

    @Test
    public void notificationsCountUnreadUntilRead() {
        NotificationDao dao = NotificationDao.getInstance(context);
        // The returned row id is the one deleteSubscriber takes below.
        long id = dao.addNotification(message(5, null));
        dao.addNotification(message(6, null));
        assertEquals(1, dao.getUnReadCount(5));
        assertEquals(2, dao.getTotalCount());
        // Channel 5 has one row to change; channel 0 has none, so 0 rows change.
        assertEquals(1, dao.updateReadStatus(1, 5));
        assertEquals(0, dao.updateReadStatus(1, 0));
        assertEquals(0, dao.getUnReadCount(5));
        assertTrue(dao.deleteSubscriber(id));
        // A second delete of the same id reports false.
        assertFalse(dao.deleteSubscriber(id));
        assertEquals(-1, dao.addNotification(null));
    }

    @Test
    public void chatNotificationsNeedAReference() {
        NotificationChatDao dao = NotificationChatDao.getInstance(context);
        long id = dao.addNotification(message(0, "chat/1"));
        // A message without a reference is rejected and never stored, so the total stays 1.
        assertEquals(-1, dao.addNotification(message(0, null)));
        assertEquals(1, dao.getUnReadCount("chat/1"));
        assertEquals(1, dao.getTotalCount());
        assertEquals(0, dao.updateReadStatus(1, null));
        assertEquals(1, dao.updateReadStatus(1, "chat/1"));
        // The total drops to 0 once the only row is read, so it counts unread chat rows.
        assertEquals(0, dao.getTotalCount());
        assertTrue(dao.deleteSubscriber(id));
    }

    @Test
    public void subscribersAreKeptByChannel() {
        SubscriberDAO dao = SubscriberDAO.getInstance(context);
        assertEquals(-1, dao.addUpdateSubscriber(null));
        assertEquals(-1, dao.addUpdateSubscribers(null));
        assertEquals(0, dao.addUpdateSubscribers(new ArrayList<>(Arrays.asList((Subscriber) null))));
        assertEquals(0, dao.getSubscribers(1L).size());
        assertFalse(dao.deleteSubscriber(3L));

        Subscriber ravi = new Subscriber();
        ravi.setSubscriber_id(3);
        ravi.setMobile("+919800000001");
        // A subscriber with no channel id set is rejected.
        assertEquals(-1, dao.addUpdateSubscriber(ravi));
        ravi.setChannel_id(5L);
        assertTrue(dao.addUpdateSubscriber(ravi) > 0);
        // A new subscriber id adds a second row on the same channel instead of replacing the
        // first.
        ravi.setSubscriber_id(4);
        assertTrue(dao.addUpdateSubscribers(new ArrayList<>(Arrays.asList(ravi))) > 0);
        assertEquals(2, dao.getSubscribers(5L).size());
        // Both rows carry the same number, so get(0) holds it either way.
        assertEquals("+919800000001", dao.getSubscribers(5L).get(0).getMobile());
        assertEquals(0, dao.getSubscribers(6L).size());
        // Delete goes by subscriber id and reports true when a row was removed.
        assertTrue(dao.deleteSubscriber(3L));
    }
}
