/*
 * Shows a list of file models as rows and lets the user act on each one: copy and share its link,
 * open its static path in a browser screen, download it to the Vshare/Sent folder on external
 * storage with a ring showing progress, open it, delete it, or share it with picked contacts or a
 * typed number. Each click handler reads the row's current adapter position and indexes mDataSet
 * with it, so the list and the rows must stay in step. Delete and share cast the context to
 * DocumentDetailActivity and use its selectedContacts list, so this adapter only works inside that
 * activity for those actions. Server requests are built as Cmd objects and sent through
 * WSInteraction with this adapter as the listener, and onWSResultEvent handles the replies. A
 * download ties a DownloadListener to the model object rather than to a position, and the model's
 * downloading flag together with ViewHolder.file decide which row shows its progress.
 */
package ixrizo.hcf.com.vshare.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.activity.BrowserActivity;
import ixrizo.hcf.com.vshare.activity.DocumentDetailActivity;
import ixrizo.hcf.com.vshare.activity.ZoomActivity;
import ixrizo.hcf.com.vshare.datamodels.DocumentDetailListModel;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMDDelteFile;
import ixrizo.hcf.com.vshare.network.cmds.CMDShareFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDUpdateDownloadCount;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also a touch listener and a web-service event listener, so the same object serves the rows, the
 * row touches and the server replies.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

    /**
     * The constructor stores the caller's list reference, so rows show whatever that list holds
     * when the RecyclerView next binds.
     */
    private ArrayList<DocumentDetailListModel> mDataSet;
    /**
     * Cast to DocumentDetailActivity by the delete, share and country-picker code, so those paths
     * need that activity as the context.
     */
    private Context mContext;
    private int flag;
    /**
     * Compared ignoring case with "UNSHARE" when each holder is created; that value hides the
     * delete button's container in every row.
     */
    private String typeFlag;
    private String name;
    //Amazon
    TransferUtility transferUtility;
    /**
     * One field for all downloads, not one per download; each listener writes it before reading it
     * within the same callback, and completion sets it back to 0.
     */
    int progress;

    //Folder share dialog
    private Dialog dialog;
    /**
     * Created once in the constructor and reused for every share dialog; its callback writes into
     * the countrycode and codebtn fields of the dialog that was opened most recently.
     */
    private CountryPicker mCountryPicker;
    /**
     * Set each time a share dialog is built, and read later by the picker callback and by
     * sharefile to prefix the typed number.
     */
    TextView countrycode;
    ImageView codebtn;

    public FileListAdapter(Context context, ArrayList<DocumentDetailListModel> foldersListModel, int flag, String typeFlag) {
        mContext = context;
        mDataSet = foldersListModel;
        this.flag = flag;
        this.typeFlag = typeFlag;
        transferUtility = Util.getTransferUtility(mContext);
        // The picker title is fixed here; setListener attaches its callback each time a share
        // dialog opens.
        mCountryPicker = CountryPicker.newInstance("Select Country");
    }
    /**
     * Returning false lets every touch pass through to the rows and their click listeners when
     * this listener is attached.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
    /**
     * Looks up the row views once and attaches all click handlers; each handler calls
     * getAdapterPosition when it fires, so it acts on the item the row shows at that moment rather
     * than the one it showed when it was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public ImageView edit;
        public TextView mTextView;
        Dialog dialog3;
        public TextView sharecount, download_count, type;
        public ImageView delete;
        public LinearLayout mCardView;
        public ImageView image, share, link;
        public View mView;
        DonutProgress dProgress;
        ImageView download;
        VideoView videoViewMsg;
        ImageView tree;
        /** The file this holder shows now; a recycled holder shows another one. */
        DocumentDetailListModel file;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            mCardView = (LinearLayout) v.findViewById(R.id.card_view);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            sharecount = (TextView) v.findViewById(R.id.sharecount);
            download_count = (TextView) v.findViewById(R.id.downloadcount);
            type = (TextView) v.findViewById(R.id.type);
            delete = (ImageView) v.findViewById(R.id.delete);
            image = (ImageView) v.findViewById(R.id.image);
            tree = (ImageView) v.findViewById(R.id.tree);
            videoViewMsg = (VideoView) v.findViewById(R.id.videoViewMsg);
            // Checked once per holder, so typeFlag must be set before the first row is created,
            // and both row layouts must have a delete view with a parent.
            if (typeFlag.equalsIgnoreCase("UNSHARE"))
                ((View) delete.getParent()).setVisibility(View.GONE);
            else
                ((View) delete.getParent()).setVisibility(View.VISIBLE);
            share = (ImageView) v.findViewById(R.id.share);
            link = (ImageView) v.findViewById(R.id.link);
            dProgress=(DonutProgress)v.findViewById(R.id.dProgress);
            download=(ImageView)v.findViewById(R.id.download);
            // Copies the link and opens a share sheet through copyLink, then confirms with a
            // snackbar whose text view is found by the library's snackbar_text id and turned
            // white.
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                    Snackbar snack = Snackbar.make(v, "Copied", Snackbar.LENGTH_LONG);
                    View view = snack.getView();
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snack.show();

                }
            });
            // Opens BrowserActivity only when the static path is non-null and non-empty; otherwise
            // the tap does nothing.
            tree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    if(mDataSet.get(pos).getFileStaticPath()!=null && mDataSet.get(pos).getFileStaticPath().length()>0) {
                        Intent i = new Intent(mContext, BrowserActivity.class);
                        i.putExtra("HEAD", "FILE");
                        i.putExtra("URL", mDataSet.get(pos).getFileStaticPath());
                        mContext.startActivity(i);
                    }
                }
            });

            // Nothing happens while offline. beginDownload runs first so that if it throws, for
            // example on a file name that resolves outside the folder, the catch skips the three
            // steps that show the ring, flag the model and hide the download button.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isDeviceOnline(mContext)) {
                        int pos = getAdapterPosition();
                        try {
                            beginDownload(mDataSet.get(pos).getFile_name(), pos, ViewHolder.this);
                            dProgress.setVisibility(View.VISIBLE);
                            mDataSet.get(pos).setDwonloading(true);
                            ((View) download.getParent()).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Acts only on VIDEO rows: a copy already in Vshare/Sent opens in ZoomActivity with
            // its local path and Pos 0, otherwise the remote file path is handed to any app that
            // can view it.
            videoViewMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("VIDEO")) {
                        File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Vshare/Sent");
                        File file = new File(imageStorageFolder + "/" + mDataSet.get(pos).getFile_name());
                        if (file.exists()) {
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "VIDEO");
                            intent.putExtra("Pos", 0);
                            intent.setClass(mContext, ZoomActivity.class);
                            intent.putExtra("IMAGE", Environment.getExternalStorageDirectory().toString() + File.separator
                                    + "Vshare/Sent/" + mDataSet.get(pos).getFile_name());
                            mContext.startActivity(intent);
                        }
                        else {
                            String url = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);
                        }
                    }
                }
            });

            // Offline taps do nothing. Online, the download count is sent first, then the file
            // type picks how to open it: a copy in Vshare/Sent is preferred and the remote path is
            // the fallback. Types without a branch, VIDEO among them, only send the count.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isDeviceOnline(mContext)) {
                        int pos = getAdapterPosition();
                        // update download count of file
                        update_download_count(mDataSet.get(pos).getId());
                        if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("IMAGE")) {
                            File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Vshare/Sent");
                            File file = new File(imageStorageFolder + "/" + mDataSet.get(pos).getFile_name());
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ZoomActivity.class);
                                intent.putExtra("TYPE", "IMAGE");
                                // Unlike the video path, the image path passes the row position as
                                // Pos and the remote path as IMAGE even when a local copy exists.
                                intent.putExtra("Pos", pos);
                                intent.putExtra("IMAGE", mDataSet.get(pos).getFile_path());
                                mContext.startActivity(intent);
                            }
                            else {
                                String url = mDataSet.get(pos).getFile_path();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                mContext.startActivity(i);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("PDF")) {
                            File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() +
                                    File.separator + "Vshare/Sent");
                            File file = new File(imageStorageFolder + "/" + mDataSet.get(pos).getFile_name());
                            if (file.exists()) {
                                Intent target = new Intent(Intent.ACTION_VIEW);
                                target.setDataAndType(Uri.fromFile(file), "application/pdf");
                                // NO_HISTORY keeps the viewer out of the back stack once the user
                                // leaves it.
                                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                Intent intent = Intent.createChooser(target, "Open File");
                                try {
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {

                                }
                            }
                            else {
                                String url = mDataSet.get(pos).getFile_path();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                mContext.startActivity(i);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("DOCUMENT")) {
                            File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() +
                                    File.separator + "Vshare/Sent");
                            File file = new File(imageStorageFolder + "/" + mDataSet.get(pos).getFile_name());
                            if (file.exists()) {
                                Intent target = new Intent(Intent.ACTION_VIEW);
                                target.setDataAndType(Uri.fromFile(file), "application/*");
                                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                Intent intent = Intent.createChooser(target, "Open File");
                                try {
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {

                                }
                            }
                            else
                            {
                                String url = mDataSet.get(pos).getFile_path();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                mContext.startActivity(i);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("OTHER")) {
                            File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() +
                                    File.separator + "Vshare/Sent");
                            File file = new File(imageStorageFolder + "/" + mDataSet.get(pos).getFile_name());
                            if (file.exists()) {
                                // A file of any type is offered to every viewer.
                                Intent target = new Intent(Intent.ACTION_VIEW);
                                target.setDataAndType(Uri.fromFile(file), "*/*");
                                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                Intent intent = Intent.createChooser(target, "Open File");
                                try {
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {

                                }
                            }
                            else {
                                String url = mDataSet.get(pos).getFile_path();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                mContext.startActivity(i);
                            }
                        } else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("AUDIO")) {
                            File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Vshare/Sent");
                            File file = new File(imageStorageFolder + "/" + mDataSet.get(pos).getFile_name());
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                mContext.startActivity(intent);
                            }
                            else {
                                String url = mDataSet.get(pos).getFile_path();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                mContext.startActivity(i);
                            }
                        }
                        else if (mDataSet.get(pos).getFile_type().equalsIgnoreCase("APK")) {

                            String url = mDataSet.get(pos).getFile_path();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);

                        }
                    }

                }
            });


            // The snackbar only announces the action; the request is sent only if the user
            // confirms in deletDialog.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    Snackbar.make(view,"Deleting.. ", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    deletDialog(pos);

                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    sharefolderDialog(mDataSet.get(pos).getId(), pos);
                }
            });

        }

        /**
         * Builds a new confirmation dialog on each call and keeps it in dialog3. The position is
         * fixed when the dialog opens, so confirming acts on the item that was at that index then.
         */
        private void deletDialog(final int pos) {

            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);
            TextView submit = (TextView) dialog3.findViewById(R.id.submit);
            TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);
            txthead.setText("Are You Sure You Want To Delete File?");

            // delete file
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete request and the activity's remove(pos, 1) both run at once on
                    // confirm; the row is removed without waiting for the server reply.
                    deletefolder(mDataSet.get(pos).getId());
                    ((DocumentDetailActivity) mContext).remove(pos,1);
                    dialog3.dismiss();
                }
            });

            // Display the dialog
            dialog3.show();
            Window window = dialog3.getWindow();
            // The transparent window background lets the layout's own shape show; the window takes
            // the full width and wraps its content in height.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Clears the activity's selectedContacts first so a previous selection is not shared
         * again, then builds a new dialog and stores it and its country views in the adapter
         * fields the picker callback uses.
         */
        private void sharefolderDialog(final int id, int pos) {
            ((DocumentDetailActivity) mContext).selectedContacts.clear();
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_share_popup);
            codebtn=(ImageView)dialog.findViewById(R.id.codebtn);
            countrycode=(TextView)dialog.findViewById(R.id.countrycode);

            LinearLayout pickcontact=(LinearLayout)dialog.findViewById(R.id.pickcontact);
            final LinearLayout inputnumber=(LinearLayout)dialog.findViewById(R.id.inputnumber) ;
            final LinearLayout lleditnumber=(LinearLayout)dialog.findViewById(R.id.lleditnumber) ;
            // Points the picker callback at this dialog through the fields just set.
            setListener();

            // The share dialog is dismissed while the picker is up; onSelectCountry shows the same
            // Dialog object again, so what was typed in it is kept.
            codebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick ( View v )
                {
                    mCountryPicker.show(((DocumentDetailActivity) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog.dismiss();
                }
            });
            final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
            TextView submit = (TextView) dialog.findViewById(R.id.submit);

            // Contact picking is handled by the activity; the manual-entry row is hidden so submit
            // uses the picked contacts.
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DocumentDetailActivity) mContext).selectContact();
                    lleditnumber.setVisibility(View.GONE);
                }
            });
            // Showing the row makes submit require a typed number.
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lleditnumber.setVisibility(View.VISIBLE);
                }
            });

            // share file
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A typed number is required when the manual-entry row is visible, and when
                    // selectContact put no contacts into selectedContacts.
                    if(lleditnumber.getVisibility()==View.VISIBLE || ((DocumentDetailActivity) mContext).selectedContacts.isEmpty())
                    {
                        if(edtName.getText().toString().length() > 0) {
                            sharefile(id, edtName);
                            dialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(mContext,"Please Enter Number",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        sharefile(id, edtName);
                        dialog.dismiss();
                    }
                }
            });

            // Display the dialog
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }
    /**
     * On a country choice, writes the dial code and flag into the current dialog's views, closes
     * the picker and reopens the share dialog.
     */
    private void setListener(){
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry ( String name, String code, String dialCode,int flagDrawableResID)
            {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog.show();
            }
        });
    }

    /**
     * Sends a share request for one file. drive_folder_id is 0 and shared_object is "FILE". With
     * picked contacts, all of them go in share_with_mobile; otherwise one Subscriber is built from
     * the dial code text followed by the typed number, e.g. "+44" and "7700900123" give
     * "+447700900123", and it replaces the activity's selectedContacts.
     */
    public void sharefile(int id, EditText edtname) {
        if (((DocumentDetailActivity) mContext).selectedContacts.size()>0) {
            // The progress dialog is closed by onWSResultEvent when the reply arrives.
            Util.showProDialog(mContext);

            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            cmd.addData("share_with_mobile",(getMultipleSelectSubscribers(((DocumentDetailActivity) mContext).selectedContacts)));
            cmd.addData("shared_object", "FILE");
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            // A POST of the command's JSON, with this adapter as the listener for the result.
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        }
        else {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            Subscriber subs=new Subscriber();
            subs.setMobile(countrycode.getText().toString() + edtname.getText().toString());
            ((DocumentDetailActivity) mContext).selectedContacts.clear();
            ((DocumentDetailActivity) mContext).selectedContacts.add(subs);
            cmd.addData("share_with_mobile",(getMultipleSelectSubscribers(((DocumentDetailActivity) mContext).selectedContacts)));
            cmd.addData("shared_object", "FILE");
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        }
    }

    // update download count
    public void update_download_count(int file_id) {
        Cmd cmd = new CMDUpdateDownloadCount();
        cmd.addData("drive_file_id", file_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
    //contact
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {
        JSONArray subsArray = new JSONArray();
        try {
            for (Subscriber subscriber : MulSubsList) {
                JSONObject subsObject = Util.getClassObjectToJson(subscriber);
                subsArray.put(subsObject);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return subsArray;
    }
    /**
     * Sends a CMDDelteFile carrying drive_file_id for the given id, with the progress dialog shown
     * until the reply.
     */
    public void deletefolder(int id){
        Util.showProDialog(mContext);
        Cmd cmd = new CMDDelteFile();
        cmd.addData("drive_file_id", id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
    /**
     * Puts the file path on the clipboard as plain text labelled "Message", then passes a message
     * to Util.shareDocumaent such as "<own mobile> has shared file a.pdf link <path>".
     */
    public void copyLink(int pos) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFile_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getMobileNo() + " has shared file " + mDataSet.get(pos).getFile_name()
                + " link " +mDataSet.get(pos).getFile_path());

    }

    /**
     * Every reply closes the progress dialog. The four listed actions do nothing more on success,
     * and other successful actions are ignored too; any failure shows its message in a centered
     * toast.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("rename_folder")) {

            }
            else if (nResponse.action.equals("add_share"))
            {

            }
            else if (nResponse.action.equals("delete_file")) {

            }
            else if (nResponse.action.equals("update_download_count")) {

            }


        } else
            Util.showCenteredToast(mContext, nResponse.getMessage());
    }
    /**
     * Each progress listener reads the downloading flag of its own file, wherever its row is now.
     */
    public void beginDownload(String key, int itemPostion, ViewHolder hold) {
        // Location to download files from S3 to.

        File imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Vshare/Sent");
        // mkdirs also creates Vshare when it is not there yet.
        if (!imageStorageFolder.exists()) {
            imageStorageFolder.mkdirs();
        }

        // The object key becomes the local file name inside Vshare/Sent, the same path
        // onBindViewHolder and the open handlers check.
        File file = new File(imageStorageFolder + "/" + key);
        // A key such as "../x" resolves outside Vshare/Sent and is rejected here before any
        // transfer starts; the download click handler catches the exception.
        if (!isInsideFolder(imageStorageFolder, file)) {
            throw new IllegalArgumentException("Invalid file name: " + key);
        }
        // Starts the download from the fixed bucket, with the key as both the object key and the
        // local file name; the returned observer reports on this transfer.
        TransferObserver observer = transferUtility.download(
                "securevshare",     /*
                                     * The bucket to download from
									 */
                key,    /*
                                     * The key of the object to download
									 */
                file        /*
                             * The file to download the object to
							 */
        );
        // The listener gets the model object, not the position, so moving rows later does not
        // change which file it reports on.
        observer.setTransferListener(new DownloadListener(hold, mDataSet.get(itemPostion)));
    }

    /**
     * Canonical paths resolve "." and ".." before the prefix test. Adding the separator stops a
     * sibling from matching: ".../Vshare/Sent2/a" does not start with ".../Vshare/Sent/". If
     * either path cannot be resolved, the file is treated as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * IMAGE and VIDEO rows get type 11 and every other type gets 12; onCreateViewHolder maps these
     * to two layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE") || mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO")) {
            return 11;
        } else {
            return 12;
        }
    }

    @Override
    public FileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileListAdapter.ViewHolder viewHolder = null;
        // Both layouts go into the same ViewHolder, which calls methods on every view it looks up,
        // so each layout needs all of those ids.
        if (viewType == 12) {
            View docxView = LayoutInflater.from(mContext)
                    .inflate(R.layout.document_detail_docx, parent, false);
            viewHolder = new FileListAdapter.ViewHolder(docxView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.documentdetaillistitem, parent, false);
            viewHolder = new FileListAdapter.ViewHolder(view);
        }
        return viewHolder;

    }

    /**
     * Resets every view that a recycled holder may have changed before applying this file's state,
     * then chooses the preview and whether the download button shows.
     */
    @Override
    public void onBindViewHolder(FileListAdapter.ViewHolder holder, int position) {
        final DocumentDetailListModel file = mDataSet.get(position);
        // A recycled holder drops the ring of the file it showed before; a download's listener
        // shows the ring again while this holder shows its file.
        holder.file = file;
        holder.dProgress.setVisibility(View.GONE);
        // Image and video rows share a layout, so a holder last bound to a video shows the image again.
        holder.videoViewMsg.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        // Shows the raw file type string as stored on the model.
        holder.type.setText(mDataSet.get(position).getFile_type());
        holder.mTextView.setText(file.getDownload_name());
        holder.download_count.setText(""+file.getDownload_count());
        holder.sharecount.setText(""+file.getShare_count());

        // Each type loads the file path with its own placeholder drawable; an unrecognised type
        // uses the "other" drawable.
        if(mDataSet.get(position).getFile_type().equalsIgnoreCase("IMAGE"))
            Util.loadImage(holder.image, file.getFile_path(),R.drawable.file_placeholder2);
        else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("AUDIO"))
            Util.loadImage(holder.image, file.getFile_path(),R.drawable.mp3);
        else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("VIDEO"))
        {
            // Video rows swap the image for the VideoView, which onBindViewHolder reverses for the
            // next item bound to this holder.
            holder.videoViewMsg.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.videoViewMsg.setVideoPath(mDataSet.get(position).getFile_path());
            // Starts playback, jumps to 2000 ms and pauses, so the view rests at that point as a
            // still preview.
            holder.videoViewMsg.start();
            holder.videoViewMsg.seekTo(2 * 1000);
            holder.videoViewMsg.pause();
            // Media Controller;
            holder.videoViewMsg.canPause();
            holder.videoViewMsg.canSeekBackward();
            // A new controller is built on every bind of a video row and anchored to this holder's
            // VideoView.
            MediaController mediaController=  new MediaController(mContext) ;
            mediaController.setAnchorView(holder.videoViewMsg) ;
            mediaController.setFitsSystemWindows(true);
            holder.videoViewMsg.setMediaController(mediaController) ;
        }
        else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("DOCUMENT"))
            Util.loadImage(holder.image, file.getFile_path(),R.drawable.doc);
        else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("PDF"))
            Util.loadImage(holder.image, file.getFile_path(),R.drawable.pdf);
        else if(mDataSet.get(position).getFile_type().equalsIgnoreCase("APK"))
            Util.loadImage(holder.image, file.getFile_path(),R.drawable.apk);
        else
            Util.loadImage(holder.image, file.getFile_path(),R.drawable.other);

        // An empty path hides the download button. Otherwise it shows only while Vshare/Sent has
        // no file with this file name, so a finished download hides it on the next bind.
        if (!mDataSet.get(position).getFile_path().equals(""))
        {
            File sentImay = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Vshare/Sent/"
                    + mDataSet.get(position).getFile_name());
            if (sentImay.exists())
            {
                ((View) holder.download.getParent()).setVisibility(View.GONE);
            }
            else
            {
                ((View) holder.download.getParent()).setVisibility(View.VISIBLE);
            }

        }
        else
        {
            ((View) holder.download.getParent()).setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {
        // One row per model in the shared list.
        return mDataSet.size();
    }

    /**
     * Download listener.
     */
    private class DownloadListener implements TransferListener {

        /**
         * The holder that started the download; it may show another file after recycling, so each
         * UI update first checks holder.file against this file by identity.
         */
        ViewHolder holder;
        DocumentDetailListModel file;
        public DownloadListener(ViewHolder hold, DocumentDetailListModel downloading) {
            holder=hold;
            file=downloading;
        }

        /**
         * Clears the downloading flag so a later progress call no longer applies progress; the
         * toast shows whether or not the row is visible.
         */
        @Override
        public void onError(int id, Exception e) {
            // The file can be tried again: its row loses the ring and gets its download button back.
            file.setDwonloading(false);
            if (holder.file == file) {
                holder.dProgress.setVisibility(View.GONE);
                ((View) holder.download.getParent()).setVisibility(View.VISIBLE);
            }
            Toast.makeText(mContext,"error",Toast.LENGTH_SHORT).show();

        }

        /**
         * Progress needs a known total; with bytesTotal 0 or less the callback does nothing, which
         * also avoids dividing by zero.
         */
        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            if (bytesTotal > 0) {

                // Progress is applied only while this listener's own file is flagged as
                // downloading, and shown only while the holder still shows that file. Otherwise
                // the ring is reset to zero.
                if(file.isDwonloading()) {
                    // The product is a long, so large files do not overflow before dividing; 512
                    // of 2048 bytes gives 25.
                    progress = (int) (bytesCurrent * 100 / bytesTotal);
                    if (holder.file == file) {
                        holder.dProgress.setVisibility(View.VISIBLE);
                        holder.dProgress.setProgress(progress);
                    }

                    // Integer division rounds down, so 100 is reached only when bytesCurrent
                    // equals bytesTotal. For example, 2047 of 2048 bytes still gives 99.
                    // The transfer may report its last bytes more than once, so clearing the
                    // flag keeps completion handling to the first of them.
                    if (progress == 100) {
                        progress = 0;
                        file.setDwonloading(false);
                        if (holder.file == file)
                            holder.dProgress.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Download Complete", Toast.LENGTH_SHORT).show();
                        // A finished download sends the count update for this file's id, separate
                        // from the one sent on an image tap.
                        update_download_count(file.getId());
                    }
                }
                else if (holder.file == file)
                   holder.dProgress.setProgress(0);
            }
        }

        /**
         * State changes are not acted on; completion is found from progress reaching 100 and
         * failure from onError.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {

        }

    }
}
