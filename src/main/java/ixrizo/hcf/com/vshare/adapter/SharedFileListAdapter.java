/*
 * Shows a list of shared files, each row with its name, thumbnail, file count and share count,
 * plus buttons to unshare, share again, copy the link or open a detail screen. Each network action
 * builds a Cmd, sends it through WSInteraction with this adapter as listener, and onWSResultEvent
 * hides the progress dialog and asks the activity to reload the list after a share or unshare. The
 * context is cast to DocumentActivity throughout, and that activity's selectedContacts list is
 * shared state that the share dialog clears, fills and reads. The share dialog, its flag button
 * and its country-code text are kept in fields so the country picker callback and sharefile reach
 * the dialog that is currently open.
 */
package ixrizo.hcf.com.vshare.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import ixrizo.hcf.com.vshare.activity.DocumentFileDetailActivity;
import ixrizo.hcf.com.vshare.datamodels.ShareFileList;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMDDelteFile;
import ixrizo.hcf.com.vshare.network.cmds.CMDShareFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDdelete_share;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The adapter is also its own touch listener and its own network listener, so every request it
 * sends reports back to onWSResultEvent.
 */
public class SharedFileListAdapter extends RecyclerView.Adapter<SharedFileListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
    /**
     * Must be a DocumentActivity, because click handlers and sharefile cast it without checking.
     */
    private Context mContext;
    private ArrayList<ShareFileList> mDataSet;
    private String name;
    /**
     * Holds the most recent share dialog; each call to sharefolderDialog replaces it, together
     * with codebtn and countrycode.
     */
    private Dialog dialog;
    private ImageView codebtn;
    private TextView countrycode;
    private int flag;
    /**
     * Created once in the constructor; its listener is set again each time a share dialog opens.
     */
    private CountryPicker mCountryPicker;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false never claims a gesture, so scrolling and the row click listeners keep
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Looks views up once per holder; each click reads getAdapterPosition at click time, so the
     * handler acts on the row's current place rather than the place it had when bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView, filecount, sharecount;
        public ImageView img1, lock;
        public RelativeLayout mCardView, delete, edit, share, link;
        public final View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            mCardView = (RelativeLayout) v.findViewById(R.id.card_view);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            filecount = (TextView) v.findViewById(R.id.filecount);
            sharecount = (TextView) v.findViewById(R.id.sharecount);

            delete = (RelativeLayout) v.findViewById(R.id.delete);
            share = (RelativeLayout) v.findViewById(R.id.share);
            link = (RelativeLayout) v.findViewById(R.id.link);
            img1 = (ImageView) v.findViewById(R.id.img1);
            lock = (ImageView) v.findViewById(R.id.imglock);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    Snackbar.make(view, "Unshared ", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                    // The unshare request uses the share id, and the row is removed through the
                    // activity at once, before the server replies; a successful reply then reloads
                    // the whole list.
                    unshaerfolder(mDataSet.get(pos).getDrive_share_id());
                    ((DocumentActivity) mContext).remove(pos, 3);

                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // Passes the file id, not the share id, because sharing creates a new share
                    // for that file.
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

            // This local shadows the img1 field, but both refer to the same view found by
            // R.id.img1.
            ImageView img1 = (ImageView) v.findViewById(R.id.img1);
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    Intent i = new Intent(mContext, DocumentFileDetailActivity.class);
                    String getrec = mDataSet.get(pos).getFile_name();
                    i.putExtra("title", getrec);
                    i.putExtra("KEY", mDataSet.get(pos).getDownload_name());
                    i.putExtra("ID", mDataSet.get(pos).getId());
                    // The detail screen gets every row value it shows, plus the row position and
                    // an "UNSHARE" flag.
                    i.putExtra("FLAG", "UNSHARE");
                    i.putExtra("TYPE", mDataSet.get(pos).getFile_type());
                    i.putExtra("POS", pos);
                    i.putExtra("SHARECOUNT", mDataSet.get(pos).getSharecount());
                    i.putExtra("DOWNLOADCOUNT", mDataSet.get(pos).getFile_count());
                    i.putExtra("IMAGE_URL", mDataSet.get(pos).getFile_path());
                    i.putExtra("URL", mDataSet.get(pos).getFileStaticPath());
                    i.putExtra("SHARE_ID", mDataSet.get(pos).getDrive_share_id());
                    mContext.startActivity(i);
                }
            });
        }

        /**
         * Builds a fresh share dialog for the chosen file and stores its views in adapter fields
         * for the picker callback.
         */
        private void sharefolderDialog(final int id, final int pos) {
            ((DocumentActivity) mContext).selectedContacts.clear();
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_share_popup);

            codebtn = (ImageView) dialog.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog.findViewById(R.id.countrycode);
            LinearLayout pickcontact = (LinearLayout) dialog.findViewById(R.id.pickcontact);
            LinearLayout inputnumber = (LinearLayout) dialog.findViewById(R.id.inputnumber);
            final LinearLayout lleditnumber = (LinearLayout) dialog.findViewById(R.id.lleditnumber);

            // Must run before the picker can be shown, so its callback writes into this dialog's
            // views.
            setListener();

            codebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCountryPicker.show(((DocumentActivity) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    // The share dialog is hidden while the picker is open; onSelectCountry shows
                    // it again.
                    dialog.dismiss();
                }
            });

            final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);

            TextView submit = (TextView) dialog.findViewById(R.id.submit);
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DocumentActivity) mContext).selectContact();
                    // Choosing a contact hides the manual number row, so submit then takes the
                    // contact branch when contacts exist.
                    lleditnumber.setVisibility(View.GONE);
                }
            });

            inputnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lleditnumber.setVisibility(View.VISIBLE);

                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is checked while the manual entry row is shown, and whenever no
                    // contact was picked, since the share then goes to the typed number.
                    if (lleditnumber.getVisibility() == View.VISIBLE || ((DocumentActivity) mContext).selectedContacts.isEmpty()) {

                        // Example: no contacts picked and an empty number field gives the toast
                        // and leaves the dialog open; any typed text shares and closes it.
                        if (edtName.getText().toString().length() > 0) {
                            sharefile(id, edtName);
                            dialog.dismiss();
                        } else {

                            Toast.makeText(mContext, "Please Enter Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Contacts are picked and the manual row is hidden, so the typed field is
                        // not checked and sharefile uses the picked contacts.
                        sharefile(id, edtName);
                        dialog.dismiss();
                    }

                }
            });

            dialog.show();
            // A ColorDrawable of 0 is fully transparent, so only the popup layout's own background
            // shows, stretched to the full screen width.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * The flag value is only stored; the picker is built here so every dialog from this adapter
     * shares one instance.
     */
    public SharedFileListAdapter(Context mContext, ArrayList<ShareFileList> mDataSet, int flag) {
        this.mContext = mContext;
        this.mDataSet = mDataSet;
        this.flag = flag;
        mCountryPicker = CountryPicker.newInstance("Select Country");
    }


    // Applies the picked country's dial code and flag, then reopens the share dialog.
    private void setListener() {
        // Writes into whichever countrycode, codebtn and dialog the fields hold when the country
        // is chosen.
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
     * Sends a file share, with drive_folder_id 0 and shared_object FILE, either to the contacts
     * already in selectedContacts or, when that list is empty, to the one typed number.
     */
    public void sharefile(int id, EditText edtname) {
        if (((DocumentActivity) mContext).selectedContacts.size() > 0) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentActivity) mContext).selectedContacts));
            cmd.addData("shared_object", "FILE");
            WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, SharedFileListAdapter.this);
            task.execute();
        } else {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id", id);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            Subscriber sub = new Subscriber();
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            // The dial code and the typed digits are joined with nothing between them, e.g. "+44"
            // and "7700900123" give "+447700900123".
            sub.setMobile((countrycode.getText().toString()) + edtname.getText().toString());
            ((DocumentActivity) mContext).selectedContacts.clear();
            ((DocumentActivity) mContext).selectedContacts.add(sub);
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentActivity) mContext).selectedContacts));
            cmd.addData("shared_object", "FILE");
            WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, SharedFileListAdapter.this);
            task.execute();
        }
    }


    /**
     * Turns each Subscriber into JSON with Util.getClassObjectToJson; an empty list gives an empty
     * array.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {

        JSONArray subscribers = new JSONArray();
        try {
            for (Subscriber subscriber : MulSubsList) {
                subscribers.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception e) {
            // An exception stops the loop, so the array returned holds only the subscribers added
            // before the failure.
            e.printStackTrace();
        }

        return subscribers;
    }

    /**
     * Copies the row's file path to the clipboard, then hands a message naming the user's mobile
     * number, the file name and that path to Util.shareDocumaent.
     */
    public void copyLink(int pos) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(pos).getFile_path());
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getMobileNo() + " has shared file " + mDataSet.get(pos).getFile_name()
                + " link " + mDataSet.get(pos).getFile_path());
    }

    /**
     * Sends a delete_share command for one share id; the reply arrives in onWSResultEvent.
     */
    public void unshaerfolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, SharedFileListAdapter.this);
        task.execute();
    }

    /**
     * Sends a delete_file command for a file id; a successful reply triggers no reload here.
     */
    public void deletefolder(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDDelteFile();
        cmd.addData("drive_file_id", id);
        WSInteraction task = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, SharedFileListAdapter.this);
        task.execute();
    }

    /**
     * Every reply closes the progress dialog first, since each request in this adapter opened one
     * before sending.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {

            // Replies are told apart by their action string; add_share and delete_share reload the
            // list with an empty argument, and delete_file changes nothing.
            if (nResponse.action.equals("add_share")) {
                ((DocumentActivity) mContext).getDocumentList("");
            } else if (nResponse.action.equals("delete_file")) {

            } else if (nResponse.action.equals("delete_share")) {
                ((DocumentActivity) mContext).getDocumentList("");
            }
        } else {
            // On failure the server's message is shown, and the list is left as it is.
            Util.showCenteredToast(mContext, nResponse.getMessage());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.document_shared_file, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row title uses the download name, while the detail screen's title extra uses the
        // file name.
        holder.mTextView.setText(mDataSet.get(position).getDownload_name());
        Util.loadImage(holder.img1, mDataSet.get(position).getFile_path(), R.drawable.file_placeholder);
        // Concatenating with "" makes the count a String, so setText takes text and not the int
        // overload that looks up a string resource.
        holder.filecount.setText("" + mDataSet.get(position).getFile_count());
        holder.sharecount.setText("" + mDataSet.get(position).getSharecount());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, so changes to that list show
        // only after the adapter is notified.
        return mDataSet.size();
    }


}
