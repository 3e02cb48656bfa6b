/*
 * Robolectric tests of the home screen: each signs a user in through TestHost, opens the home
 * activity with openHome and checks the folder and file lists and their empty-state labels. The
 * first test adds a folder through the add dialog. The second builds one own folder and one folder
 * shared by a second user, then removes the shared row.
 */
package ixrizo.hcf.com.vshare.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.TestHost;

import static ixrizo.hcf.com.vshare.TestHost.count;
import static ixrizo.hcf.com.vshare.TestHost.openHome;
import static ixrizo.hcf.com.vshare.TestHost.row;
import static ixrizo.hcf.com.vshare.TestHost.text;
import static ixrizo.hcf.com.vshare.TestHost.type;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    /**
     * The TestHost.service() rule wraps each test, so every TestHost call below runs inside it.
     */
    @Rule
    public final TestRule service = TestHost.service();

    private DocumentActivity home;

    @Test
    public void homeListsTheDriveAndAddsAFolder() throws JSONException {
        TestHost.signIn("+919800000001", "Asha");
        home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoMyFolders).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoSharedFolders).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoSharedFiles).getVisibility());

        home.findViewById(R.id.addfolder).performClick();
        // Add is clicked only once, so the empty name must leave the dialog open for the "Trips"
        // entry that follows.
        type(R.id.edtName, "");
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        type(R.id.edtName, "Trips");
        assertEquals("Trips", text(row(home, R.id.myfolders, 0), R.id.foldername));
        assertEquals(View.GONE, home.findViewById(R.id.txtNoMyFolders).getVisibility());
    }

    @Test
    public void removeDropsTheRowOfTheListItNames() throws JSONException {
        UserDetail owner = TestHost.signIn("+919800000002", "Ravi");
        TestHost.addFolder(owner, "Mine");
        UserDetail other = TestHost.signIn("+919800000003", "Meena");
        int theirs = TestHost.addFolder(other, "Theirs");
        TestHost.share(other, "FOLDER", theirs, "+919800000002");
        // Signing Ravi in again makes him the current user after Meena's sign-in, so the home
        // screen shows his drive: one own folder and Meena's shared one.
        TestHost.signIn("+919800000002", "Ravi");
        home = openHome();
        assertEquals(1, count(home, R.id.myfolders));
        assertEquals(1, count(home, R.id.sharedfolders));
        // The second argument picks the list; with 2 the only shared-folder row at position 0
        // goes, the own-folder list keeps its one row, and the shared empty label shows again.
        home.remove(0, 2);
        assertEquals(0, count(home, R.id.sharedfolders));
        assertEquals(1, count(home, R.id.myfolders));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoSharedFolders).getVisibility());
    }
}
