/*
 * Robolectric tests of a file that one user shares with another: its row in the recipient's home
 * list and the detail screen that row opens. setUp creates Asha's "Docs" folder. shareFile or
 * shareListedFile then adds a file, shares it by id with Ravi's number, signs Ravi in and opens
 * his home. Because of this, home and friend are set only after one of those two helpers runs.
 * openDetail clicks the row and builds the detail activity from the intent the home screen
 * started. Outcomes are checked in both users' drive records through TestHost.
 */
package ixrizo.hcf.com.vshare.activity;

import static ixrizo.hcf.com.vshare.TestHost.count;
import static ixrizo.hcf.com.vshare.TestHost.labelShown;
import static ixrizo.hcf.com.vshare.TestHost.openHome;
import static ixrizo.hcf.com.vshare.TestHost.row;
import static ixrizo.hcf.com.vshare.TestHost.text;
import static ixrizo.hcf.com.vshare.TestHost.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;

/** Files shared with me: their rows on the home screen and their detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SharedFileTest {
    @Rule
    public final TestRule service = TestHost.service();

    /**
     * Fourteen UTF-8 bytes stored as the shared file's content and compared against the downloaded
     * copy.
     */
    private static final byte[] BYTES = "%PDF-1.4 notes".getBytes(StandardCharsets.UTF_8);
    private UserDetail owner;
    private UserDetail friend;
    private int folderId;
    private DocumentActivity home;

    @Before
    public void setUp() throws IOException, JSONException {
        owner = TestHost.signIn("+919811111111", "Asha");
        folderId = TestHost.addFolder(owner, "Docs");
    }

    /** Asha's file in "Docs", shared with Ravi; Ravi's home open. */
    private void shareFile(String key, String type) throws IOException, JSONException {
        TestHost.putObject(key, BYTES);
        shareListedFile(key, type);
    }

    /** The same, with the file listed but missing from the bucket. */
    private void shareListedFile(String key, String type) throws JSONException {
        TestHost.addFile(owner, folderId, key, type);
        // The folder is new, so the file just added is its first and only record.
        int fileId = TestHost.files(owner, folderId).getJSONObject(0).getInt("id");
        TestHost.share(owner, "FILE", fileId, "+919822222222");
        friend = TestHost.signIn("+919822222222", "Ravi");
        home = openHome();
    }

    private JSONArray sharedFiles() throws JSONException {
        return TestHost.drive(friend, "ShareFileList");
    }

    /**
     * Builds the detail screen from the exact intent the row started, so the extras checked in the
     * first test are the ones it receives.
     */
    private DocumentFileDetailActivity openDetail() {
        row(home, R.id.sharedfiles, 0).findViewById(R.id.img1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(DocumentFileDetailActivity.class, intent).setup().get();
    }

    @Test
    public void sharedFileRowOpensItsDetail() throws IOException, JSONException {
        shareFile("k1_notes.pdf", "PDF");
        assertEquals("notes.pdf", text(row(home, R.id.sharedfiles, 0), R.id.foldername));
        row(home, R.id.sharedfiles, 0).findViewById(R.id.img1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DocumentFileDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The title extra holds the stored key and the KEY extra holds the display name; FLAG is
        // "UNSHARE" and SHARE_ID is the recipient's drive_share_id.
        assertEquals("k1_notes.pdf", intent.getStringExtra("title"));
        assertEquals("notes.pdf", intent.getStringExtra("KEY"));
        assertEquals("UNSHARE", intent.getStringExtra("FLAG"));
        assertEquals(sharedFiles().getJSONObject(0).getInt("drive_share_id"), intent.getIntExtra("SHARE_ID", 0));

        row(home, R.id.sharedfiles, 0).findViewById(R.id.link).performClick();
        String path = sharedFiles().getJSONObject(0).getString("file_path");
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(path, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The shared text is the current user's number, the stored key and the file path, for
        // example "+919822222222 has shared file k1_notes.pdf link " followed by the path.
        assertEquals("+919822222222 has shared file k1_notes.pdf link " + path,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedFileRowUnsharesAndSharesOn() throws IOException, JSONException {
        shareFile("k2_notes.pdf", "PDF");
        // Meena signs up so Ravi can share on to her; Ravi signs back in, and the home screen
        // opened by shareFile is reused without reopening.
        UserDetail third = TestHost.signIn("+919833333333", "Meena");
        TestHost.signIn("+919822222222", "Ravi");
        row(home, R.id.sharedfiles, 0).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.inputnumber).performClick();
        type(R.id.edtName, "9833333333");
        assertEquals(1, TestHost.drive(third, "ShareFileList").length());

        // The delete button on a shared row unshares it: the row goes and Ravi's shared list is
        // empty.
        row(home, R.id.sharedfiles, 0).findViewById(R.id.delete).performClick();
        TestHost.awaitRequests();
        assertEquals(0, count(home, R.id.sharedfiles));
        assertEquals(0, sharedFiles().length());
    }

    @Test
    public void detailDownloadsCountsAndUnsharesItsShare() throws IOException, JSONException {
        shareFile("k3_notes.pdf", "PDF");
        DocumentFileDetailActivity detail = openDetail();
        assertEquals("notes.pdf", ((android.widget.TextView) detail.findViewById(R.id.foldername)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgtype).getVisibility());
        // A PDF file shows its type icon from the pdf drawable.
        assertEquals(R.drawable.pdf, shadowOf(detail.findViewById(R.id.imgtype).getBackground()).getCreatedFromResId());

        // After the download finishes, the copy is under Sent by its key, progress is hidden, the
        // download label is gone, and both the screen and the record show 1 download.
        detail.findViewById(R.id.download).performClick();
        TestHost.runTransfers(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        TestHost.awaitRequests();
        File sent = new File(Environment.getExternalStorageDirectory(), "Vshare/Sent/k3_notes.pdf");
        assertArrayEquals(BYTES, Files.readAllBytes(sent.toPath()));
        assertEquals(View.GONE, detail.findViewById(R.id.dProgress).getVisibility());
        assertFalse(labelShown(detail.findViewById(R.id.download)));
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.downloadcount)).getText().toString());
        assertEquals(1, sharedFiles().getJSONObject(0).getInt("download_count"));

        // Unsharing closes the detail screen and removes only Ravi's share; Asha's file record
        // stays.
        detail.findViewById(R.id.unshare).performClick();
        TestHost.awaitRequests();
        assertTrue(detail.isFinishing());
        assertEquals(0, sharedFiles().length());
        assertEquals(1, TestHost.files(owner, folderId).length());
    }

    @Test
    public void detailRetriesAFailedDownloadAndSharesOnlyWithAChosenNumber() throws JSONException {
        // The file is listed but has no stored object, so the download fails with an "error" toast
        // and the download label returns for a retry.
        shareListedFile("k5_notes.pdf", "PDF");
        DocumentFileDetailActivity detail = openDetail();
        detail.findViewById(R.id.download).performClick();
        assertFalse(labelShown(detail.findViewById(R.id.download)));
        TestHost.runTransfers(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.dProgress).getVisibility());
        assertTrue(labelShown(detail.findViewById(R.id.download)));

        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.share).performClick();
            // Submitting with no number chosen shows a toast and keeps the dialog open; picking a
            // number then shares.
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.inputnumber).performClick();
            type(R.id.edtName, "9833333333");
            // Clearing toasts keeps the next pass from passing on the previous pass's "Please
            // Enter Number" toast.
            ShadowToast.reset();
        }
        // 3 is Asha's share to Ravi plus the two onward shares made in the loop.
        assertEquals(3, TestHost.files(owner, folderId).getJSONObject(0).getInt("share_count"));
    }

    @Test
    public void detailLinkPageAndImageNeedingDownload() throws IOException, JSONException {
        shareFile("k4_photo.jpg", "IMAGE");
        DocumentFileDetailActivity detail = openDetail();
        // The share record is read once so that the link and page checks compare against its
        // file_path and fileStaticPath.
        JSONObject file = sharedFiles().getJSONObject(0);
        detail.findViewById(R.id.image).performClick();
        // Without a copy in Sent, the image asks for a download; once a copy exists, it opens
        // ZoomActivity.
        assertEquals("Please Download File", ShadowToast.getTextOfLatestToast());
        File sent = new File(Environment.getExternalStorageDirectory(), "Vshare/Sent/k4_photo.jpg");
        sent.getParentFile().mkdirs();
        Files.write(sent.toPath(), BYTES);
        detail.findViewById(R.id.image).performClick();
        assertEquals(ZoomActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.link).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(file.getString("file_path"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

        detail.findViewById(R.id.tree).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        // The page opened from the detail screen also carries the HEAD extra "FILE".
        assertEquals(file.getString("fileStaticPath"), page.getStringExtra("URL"));
        assertEquals("FILE", page.getStringExtra("HEAD"));
    }
}
