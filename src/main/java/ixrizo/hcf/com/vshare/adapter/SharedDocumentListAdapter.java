/*
 * Shows the user's shared folders in a RecyclerView and turns taps on each row into actions:
 * unsharing the folder, sharing it with more numbers, copying and sending its link, or opening it
 * (behind a PIN prompt when it is locked). Each server request goes through WSInteraction with
 * this adapter as the listener. So onWSResultEvent is where the progress dialog that every request
 * opens gets closed, and where a successful share or unshare makes the hosting DocumentActivity
 * reload its list. The context must be a DocumentActivity, because sharing, contact picking and
 * the reload all cast to it. The share dialog, its country-code view and its flag button are kept
 * in adapter fields so the country picker callback can fill them in and reopen the dialog.
 */
package ixrizo.hcf.com.vshare.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.activity.DocumentActivity;
import ixrizo.hcf.com.vshare.activity.DocumentDetailActivity;
import ixrizo.hcf.com.vshare.datamodels.ShareFolderList;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMDRenameFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDShareFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDdelete_share;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The three touch-listener methods only return false or do nothing, so the adapter never takes
 * touches away from the rows of the list.
 */
public class SharedDocumentListAdapter extends RecyclerView.Adapter<SharedDocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {

    /**
     * Rows and click handlers read this list by adapter position, so a position always refers to
     * an index in it.
     */
    private ArrayList<ShareFolderList> mDataSet;
    private Context mContext;
    private TextView countrycode;
    private CountryPicker mCountryPicker;
    private ImageView codebtn;
    private Dialog dialog;
    private String name;
    private int flag;

    public SharedDocumentListAdapter(Context context, ArrayList<ShareFolderList> dataSet, int flag) {
        mContext = context;
        mDataSet = dataSet;
        this.flag = flag;
        // One picker is made per adapter and reused by every share dialog; setListener points it
        // at whichever dialog is open at the moment.
        mCountryPicker = CountryPicker.newInstance("Select Country");
    }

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
     * Sends the folder id and the typed name. A successful "rename_folder" reply only closes the
     * progress dialog; the list is not reloaded.
     */
    public void renamefolder(int id, EditText edtname) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDRenameFolder();
        cmd.addData("drive_folder_id", id);
        cmd.addData("folder_name", edtname.getText().toString());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends the share's own id (drive_share_id), not the folder id. A successful "delete_share"
     * reply reloads the document list.
     */
    public void unshaerfolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * When DocumentActivity.selectedContacts already holds picked contacts, those are sent and
     * edtName is ignored. Otherwise the typed number becomes the only entry. countrycode is set up
     * by sharefolderDialog, so this must run after that dialog has been built.
     */
    public void sharefolder(int id, EditText edtName) {
        if (((DocumentActivity) mContext).selectedContacts.size() > 0) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", id);
            // A file id of 0 together with shared_object "FOLDER" marks the request as a
            // whole-folder share.
            cmd.addData("drive_file_id", 0);
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentActivity) mContext).selectedContacts));
            cmd.addData("shared_object", "FOLDER");
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }else {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("drive_file_id", 0);
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            Subscriber sub=new Subscriber();
            // The dial code and the typed number are joined with no separator; for example "+91"
            // and "9876543210" give "+919876543210".
            sub.setMobile(countrycode.getText().toString() + edtName.getText().toString());
            ((DocumentActivity) mContext).selectedContacts.clear();
            ((DocumentActivity) mContext).selectedContacts.add(sub);
            // The list is replaced rather than added to, so exactly one recipient is sent in this
            // branch.
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentActivity) mContext).selectedContacts));
            cmd.addData("shared_object", "FOLDER");
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }

    /**
     * Each subscriber is turned into JSON by Util.getClassObjectToJson. If a conversion throws,
     * the loop stops and the array holds only the entries converted before it.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {
        JSONArray subscribers = new JSONArray();
        try {
            for (Subscriber subscriber : MulSubsList) {
                subscribers.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribers;
    }

    public void copyLink(int pos) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets only the folder path. The longer message below also carries the
        // user's mobile number and the folder name.
        ClipData clip = android.content.ClipData.newPlainText("Message", mDataSet.get(pos).getFolder_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext,AppPreferences.getInstance(mContext).getMobileNo()+" has shared folder "+mDataSet.get(pos).getFolder_name()+" link "+mDataSet.get(pos).getFolder_path());
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress dialog is closed first, for both success and failure, because every request
        // opened one.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Both "add_share" and "delete_share" reload through getDocumentList with an empty
            // argument; "rename_folder" does nothing more.
            if (nResponse.action.equals("rename_folder")) {

            } else if (nResponse.action.equals("add_share")) {
                ((DocumentActivity) mContext).getDocumentList("");
            } else if (nResponse.action.equals("delete_share")) {
                ((DocumentActivity) mContext).getDocumentList("");
            }
        } else {
            // On failure the server's message is shown as a centred toast and the list stays as it
            // is.
            Util.showCenteredToast(mContext, nResponse.getMessage());
        }
    }

    /**
     * Click listeners are bound once, when the holder is made. Each one reads getAdapterPosition
     * at click time, so a recycled holder acts on the row it is currently showing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public RelativeLayout mCardView;
        public RelativeLayout edit;
        public RelativeLayout share, delete, link;
        public TextView filecount;
        public TextView sharecount;
        ImageView lock;
        public final View mView;
        Dialog password_dialog;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            mCardView = v.findViewById(R.id.card_view);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            filecount = (TextView) v.findViewById(R.id.filecount);
            sharecount = (TextView) v.findViewById(R.id.sharecount);
            delete = v.findViewById(R.id.delete);
            lock = (ImageView) v.findViewById(R.id.imglock);
            share = (RelativeLayout) v.findViewById(R.id.share);
            link = (RelativeLayout) v.findViewById(R.id.link);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // The "Unshared" snackbar is shown at once, before the server replies. A
                    // failure shows up only through the toast in onWSResultEvent.
                    unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                    Snackbar snackbar = Snackbar
                            .make(v, "Unshared", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // The folder id is passed, not the share id, because the share request works
                    // on folders.
                    sharefolderDialog(mDataSet.get(pos).getId(), pos);
                }
            });
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    copyLink(pos);
                    Snackbar.make(v, "Copied ", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
            });

            RelativeLayout rlmain = (RelativeLayout) v.findViewById(R.id.rlmain);
            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Only "YES", compared without regard to case, counts as locked; any other
                    // value opens the folder directly.
                    if (mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")) {
                        passwordDialog(mDataSet.get(pos).getId(), pos);
                    } else {
                        Intent i = new Intent(mContext, DocumentDetailActivity.class);
                        String getrec = mDataSet.get(pos).getFolder_name();
                        i.putExtra("title", getrec);
                        // FLAG "UNSHARE" and TYPE "OTHER" tell DocumentDetailActivity which kind
                        // of listing it was opened from.
                        i.putExtra("FLAG", "UNSHARE");
                        i.putExtra("TYPE", "OTHER");
                        i.putExtra("ID", mDataSet.get(pos).getId());
                        i.putExtra("PIN", mDataSet.get(pos).getPin());
                        i.putExtra("IS_LOCKED", mDataSet.get(pos).getIs_locked());
                        i.putExtra("PATH", mDataSet.get(pos).getFolder_path());
                        i.putExtra("FILECOUNT", mDataSet.get(pos).getFile_count());
                        i.putExtra("SHARECOUNT", mDataSet.get(pos).getShare_count());

                        mContext.startActivity(i);
                    }
                }
            });
        }

        /**
         * The picker's listener is replaced each time a share dialog opens, so the callback writes
         * the dial code and flag into the current dialog's views. It then closes the picker and
         * shows the share dialog again.
         */
        private void setListener() {
            mCountryPicker.setListener(new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                    countrycode.setText(dialCode);
                    codebtn.setImageResource(flagDrawableResID);
                    mCountryPicker.dismiss();
                    dialog.show();
                }
            });
        }

        /**
         * The typed PIN is checked against the item's stored pin on the device, with no server
         * call. Empty input is rejected before that check.
         */
        private void passwordDialog(int id, int pos) {
            password_dialog = new Dialog(mContext);
            password_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            password_dialog.setContentView(R.layout.passworddialog);
            password_dialog.setCancelable(true);
            final EditText edtpassword = (EditText) password_dialog.findViewById(R.id.edtName);
            final TextView submit = (TextView) password_dialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtpassword.getText().toString().length() > 0) {
                        // The match must be exact; "1234 " with a trailing space does not match
                        // "1234".
                        if (mDataSet.get(pos).getPin().equals(edtpassword.getText().toString())) {
                            password_dialog.dismiss();
                            Intent i = new Intent(mContext, DocumentDetailActivity.class);
                            String getrec = mDataSet.get(pos).getFolder_name();
                            i.putExtra("title", getrec);
                            i.putExtra("FLAG", "UNSHARE");
                            i.putExtra("TYPE", "OTHER");
                            i.putExtra("ID", mDataSet.get(pos).getId());
                            i.putExtra("PIN", mDataSet.get(pos).getPin());
                            i.putExtra("IS_LOCKED", mDataSet.get(pos).getIs_locked());
                            i.putExtra("PATH", mDataSet.get(pos).getFolder_path());
                            // This intent carries fewer extras than the unlocked path: FILECOUNT
                            // and SHARECOUNT are not added.
                            mContext.startActivity(i);
                        } else {
                            Toast.makeText(mContext, "Wrong Pin", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The window background and width are set after show(), once the dialog's window has
            // been laid out.
            password_dialog.show();
            password_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            password_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        private void sharefolderDialog(int id, int pos) {
            ((DocumentActivity) mContext).selectedContacts.clear();
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_share_popup);

            codebtn = (ImageView) dialog.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog.findViewById(R.id.countrycode);
            LinearLayout pickcontact = (LinearLayout) dialog.findViewById(R.id.pickcontact);
            LinearLayout inputnumber = (LinearLayout) dialog.findViewById(R.id.inputnumber);
            LinearLayout lleditnumber = (LinearLayout) dialog.findViewById(R.id.lleditnumber);
            // The picker listener must point at this dialog's views before the flag button can
            // open the picker.
            setListener();
            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCountryPicker.show(((DocumentActivity) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    // The share dialog is hidden while the picker is showing; onSelectCountry
                    // shows it again with the chosen code.
                    dialog.dismiss();

                }
            });
            final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
            final TextView submit = (TextView) dialog.findViewById(R.id.submit);
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DocumentActivity) mContext).selectContact();
                    // Hiding the number field makes submit skip the number check when contacts
                    // have been chosen.
                    lleditnumber.setVisibility(View.GONE);
                }
            });
            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lleditnumber.setVisibility(View.VISIBLE);
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no contact picked the share goes to the typed number, so it is required.
                    if (lleditnumber.getVisibility() == View.VISIBLE || ((DocumentActivity) mContext).selectedContacts.isEmpty()) {
                        if (edtName.getText().toString().length() > 0) {
                            sharefolder(id, edtName);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please Enter Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Contacts have been picked and the number field is hidden, so sharefolder
                        // sends selectedContacts.
                        sharefolder(id, edtName);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public SharedDocumentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent without being attached, which RecyclerView
        // requires.
        View v = LayoutInflater.from(mContext).inflate(R.layout.document_shared_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataSet.get(position).getFolder_name());
        // Joining with "" makes the count a String, so setText does not treat the int as a string
        // resource id.
        holder.filecount.setText("" + mDataSet.get(position).getFile_count());
        holder.sharecount.setText("" + mDataSet.get(position).getShare_count());
        // The lock icon follows the same case-insensitive "YES" rule that decides whether tapping
        // the row asks for a PIN.
        if (mDataSet.get(position).getIs_locked().equalsIgnoreCase("YES")) {
            holder.lock.setImageResource(R.drawable.locked);
        } else {
            holder.lock.setImageResource(R.drawable.unlocked);
        }

    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return mDataSet.size();
    }

}
