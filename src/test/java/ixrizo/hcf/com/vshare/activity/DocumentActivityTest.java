package ixrizo.hcf.com.vshare.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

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
    private DocumentActivity home;

    @Before
    public void startService() throws IOException {
        TestHost.startService();
    }

    @After
    public void stopService() {
        TestHost.stopService();
    }

    @Test
    public void homeListsTheDriveAndAddsAFolder() throws JSONException {
        TestHost.signIn("+919800000001", "Asha");
        home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoMyFolders).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoSharedFolders).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoSharedFiles).getVisibility());

        home.findViewById(R.id.addfolder).performClick();
        type(R.id.edtName, "");
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        type(R.id.edtName, "Trips");
        assertEquals("Trips", text(row(home, R.id.myfolders, 0), R.id.foldername));
        assertEquals(View.GONE, home.findViewById(R.id.txtNoMyFolders).getVisibility());
    }

    @Test
    public void removeDropsTheRowOfTheListItNames() throws JSONException {
        UserDetail owner = TestHost.signIn("+919800000002", "Ravi");
        TestHost.call(owner, "add_folder", new JSONObject().put("folder_name", "Mine"));
        UserDetail other = TestHost.signIn("+919800000003", "Meena");
        JSONObject drive = TestHost.call(other, "add_folder", new JSONObject().put("folder_name", "Theirs"));
        int theirs = drive.getJSONObject("data").getJSONObject("data_list").getJSONArray("MyFolderList").getJSONObject(0).getInt("id");
        TestHost.call(other, "add_share", new JSONObject().put("drive_folder_id", theirs).put("shared_object", "FOLDER")
                .put("share_with_mobile", new org.json.JSONArray().put(new JSONObject().put("mobile", "+919800000002"))));
        TestHost.signIn("+919800000002", "Ravi");
        home = openHome();
        assertEquals(1, count(home, R.id.myfolders));
        assertEquals(1, count(home, R.id.sharedfolders));
        home.remove(0, 2);
        assertEquals(0, count(home, R.id.sharedfolders));
        assertEquals(1, count(home, R.id.myfolders));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoSharedFolders).getVisibility());
    }
}
