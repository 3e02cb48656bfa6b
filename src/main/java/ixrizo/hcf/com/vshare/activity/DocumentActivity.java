/*
 * Runs the drive home screen: on creation it asks the server for the user's lists, and each
 * successful get_my_drive_data or add_folder reply refills three backing lists and rebuilds their
 * three RecyclerView adapters, tagged 1, 2 and 3. Every request goes through WSInteraction with
 * this activity as listener, so onWSResultEvent receives each reply and first dismisses the
 * progress dialog the request showed. The same backing list objects are passed to every new
 * adapter, and remove changes a list before notifying the adapter of the matching listing. Contact
 * picking runs as a separate activity whose result replaces selectedContacts.
 */
package ixrizo.hcf.com.vshare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.adapter.DocumentListAdapter;
import ixrizo.hcf.com.vshare.adapter.SharedDocumentListAdapter;
import ixrizo.hcf.com.vshare.adapter.SharedFileListAdapter;
import ixrizo.hcf.com.vshare.datamodels.DocumentModel;
import ixrizo.hcf.com.vshare.datamodels.MyFolderList;
import ixrizo.hcf.com.vshare.datamodels.ResponseDocumentAddFolder;
import ixrizo.hcf.com.vshare.datamodels.ResponseDocumentMyFolderList;
import ixrizo.hcf.com.vshare.datamodels.ShareFileList;
import ixrizo.hcf.com.vshare.datamodels.ShareFolderList;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMD_ADD_FOLDER;
import ixrizo.hcf.com.vshare.network.cmds.CMD_GET_DOCUMENT_LIST;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.util.ArrayList;

/**
 * Home of a verified user: my folders (1), folders shared with me (2) and files shared with me
 * (3), as get_my_drive_data lists them, and adding a folder.
 */
public class DocumentActivity extends FragmentActivity implements WSEventListener {

    /**
     * Cleared by selectContact, then replaced by the picker's returned list in onActivityResult;
     * it stays empty when the picker is cancelled.
     */
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    /**
     * Final, so every adapter built in setLists receives this same instance; replace refills the
     * list in place instead of assigning a new one.
     */
    private final ArrayList<MyFolderList> myFolders = new ArrayList<MyFolderList>();
    private final ArrayList<ShareFolderList> sharedFolders = new ArrayList<ShareFolderList>();
    private final ArrayList<ShareFileList> sharedFiles = new ArrayList<ShareFileList>();
    private RecyclerView myFolderListing, sharedFolderListing, sharedFileListing;
    private TextView txtNoMyFolders, txtNoSharedFolders, txtNoSharedFiles;
    private Dialog addFolderDialog;
    /**
     * Remembered from the last getDocumentList call for the my-folders adapter; an add_folder
     * reply reuses whatever search was sent last.
     */
    private String searchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        myFolderListing = listing(R.id.myfolders);
        sharedFolderListing = listing(R.id.sharedfolders);
        sharedFileListing = listing(R.id.sharedfiles);
        txtNoMyFolders = (TextView) findViewById(R.id.txtNoMyFolders);
        txtNoSharedFolders = (TextView) findViewById(R.id.txtNoSharedFolders);
        txtNoSharedFiles = (TextView) findViewById(R.id.txtNoSharedFiles);
        findViewById(R.id.addfolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFolderDialog();
            }
        });
        // An empty search asks for the unfiltered lists.
        getDocumentList("");
    }

    private RecyclerView listing(int id) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        return recyclerView;
    }

    /**
     * Asks for the drive's lists; the text goes with the request and to the folder list.
     */
    public void getDocumentList(String searchName) {
        // Stored before the request, so setLists pairs the reply's list with the text that
        // produced it.
        this.searchName = searchName;
        Util.showProDialog(this);
        Cmd cmd = new CMD_GET_DOCUMENT_LIST();
        cmd.addData("search", searchName);
        // Asynchronous; the parsed ResponseDocumentMyFolderList arrives in onWSResultEvent under
        // action get_my_drive_data.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentMyFolderList.class, this).execute();
    }

    private void addFolderDialog() {
        // A new dialog is built on each tap, reusing the rename popup layout, and the field then
        // refers to the latest one.
        addFolderDialog = new Dialog(this);
        addFolderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addFolderDialog.setContentView(R.layout.document_rename_popup);
        final EditText edtName = (EditText) addFolderDialog.findViewById(R.id.edtName);
        addFolderDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty, shows a
                // toast and keeps the dialog open.
                if (name.length() > 0) {
                    // The add_folder reply carries the refreshed lists, so no separate refetch
                    // follows this request.
                    addFolderDialog.dismiss();
                    Util.showProDialog(DocumentActivity.this);
                    Cmd cmd = new CMD_ADD_FOLDER();
                    cmd.addData("folder_name", name);
                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentAddFolder.class, DocumentActivity.this).execute();
                } else {
                    Util.showCenteredToast(DocumentActivity.this, "Please Enter Folder Name");
                }
            }
        });
        addFolderDialog.show();
        addFolderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        addFolderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed for every reply, success or failure.
        Util.dimissProDialog();
        // A failure only shows the server message; the lists keep their previous contents.
        if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
        } else if (nResponse.action.equals("get_my_drive_data") && nResponse.data != null) {
            setLists(((ResponseDocumentMyFolderList) nResponse.data).getData_list());
        } else if (nResponse.action.equals("add_folder") && nResponse.data != null) {
            // add_folder replies with the same DocumentModel shape, so both actions share
            // setLists; any other successful action changes nothing here.
            setLists(((ResponseDocumentAddFolder) nResponse.data).getData_list());
        }
    }

    private void setLists(DocumentModel model) {
        // A reply without a model leaves lists and adapters untouched.
        if (model == null) {
            return;
        }
        // A missing sub-list becomes an empty list, which showEmptyStates then turns into the
        // empty-state text.
        replace(myFolders, model.getMyFolderList());
        replace(sharedFolders, model.getShareFolderList());
        replace(sharedFiles, model.getShareFileList());
        // Adapters are rebuilt on every refresh; the numbers 1, 2 and 3 are the same tags remove
        // takes, and only the first adapter gets the search text.
        myFolderListing.setAdapter(new DocumentListAdapter(this, myFolders, 1, searchName));
        sharedFolderListing.setAdapter(new SharedDocumentListAdapter(this, sharedFolders, 2));
        sharedFileListing.setAdapter(new SharedFileListAdapter(this, sharedFiles, 3));
        showEmptyStates();
    }

    private static <T> void replace(ArrayList<T> list, ArrayList<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
    }

    private void showEmptyStates() {
        txtNoMyFolders.setVisibility(myFolders.isEmpty() ? View.VISIBLE : View.GONE);
        txtNoSharedFolders.setVisibility(sharedFolders.isEmpty() ? View.VISIBLE : View.GONE);
        txtNoSharedFiles.setVisibility(sharedFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops row position from list 1 (my folders), 2 (folders shared with me) or 3 (files
     * shared with me).
     */
    public void remove(int position, int list) {
        // Tags 1 and 2 pick those lists and any other value falls through to shared files; for
        // example remove(0, 3) drops the first shared file and notifies sharedFileListing.
        RecyclerView listing = list == 1 ? myFolderListing : list == 2 ? sharedFolderListing : sharedFileListing;
        (list == 1 ? myFolders : list == 2 ? sharedFolders : sharedFiles).remove(position);
        // Notifying just the removed row keeps the current adapter; position must be valid in the
        // backing list, or ArrayList.remove throws IndexOutOfBoundsException before this line.
        listing.getAdapter().notifyItemRemoved(position);
        showEmptyStates();
    }

    public void selectContact() {
        selectedContacts.clear();
        Intent in = new Intent(this, AddMultipleSubscriberActivity.class);
        // 1245 is the request code onActivityResult checks for.
        startActivityForResult(in, 1245);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves selectedContacts as selectContact cleared it.
        if ((requestCode == 1245) && (resultCode == Activity.RESULT_OK) && data != null) {
            // The cast checks only that the extra is an ArrayList; its elements are not checked
            // here.
            selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
        }
    }
}
