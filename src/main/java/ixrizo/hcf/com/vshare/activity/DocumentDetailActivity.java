/*
 * Lists the files of one drive folder and, unless the FLAG extra is UNSHARE, lets the user add
 * one. The list is fetched with get_file_list_from_folder on creation and again after each
 * successful add_file, and each reply replaces documentdetaillist before setlist rebuilds the
 * adapter. Adding runs in order: the system picker returns a content Uri, uploadFile copies it
 * into the cache directory, TransferUtility uploads the copy to bucket securevshare, and only on
 * COMPLETED does addFile record key, display name, type and size with the server. The progress
 * dialog shown before the upload stays up through the add_file request until a reply, an upload
 * failure or a server error dismisses it.
 */
package ixrizo.hcf.com.vshare.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.adapter.FileListAdapter;
import ixrizo.hcf.com.vshare.datamodels.DocumentDetailListModel;
import ixrizo.hcf.com.vshare.datamodels.ResponseDocumentList;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMD_Add_file;
import ixrizo.hcf.com.vshare.network.cmds.CMDget_file_list_from_folder;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The files of one folder (extra "ID"). In the user's own folders (extra "FLAG" other than
 * UNSHARE) a picked file is uploaded to bucket securevshare and recorded with add_file.
 */
public class DocumentDetailActivity extends FragmentActivity implements WSEventListener {

    /**
     * Request code for the file picker; selectContact uses 1245, and onActivityResult tells the
     * two apart by this value.
     */
    private static final int PICK_FILE = 1246;

    RecyclerView folderlisting;
    FileListAdapter mAdapter3;
    /**
     * Not changed in this class, so every FileListAdapter built here gets 0.
     */
    int flag = 0;
    TransferUtility transferUtility;
    ArrayList<DocumentDetailListModel> documentdetaillist = new ArrayList<>();
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    private TextView txtNosharedfiles;
    private int drive_id;
    /**
     * Also passed to FileListAdapter; it is compared case-insensitively to UNSHARE, so a missing
     * (null) extra counts as one of the user's own folders.
     */
    private String typeFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);
        typeFlag = getIntent().getStringExtra("FLAG");
        // Defaults to 0 when the extra is absent, and that 0 is then sent as drive_folder_id.
        drive_id = getIntent().getIntExtra("ID", 0);
        ((TextView) findViewById(R.id.foldername)).setText(getIntent().getStringExtra("title"));
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        folderlisting = (RecyclerView) findViewById(R.id.folderlisting);
        folderlisting.setLayoutManager(new LinearLayoutManager(this));
        // Created once and reused for every upload started from this screen.
        transferUtility = Util.getTransferUtility(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View addFile = findViewById(R.id.addfile);
        if ("UNSHARE".equalsIgnoreCase(typeFlag)) {
            addFile.setVisibility(View.GONE);
        } else {
            addFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type, limited by CATEGORY_OPENABLE to content that openInputStream
                    // can read.
                    pick.setType("*/*");
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(pick, PICK_FILE);
                }
            });
        }
        getFileList();
    }

    private void getFileList() {
        Util.showProDialog(this);
        Cmd cmd = new CMDget_file_list_from_folder();
        // Sent as an int; addFile sends the same id for the new file.
        cmd.addData("drive_folder_id", drive_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    public void remove(int position, int rcv) {
        // Drops the row and rebuilds the adapter through setlist, so an emptied folder switches to
        // the empty-state text.
        documentdetaillist.remove(position);
        setlist();
    }

    public void selectContact() {
        selectedContacts.clear();
        Intent in = new Intent(this, AddMultipleSubscriberActivity.class);
        startActivityForResult(in, 1245);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes need RESULT_OK and a non-null Intent; a cancelled pick does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1245) {
            selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
        } else if (requestCode == PICK_FILE && data.getData() != null) {
            uploadFile(data.getData());
        }
    }

    /**
     * Copies the picked file, uploads the copy under a new key, and records it once the upload
     * completes.
     */
    private void uploadFile(Uri uri) {
        final String name = displayName(uri);
        final String type = fileType(uri, name);
        // The millisecond prefix keeps two uploads of the same name apart: picking report.pdf when
        // the clock reads 1234 gives key 1234_report.pdf.
        final String key = System.currentTimeMillis() + "_" + name;
        // The upload takes a File, so the Uri's content is copied into the cache directory under
        // the same key.
        final File copy = new File(getCacheDir(), key);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A read or write failure stops before the upload; no progress dialog has been shown
            // yet, so none needs dismissing.
            Util.showCenteredToast(this, "Could not read the file");
            return;
        }
        Util.showProDialog(this);
        // Local copy and remote object share the key, which addFile later records as file_name.
        transferUtility.upload("securevshare", key, copy).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    // The size is read from the local copy once the upload has finished.
                    addFile(key, name, type, copy.length());
                } else if (state == TransferState.FAILED) {
                    // FAILED goes through the same handler as a transfer error, dismissing the
                    // dialog and showing one toast; other states change nothing.
                    onError(id, null);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                Util.dimissProDialog();
                Util.showCenteredToast(DocumentDetailActivity.this, "Upload failed");
            }
        });
    }

    private void addFile(String key, String name, String type, long size) {
        Cmd cmd = new CMD_Add_file();
        cmd.addData("drive_folder_id", drive_id);
        cmd.addData("file_name", key);
        cmd.addData("download_name", name);
        cmd.addData("file_type", type);
        cmd.addData("file_size", String.valueOf(size));
        // No response class is passed; onWSResultEvent reacts to add_file only by fetching the
        // list again.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    private String displayName(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // Uses the provider's display name when it has one; a null name or an empty cursor
                // falls through to the Uri's last path segment.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // Closed on every path, including the early return.
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * IMAGE, VIDEO, AUDIO, PDF, DOCUMENT, APK or OTHER, from the file's MIME type.
     */
    private String fileType(Uri uri, String name) {
        String mime = getContentResolver().getType(uri);
        if (mime == null) {
            // Without a provider type, the MIME type is guessed from the name's extension, so
            // report.pdf gives application/pdf.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
        }
        // Example: application/vnd.ms-excel contains excel and gives DOCUMENT, image/png gives
        // IMAGE, and an unknown type gives OTHER.
        if (mime == null) {
            return "OTHER";
        } else if (mime.startsWith("image/")) {
            return "IMAGE";
        } else if (mime.startsWith("video/")) {
            return "VIDEO";
        } else if (mime.startsWith("audio/")) {
            return "AUDIO";
        } else if (mime.equals("application/pdf")) {
            return "PDF";
        } else if (mime.equals("application/vnd.android.package-archive")) {
            return "APK";
        } else if (mime.startsWith("text/") || mime.contains("word") || mime.contains("officedocument")
                || mime.contains("excel") || mime.contains("powerpoint")) {
            return "DOCUMENT";
        }
        return "OTHER";
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed for every reply; after add_file, getFileList shows a fresh dialog for the list
        // request.
        Util.dimissProDialog();
        if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
        } else if (nResponse.action.equals("get_file_list_from_folder")) {
            // Cleared before refilling, so a reply without a list shows the empty state instead of
            // stale rows.
            documentdetaillist.clear();
            ResponseDocumentList response = (ResponseDocumentList) nResponse.data;
            if (response != null && response.getList() != null) {
                documentdetaillist.addAll(response.getList());
            }
            setlist();
        } else if (nResponse.action.equals("add_file")) {
            getFileList();
        }
    }

    private void setlist() {
        // Builds a new adapter rather than notifying the old one, so remove and fresh replies take
        // the same path.
        if (documentdetaillist.size() > 0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            mAdapter3 = new FileListAdapter(this, documentdetaillist, flag, typeFlag);
            folderlisting.setAdapter(mAdapter3);
        } else {
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }
}
