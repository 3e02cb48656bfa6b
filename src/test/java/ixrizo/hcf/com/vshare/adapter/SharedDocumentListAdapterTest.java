/*
 * Tests the actions on a row of the shared-folders list, as seen by the user a folder was shared
 * with. setUp builds that state directly on the service: the owner creates Trips, locks it with a
 * pin and shares it with Ravi's number. Ravi is then signed in before the home screen opens. Each
 * test clicks a view in the first shared row and checks the result in the list and in the service
 * records read through sharedWith().
 */
package ixrizo.hcf.com.vshare.adapter;

import static ixrizo.hcf.com.vshare.TestHost.count;
import static ixrizo.hcf.com.vshare.TestHost.openHome;
import static ixrizo.hcf.com.vshare.TestHost.row;
import static ixrizo.hcf.com.vshare.TestHost.text;
import static ixrizo.hcf.com.vshare.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.activity.DocumentActivity;
import ixrizo.hcf.com.vshare.activity.DocumentDetailActivity;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class SharedDocumentListAdapterTest {
    @Rule
    public final TestRule service = TestHost.service();

    private UserDetail friend;
    private DocumentActivity home;

    /** Asha's locked folder "Trips" (pin 1234) shared with Ravi; Ravi's home open. */
    @Before
    public void setUp() throws IOException, JSONException {
        UserDetail owner = TestHost.signIn("+919811111111", "Asha");
        int id = TestHost.addFolder(owner, "Trips");
        // Sets the pin and lock flag by a direct service call, not through the owner's screen.
        TestHost.call(owner, "rename_folder", new JSONObject().put("drive_folder_id", id).put("folder_name", "")
                .put("pin", "1234").put("is_locked", "YES"));
        // The share targets the full number of the user signed in next.
        TestHost.share(owner, "FOLDER", id, "+919822222222");
        friend = TestHost.signIn("+919822222222", "Ravi");
        home = openHome();
    }

    private JSONArray sharedWith(UserDetail user) throws JSONException {
        // Folders shared with the given user, as the service stores them.
        return TestHost.drive(user, "ShareFolderList");
    }

    @Test
    public void lockedSharedFolderOpensWithItsPin() {
        assertEquals("Trips", text(row(home, R.id.sharedfolders, 0), R.id.foldername));
        row(home, R.id.sharedfolders, 0).findViewById(R.id.rlmain).performClick();
        // A locked shared folder still asks for the owner's pin, and a wrong one keeps it closed.
        type(R.id.edtName, "9999");
        assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        type(R.id.edtName, "1234");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Opened from the shared list, the detail screen gets the UNSHARE flag instead of DELETE.
        assertEquals("UNSHARE", opened.getStringExtra("FLAG"));
    }

    @Test
    public void unshareRemovesThisShareAndReloads() throws JSONException {
        // Delete on a shared row removes this user's share with no confirm step.
        row(home, R.id.sharedfolders, 0).findViewById(R.id.delete).performClick();
        TestHost.awaitRequests();
        assertEquals(0, count(home, R.id.sharedfolders));
        assertEquals(0, sharedWith(friend).length());
    }

    @Test
    public void shareOnAndCopyLink() throws JSONException {
        // Meena must exist on the service to receive the share; Ravi is signed in again afterwards
        // so the last sign-in is his.
        UserDetail third = TestHost.signIn("+919833333333", "Meena");
        TestHost.signIn("+919822222222", "Ravi");
        row(home, R.id.sharedfolders, 0).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.inputnumber).performClick();
        type(R.id.edtName, "9833333333");
        assertEquals("Trips", sharedWith(third).getJSONObject(0).getString("folder_name"));

        row(home, R.id.sharedfolders, 0).findViewById(R.id.link).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the path from Ravi's own shared record.
        assertEquals(sharedWith(friend).getJSONObject(0).getString("folder_path"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }
}
