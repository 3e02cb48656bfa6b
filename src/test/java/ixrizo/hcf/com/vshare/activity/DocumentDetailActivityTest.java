/*
 * Robolectric tests of the folder detail screen, which lists one folder's files and moves them to
 * and from the service TestHost stands up. setUp signs Asha in and creates the "Docs" folder. Each
 * test then records files, either through addFile (stored bytes plus a record) or through record
 * alone, and then calls open. open passes the folder id, a FLAG of "DELETE" or "UNSHARE" and a
 * title, then waits for pending requests. Transfers run through TestHost.runTransfers until a
 * condition holds. Results are read back as bytes under Vshare/Sent and as counts in the stored
 * file records.
 */
package ixrizo.hcf.com.vshare.activity;

import static ixrizo.hcf.com.vshare.TestHost.count;
import static ixrizo.hcf.com.vshare.TestHost.labelShown;
import static ixrizo.hcf.com.vshare.TestHost.row;
import static ixrizo.hcf.com.vshare.TestHost.text;
import static ixrizo.hcf.com.vshare.TestHost.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetailActivityTest {
    @Rule
    public final TestRule service = TestHost.service();

    /**
     * Fourteen UTF-8 bytes used as every small file's content; the upload test checks that
     * file_size is 14.
     */
    private static final byte[] BYTES = "%PDF-1.4 notes".getBytes(StandardCharsets.UTF_8);
    private UserDetail owner;
    private int folderId;
    private DocumentDetailActivity screen;

    @Before
    public void setUp() throws IOException, JSONException {
        owner = TestHost.signIn("+919811111111", "Asha");
        folderId = TestHost.addFolder(owner, "Docs");
    }

    /**
     * Stores the object before adding the record, so a later download has bytes to fetch; record
     * alone lists a file without any stored object.
     */
    private void addFile(String key, String type) throws IOException, JSONException {
        TestHost.putObject(key, BYTES);
        record(key, type);
    }

    private void record(String key, String type) throws JSONException {
        TestHost.addFile(owner, folderId, key, type);
    }

    private void open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("ID", folderId).putExtra("FLAG", flag).putExtra("title", "Docs");
        screen = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        // Waits for the list request so that rows exist before a test reads them.
        TestHost.awaitRequests();
    }

    /**
     * Reads the folder's first record, which in every caller is the file under test: the only
     * file, the first recorded, or the one left after deletes.
     */
    private JSONObject storedFile() throws JSONException {
        return TestHost.files(owner, folderId).getJSONObject(0);
    }

    /**
     * Expected download target: Vshare/Sent under external storage, named by the stored key rather
     * than the display name.
     */
    private static File sent(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Vshare/Sent/" + name);
    }

    @Test
    public void pickedFileIsUploadedAndListed() throws IOException, JSONException {
        open("DELETE");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNosharedfiles).getVisibility());
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.pdf");
        Files.write(picked.toPath(), BYTES);
        // Registers the pdf extension so the picked file resolves to application/pdf, which the
        // row then shows as "PDF".
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");

        screen.findViewById(R.id.addfile).performClick();
        // The add button starts a GET_CONTENT pick for a result; receiveResult hands back the
        // file's URI as if the user had chosen it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Runs transfers until the list has an adapter set again.
        TestHost.runTransfers(() -> ((RecyclerView) screen.findViewById(R.id.folderlisting)).getAdapter() != null);

        View row = row(screen, R.id.folderlisting, 0);
        assertEquals("notes.pdf", text(row, R.id.foldername));
        assertEquals("PDF", text(row, R.id.type));
        // 14 is the length of BYTES, so the stored size matches the picked file.
        assertEquals(14, storedFile().getInt("file_size"));
    }

    @Test
    public void twoDownloadsAtOnceLandInSentAndCountOnce() throws IOException, JSONException {
        // 3 << 20 gives a 3,145,728-byte zero-filled object; it is recorded first, so it sits at
        // row 0 above the 14-byte file.
        byte[] clip = new byte[3 << 20];
        TestHost.putObject("k0_clip.pdf", clip);
        record("k0_clip.pdf", "PDF");
        addFile("k1_notes.pdf", "PDF");
        open("DELETE");
        View large = row(screen, R.id.folderlisting, 0);
        View small = row(screen, R.id.folderlisting, 1);
        assertTrue(labelShown(large.findViewById(R.id.download)));
        assertTrue(labelShown(large.findViewById(R.id.delete)));
        // Both downloads start back to back, before either finishes, so they overlap.
        large.findViewById(R.id.download).performClick();
        small.findViewById(R.id.download).performClick();
        // Row 1 is fetched again after the clicks: its download label must hide while its transfer
        // runs.
        assertFalse(labelShown(row(screen, R.id.folderlisting, 1).findViewById(R.id.download)));
        // Runs transfers until two toasts have been shown, then waits for the count requests.
        TestHost.runTransfers(() -> ShadowToast.shownToastCount() == 2);
        TestHost.awaitRequests();
        assertArrayEquals(clip, Files.readAllBytes(sent("k0_clip.pdf").toPath()));
        assertArrayEquals(BYTES, Files.readAllBytes(sent("k1_notes.pdf").toPath()));
        assertEquals(View.GONE, large.findViewById(R.id.dProgress).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.dProgress).getVisibility());
        JSONArray files = TestHost.files(owner, folderId);
        // Each file's download_count is 1, not 2, even though two transfers ran at the same time.
        for (int i = 0; i < 2; i++) {
            assertEquals(1, files.getJSONObject(i).getInt("download_count"));
        }
        // Reopening hides the download label for a file that already has a copy in Sent; its row
        // shows 1 download and 0 shares.
        open("DELETE");
        assertFalse(labelShown(row(screen, R.id.folderlisting, 0).findViewById(R.id.download)));
        assertEquals("1", text(row(screen, R.id.folderlisting, 0), R.id.downloadcount));
        assertEquals("0", text(row(screen, R.id.folderlisting, 0), R.id.sharecount));
    }

    @Test
    public void downloadFollowsItsFileWhenItsHolderIsRecycledAndRowsAreDeleted() throws IOException, JSONException {
        addFile("k5_a.pdf", "PDF");
        addFile("k6_b.pdf", "PDF");
        addFile("k7_c.pdf", "PDF");
        open("DELETE");
        View downloading = row(screen, R.id.folderlisting, 2);
        downloading.findViewById(R.id.download).performClick();
        RecyclerView list = screen.findViewById(R.id.folderlisting);
        // The rebound holder now shows a file that is not downloading, so it must not show a
        // progress bar.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(downloading), 0);
        assertEquals(View.GONE, downloading.findViewById(R.id.dProgress).getVisibility());
        for (int i = 0; i < 2; i++) {
            // Each delete opens a confirmation dialog and submit confirms it; after two passes
            // only k7_c is left, at position 0.
            row(screen, R.id.folderlisting, 0).findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        }
        TestHost.runTransfers(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        TestHost.awaitRequests();
        assertEquals(View.GONE, downloading.findViewById(R.id.dProgress).getVisibility());
        assertArrayEquals(BYTES, Files.readAllBytes(sent("k7_c.pdf").toPath()));
        // After the deletes, storedFile reads k7_c, the only record left.
        assertEquals(1, storedFile().getInt("download_count"));
    }

    @Test
    public void nameOutsideSentIsRefusedBeforeAnyTransfer() throws IOException, JSONException {
        // "../x" would resolve outside Sent to Vshare/x; no object is stored for it.
        record("../x", "PDF");
        open("DELETE");
        View row = row(screen, R.id.folderlisting, 0);
        row.findViewById(R.id.download).performClick();
        // No service is started, the label stays visible and no file appears, so the name is
        // refused before any transfer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(labelShown(row.findViewById(R.id.download)));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Vshare/x").exists());
    }

    @Test
    public void viewingCountsAndOpensByType() throws IOException, JSONException {
        addFile("k2_photo.jpg", "IMAGE");
        addFile("k3_clip.mp4", "VIDEO");
        addFile("k4_sheet.ods", "OTHER");
        open("DELETE");
        row(screen, R.id.folderlisting, 0).findViewById(R.id.image).performClick();
        // The photo has no copy in Sent yet, so the click opens file_path remotely with
        // ACTION_VIEW and counts one download.
        Intent remote = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, remote.getAction());
        assertEquals(storedFile().getString("file_path"), remote.getDataString());
        TestHost.awaitRequests();
        assertEquals(1, storedFile().getInt("download_count"));

        // Sent may not exist yet; creating it here also lets the write at the sheet step succeed.
        sent("k2_photo.jpg").getParentFile().mkdirs();
        Files.write(sent("k2_photo.jpg").toPath(), BYTES);
        row(screen, R.id.folderlisting, 0).findViewById(R.id.image).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("IMAGE", zoom.getStringExtra("TYPE"));

        Files.write(sent("k4_sheet.ods").toPath(), BYTES);
        row(screen, R.id.folderlisting, 2).findViewById(R.id.image).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Binds one holder to the video row and then to the photo row; the image must show and the
        // video message must hide again, so no state is left over from the earlier binding.
        RecyclerView list = screen.findViewById(R.id.folderlisting);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(holder, 1);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.videoViewMsg).getVisibility());
    }

    @Test
    public void fileActionsShareCopyPageAndDelete() throws IOException, JSONException {
        addFile("k3_notes.pdf", "PDF");
        // Ravi signs up so there is a drive to receive the share; Asha then signs back in so the
        // screen acts as her.
        UserDetail friend = TestHost.signIn("+919822222222", "Ravi");
        TestHost.signIn("+919811111111", "Asha");
        open("DELETE");
        row(screen, R.id.folderlisting, 0).findViewById(R.id.share).performClick();
        // The number is typed without the +91 prefix, yet the share reaches Ravi's +919822222222
        // drive under the display name.
        ShadowDialog.getLatestDialog().findViewById(R.id.inputnumber).performClick();
        type(R.id.edtName, "9822222222");
        assertEquals("notes.pdf", TestHost.drive(friend, "ShareFileList").getJSONObject(0).getString("download_name"));

        // The link button copies file_path to the clipboard and then opens a chooser.
        row(screen, R.id.folderlisting, 0).findViewById(R.id.link).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(storedFile().getString("file_path"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        // The tree button opens BrowserActivity with fileStaticPath as the URL.
        row(screen, R.id.folderlisting, 0).findViewById(R.id.tree).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(storedFile().getString("fileStaticPath"), page.getStringExtra("URL"));

        // Deleting the only file and confirming it brings back the empty label and leaves no
        // record in the folder.
        row(screen, R.id.folderlisting, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        TestHost.awaitRequests();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNosharedfiles).getVisibility());
        assertEquals(0, TestHost.files(owner, folderId).length());
    }

    @Test
    public void sharedFolderHidesAddAndDelete() throws IOException, JSONException {
        addFile("k4_notes.pdf", "PDF");
        // With FLAG "UNSHARE" the add button is gone and the row has no delete label, but the file
        // is still listed.
        open("UNSHARE");
        assertEquals(View.GONE, screen.findViewById(R.id.addfile).getVisibility());
        assertFalse(labelShown(row(screen, R.id.folderlisting, 0).findViewById(R.id.delete)));
        assertEquals(1, count(screen, R.id.folderlisting));
    }
}
