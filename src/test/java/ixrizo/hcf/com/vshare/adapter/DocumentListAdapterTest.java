/*
 * Exercises the actions on a row of the owner's folder list on the home screen: open, rename,
 * delete, lock and pin handling, share and link. Each test starts with one folder, "Trips",
 * created on the service for a signed-in owner. A test clicks a view in the first row, answers the
 * dialog that opens and waits for requests. It then checks both the row and the service's copy
 * through stored(). folder() fetches the row afresh on each call, so a reloaded list is seen.
 */
package ixrizo.hcf.com.vshare.adapter;

import static ixrizo.hcf.com.vshare.TestHost.count;
import static ixrizo.hcf.com.vshare.TestHost.openHome;
import static ixrizo.hcf.com.vshare.TestHost.row;
import static ixrizo.hcf.com.vshare.TestHost.text;
import static ixrizo.hcf.com.vshare.TestHost.type;
import static ixrizo.hcf.com.vshare.TestHost.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import ixrizo.hcf.com.vshare.activity.BrowserActivity;
import ixrizo.hcf.com.vshare.activity.DocumentActivity;
import ixrizo.hcf.com.vshare.activity.DocumentDetailActivity;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class DocumentListAdapterTest {
    @Rule
    public final TestRule service = TestHost.service();

    /**
     * Full number with dial code; share checks and SMS lookups use this form.
     */
    private static final String OWNER = "+919811111111";
    private UserDetail owner;
    private DocumentActivity home;

    @Before
    public void setUp() throws IOException, JSONException {
        // The returned user is whose records drive() reads in the checks.
        owner = TestHost.signIn(OWNER, "Asha");
        TestHost.addFolder(owner, "Trips");
        home = openHome();
    }

    private View folder() {
        // First row of the owner's list; setUp creates one folder, so index 0 is Trips.
        return row(home, R.id.myfolders, 0);
    }

    private JSONObject stored() throws JSONException {
        // The service's record of the folder, so a check proves the action reached the service and
        // not just the row.
        return TestHost.drive(owner, "MyFolderList").getJSONObject(0);
    }

    /**
     * Acts on whichever dialog opened last and waits for its request before returning.
     */
    private static void typeInto(int fieldId, String text, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(buttonId).performClick();
        TestHost.awaitRequests();
    }

    private int lockIcon() {
        // Resource id the lock icon was built from, which tells the locked and unlocked drawables
        // apart.
        return shadowOf(((ImageView) folder().findViewById(R.id.lock)).getDrawable()).getCreatedFromResId();
    }

    private void lockDialogAction(int optionId) {
        // On a locked folder the lock button opens a menu of pin options instead of the set-pin
        // dialog.
        folder().findViewById(R.id.lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
    }

    @Test
    public void openingAFolderShowsItsFiles() throws JSONException {
        folder().findViewById(R.id.rlmain).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trips", opened.getStringExtra("title"));
        assertEquals(stored().getInt("id"), opened.getIntExtra("ID", 0));
        // Own folders open with the DELETE flag, while the shared list uses UNSHARE.
        assertEquals("DELETE", opened.getStringExtra("FLAG"));
    }

    @Test
    public void renameAndDeleteReachTheService() throws JSONException {
        folder().findViewById(R.id.edit).performClick();
        // type() answers the name dialog that the edit button opened.
        type(R.id.edtName, "Holidays");
        assertEquals("Holidays", stored().getString("folder_name"));
        assertEquals("Holidays", text(folder(), R.id.foldername));

        folder().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        TestHost.awaitRequests();
        // After the confirm, both the list and the service are empty.
        assertEquals(0, count(home, R.id.myfolders));
        assertEquals(0, TestHost.drive(owner, "MyFolderList").length());
    }

    @Test
    public void lockedFolderAsksThePinFirst() throws JSONException {
        folder().findViewById(R.id.lock).performClick();
        // The first lock press on an unlocked folder sets the pin.
        typeInto(R.id.pin, "1234", R.id.lock);
        assertEquals("YES", stored().getString("is_locked"));
        assertEquals(R.drawable.locked, lockIcon());
        assertEquals("Lock", word(folder().findViewById(R.id.lock)));
        // Every guarded action asks for the pin first and refuses a wrong one with the same toast.
        for (int action : new int[]{R.id.rlmain, R.id.edit, R.id.share, R.id.delete, R.id.link}) {
            folder().findViewById(action).performClick();
            type(R.id.edtName, "9999");
            assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        }
        folder().findViewById(R.id.rlmain).performClick();
        type(R.id.edtName, "1234");
        assertEquals(DocumentDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinCanBeChangedForgottenAndRemoved() throws JSONException {
        folder().findViewById(R.id.lock).performClick();
        typeInto(R.id.pin, "1234", R.id.lock);

        folder().findViewById(R.id.lock).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        // A press on a locked folder opens the options dialog; its cross only closes it and leaves
        // the lock and pin unchanged.
        assertEquals("Close", word(pinDialog.findViewById(R.id.cross)));
        pinDialog.findViewById(R.id.cross).performClick();
        TestHost.awaitRequests();
        assertFalse(pinDialog.isShowing());
        assertEquals("YES", stored().getString("is_locked"));
        assertEquals("1234", stored().getString("pin"));

        lockDialogAction(R.id.changepin);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.oldpin)).setText("1111");
        typeInto(R.id.pin, "5678", R.id.llsave);
        assertEquals("Entered Wrong Old Pin", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.oldpin)).setText("1234");
        typeInto(R.id.pin, "5678", R.id.llsave);
        assertEquals("5678", stored().getString("pin"));

        lockDialogAction(R.id.llforgotpass);
        // Forgot-pin sends the current pin by SMS to the owner's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.llsave).performClick();
        TestHost.awaitRequests();
        assertEquals("5678", TestHost.lastSms(OWNER));

        lockDialogAction(R.id.unlock);
        // Unlocking also needs the current pin.
        typeInto(R.id.pin, "5678", R.id.llsave);
        assertEquals("NO", stored().getString("is_locked"));
        assertEquals(R.drawable.unlocked, lockIcon());
    }

    @Test
    public void shareSendsTheTypedNumberWithItsDialCode() throws JSONException {
        UserDetail friend = TestHost.signIn("+919822222222", "Ravi");
        // Signs the owner in again so the last sign-in is the owner's, as in setUp, before acting
        // on the row.
        TestHost.signIn(OWNER, "Asha");
        folder().findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.inputnumber).performClick();
        // Only ten digits are typed, so the friend's list receiving Trips shows the dial code was
        // added.
        type(R.id.edtName, "9822222222");
        JSONArray shared = TestHost.drive(friend, "ShareFolderList");
        assertEquals("Trips", shared.getJSONObject(0).getString("folder_name"));
        assertEquals("1", text(folder(), R.id.sharecount));
    }

    @Test
    public void copyLinkAndStaticPage() throws JSONException {
        folder().findViewById(R.id.link).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the folder's path on the clipboard and also opens a share chooser with a
        // prefilled message.
        assertEquals(stored().getString("folder_path"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(OWNER + " has shared folder Trips link "));

        // The share count opens the folder's static page in the browser under the FOLDER heading.
        folder().findViewById(R.id.sharecount).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(stored().getString("folderStaticPath"), browser.getStringExtra("URL"));
        assertEquals("FOLDER", browser.getStringExtra("HEAD"));
    }
}
