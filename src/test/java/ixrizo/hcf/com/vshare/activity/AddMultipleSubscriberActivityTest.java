/*
 * Tests the contact picker against a contacts provider the test installs, then follows the
 * picker's result into the share dialogs of the home, folder and file screens. Before each test
 * the rule starts TestHost's local service, and setUp resets the local store singletons and loads
 * three device contacts. Most tests grant READ_CONTACTS before launching the picker; one test
 * instead drives the permission request through denial, never-ask-again and grant. Results are
 * checked through the picker's result intent, and for shares through each recipient's drive lists
 * on the service.
 */
package ixrizo.hcf.com.vshare.activity;

import static ixrizo.hcf.com.vshare.TestHost.openHome;
import static ixrizo.hcf.com.vshare.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.database.ContactDao;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class AddMultipleSubscriberActivityTest {
    @Rule
    public final TestRule service = TestHost.service();

    /**
     * Used both as device contact numbers and for signIn, so the picked numbers belong to accounts
     * on the service.
     */
    private static final String RAVI = "+919800000001";
    private static final String MEENA = "+919800000002";
    /**
     * Set by openPicker, or directly by the permission test; the helpers below read its views.
     */
    private AddMultipleSubscriberActivity picker;

    /** The device's part: its contacts provider, holding the contacts a test puts there. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Static because Android creates the provider instance itself; setUp fills the list before
         * installing the provider. Each entry is a {name, number} pair.
         */
        static final List<String[]> CONTACTS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, so a query asking for name then number gets
            // them at indexes 0 and 1. Any other column is null.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String[]> sorted = new ArrayList<>(CONTACTS);
            // Sorts a copy by name whatever sortOrder asks for, so CONTACTS keeps its insertion
            // order. Selection and args are ignored, so every contact is returned.
            sorted.sort(Comparator.comparing(contact -> contact[0]));
            for (String[] contact : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? contact[0]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * The picker only queries, so the other operations change nothing and report nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException, ReflectiveOperationException {
        // Clears the DAO singletons so a store opened by an earlier test is not reused.
        TestHost.freshLocalStore();
        DeviceContacts.CONTACTS.clear();
        // Two names start with "Rav", so searching "rav" lists two rows; only Meena contains
        // "mee".
        DeviceContacts.CONTACTS.addAll(Arrays.asList(new String[]{"Ravi", RAVI}, new String[]{"Meena", MEENA},
                new String[]{"Ravindra", "+919800000003"}));
        // Registered under ContactsContract.AUTHORITY, so resolver queries for phone rows reach
        // this provider.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    private void openPicker() {
        // Granted before launch because Util.getAllContacts checks the permission when the picker
        // loads contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        picker = Robolectric.setupActivity(AddMultipleSubscriberActivity.class);
    }

    private ListView list() {
        return picker.findViewById(R.id.lvSubscriber);
    }

    /**
     * Typing is simulated by setting the field's text. The assertions that follow rely on the list
     * updating without running the looper.
     */
    private void search(String text) {
        ((EditText) picker.findViewById(R.id.search)).setText(text);
    }

    private void tick(String name) {
        // Renders each row through the adapter, finds the one whose name matches, and clicks it at
        // that position, passing the position as the id. Clicking a contact that is already ticked
        // unticks it.
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txtContactName)).getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private String selected() {
        return ((TextView) picker.findViewById(R.id.selectedContacttext)).getText().toString();
    }

    /**
     * Builds the list the picker would return, with only the mobile set on each subscriber.
     */
    private static ArrayList<Subscriber> picked(String... mobiles) {
        ArrayList<Subscriber> list = new ArrayList<>();
        for (String mobile : mobiles) {
            Subscriber subscriber = new Subscriber();
            subscriber.setMobile(mobile);
            list.add(subscriber);
        }
        return list;
    }

    @Test
    public void searchTickAndDoneReturnThePickedNumbers() {
        openPicker();
        assertEquals(3, list().getAdapter().getCount());
        // All three device contacts have also been written to the local contact store.
        assertEquals(3, ContactDao.getInstance(picker).getSubscribers().size());
        // Ticks survive filtering: Ravi is ticked under "rav" and Meena under "MEE", which also
        // shows matching ignores case.
        search("rav");
        assertEquals(2, list().getAdapter().getCount());
        tick("Ravi");
        search("");
        search("MEE");
        tick("Meena");
        assertEquals("2 selected", selected());
        // All three names contain "a", so this search lists every contact.
        search("a");
        assertEquals(3, list().getAdapter().getCount());
        search("");
        search("rav");
        // Under "rav", row 0 is Ravi, which sorts before Ravindra, and its checkbox is still
        // ticked after the list was rebuilt.
        assertTrue(((android.widget.CheckBox) list().getAdapter().getView(0, null, list()).findViewById(R.id.check)).isChecked());
        picker.findViewById(R.id.txtAMSDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> numbers = new ArrayList<>();
        for (Subscriber subscriber : (ArrayList<Subscriber>) shadowOf(picker).getResultIntent().getSerializableExtra("list")) {
            numbers.add(subscriber.getMobile());
        }
        // Ravi comes before Meena, the order they were ticked, not the alphabetical order of the
        // list.
        assertEquals(Arrays.asList(RAVI, MEENA), numbers);
    }

    @Test
    public void untickNoMatchEmptyDoneAndBack() {
        openPicker();
        tick("Ravi");
        // No name contains "zzz", so the empty message replaces the list.
        search("zzz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txtNoChannel).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        search("");
        assertEquals(View.GONE, picker.findViewById(R.id.txtNoChannel).getVisibility());
        assertEquals(3, list().getAdapter().getCount());
        // A second tick on Ravi unticks him, leaving no contact selected.
        tick("Ravi");
        assertEquals("0 selected", selected());
        picker.findViewById(R.id.txtAMSDone).performClick();
        // Done with nothing ticked shows this toast.
        assertEquals("You have to select contact for add subscriber.", ShadowToast.getTextOfLatestToast());
        assertEquals("Back", TestHost.word(picker.findViewById(R.id.imgBtnAMSBack)));
        picker.findViewById(R.id.imgBtnAMSBack).performClick();
        assertTrue(picker.isFinishing());
        // Back finishes the picker without setting a result.
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void withoutPermissionItAsksUntilNeverAskAgainAndLoadsOnceGranted() {
        // No permission is granted here, so the picker requests READ_CONTACTS on start and its
        // list gets no adapter.
        picker = Robolectric.setupActivity(AddMultipleSubscriberActivity.class);
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(list().getAdapter());
        ShadowActivity.PermissionsRequest first = shadowOf(picker).getLastRequestedPermission();
        // A denial while a rationale should be shown makes the picker ask again, which creates a
        // new request object.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        answer(PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(picker).getLastRequestedPermission();
        assertNotSame(first, again);
        // A denial with no rationale is how never-ask-again appears, so the picker stops asking
        // and the last request stays the same.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
        answer(PackageManager.PERMISSION_DENIED);
        assertSame(again, shadowOf(picker).getLastRequestedPermission());

        // The grant is recorded before the answer because Util.getAllContacts checks the
        // permission itself when the list loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(3, list().getAdapter().getCount());
    }

    /** The system's part: the user's answer to the contacts request. */
    private void answer(int result) {
        // Builds the result the system delivers for the single permission that was asked.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Activity routes results under this who value to onRequestPermissionsResult; 1 arrives as
        // the code of the answered request.
        shadowOf(picker).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, answer);
    }

    @Test
    public void pickedContactsAreWhomTheShareDialogsShareWith() throws JSONException {
        // Ravi and Meena are signed in so shares have accounts to reach. The owner is signed in
        // last, so the home screen opens as the owner.
        UserDetail ravi = TestHost.signIn(RAVI, "Ravi");
        UserDetail meena = TestHost.signIn(MEENA, "Meena");
        UserDetail owner = TestHost.signIn("+919811111111", "Asha");
        // The folder is added on the service directly, so the home screen lists it when it loads.
        int folderId = TestHost.addFolder(owner, "Trips");
        DocumentActivity home = openHome();
        // Share on the first My Folders row opens the share dialog, and pickcontact in it starts
        // the picker for a result.
        row(home, R.id.myfolders, 0).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickcontact).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AddMultipleSubscriberActivity.class.getName(), pick.getComponent().getClassName());
        // Instead of running the picker, its result is delivered straight to the home screen with
        // two subscribers.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("list", picked(RAVI, MEENA)));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        TestHost.awaitRequests();
        // Both recipients now see the owner's folder in their shared folder list.
        for (UserDetail user : new UserDetail[]{ravi, meena}) {
            JSONArray shared = TestHost.drive(user, "ShareFolderList");
            assertEquals("Trips", shared.getJSONObject(0).getString("folder_name"));
        }

        // A file is recorded in the folder, and the folder screen is opened with the folder id and
        // the FLAG extra it reads.
        TestHost.addFile(owner, folderId, "k1.pdf", "PDF");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("ID", folderId).putExtra("FLAG", "DELETE");
        DocumentDetailActivity folder = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        TestHost.awaitRequests();
        row(folder, R.id.folderlisting, 0).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickcontact).performClick();
        shadowOf(folder).receiveResult(shadowOf(folder).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("list", picked(MEENA)));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        TestHost.awaitRequests();
        // Only Meena was picked for the file, so only she sees a shared file.
        assertEquals(1, TestHost.drive(meena, "ShareFileList").length());
        assertEquals(0, TestHost.drive(ravi, "ShareFileList").length());

        // The file's id is read from the service, and the detail screen's share button leads to
        // the same dialog and picker.
        int fileId = TestHost.files(owner, folderId).getJSONObject(0).getInt("id");
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DocumentFileDetailActivity.class)
                .putExtra("ID", fileId).putExtra("TYPE", "PDF").putExtra("IMAGE_URL", "").putExtra("title", "k1.pdf");
        DocumentFileDetailActivity detail = Robolectric.buildActivity(DocumentFileDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickcontact).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("list", picked(RAVI)));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        TestHost.awaitRequests();
        // Ravi now sees the file shared from the detail screen.
        assertEquals(1, TestHost.drive(ravi, "ShareFileList").length());
    }
}
