/*
 * Binds a list of folders to RecyclerView rows and turns each row's controls into folder
 * operations: open, rename, delete, share, copy link, and lock, unlock, change or recover the PIN.
 * For a locked folder, a click first goes through a PIN dialog, and the action string passed to it
 * picks the follow-up step. Each operation builds a Cmd, shows a progress dialog and posts the
 * command through WSInteraction with the adapter as listener. onWSResultEvent then closes the
 * progress dialog and either reloads the host DocumentActivity's list or shows the server message.
 * The context must be a DocumentActivity, whose selectedContacts list the share flow reads and
 * rewrites. The adapter-level country picker and the dialog1, codebtn and countrycode fields tie
 * the share dialog to the picker callback.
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
import ixrizo.hcf.com.vshare.activity.BrowserActivity;
import ixrizo.hcf.com.vshare.activity.DocumentActivity;
import ixrizo.hcf.com.vshare.activity.DocumentDetailActivity;
import ixrizo.hcf.com.vshare.datamodels.MyFolderList;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMDDeleteDolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDRenameFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDShareFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDforgot_folder_pin;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The adapter registers itself as the WSEventListener of every request it starts, so all results
 * come back to onWSResultEvent. Its touch-listener methods add no behaviour and only let events
 * pass through.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
    /**
     * Flag button of the share dialog opened most recently. sharefolderDialog assigns it, and the
     * country picker callback writes to it, so a pick only reaches the latest dialog.
     */
    ImageView codebtn;
    /**
     * Dial-code label of the latest share dialog. sharefolder reads its text in front of a typed
     * number, so it must be assigned before a manual share is sent.
     */
    TextView countrycode;

    private Dialog dialog;
    /**
     * Share dialog built most recently. The picker callback shows it again after a country is
     * chosen, because opening the picker dismissed it.
     */
    Dialog dialog1;
    /**
     * Positions from getAdapterPosition index straight into this list, and every click handler
     * reads the row's pin, lock state and id from it.
     */
    private ArrayList<MyFolderList> mDataSet;
    private Context mContext;
    private String name;
    private int flag;
    String searchname;
    private CountryPicker mCountryPicker;
    /**
     * flag and searchname are only stored here. Each new ViewHolder replaces the country picker
     * created in this constructor.
     */
    public DocumentListAdapter(Context context, ArrayList<MyFolderList> mDataSet, int flag, String searchname) // Constructor
    {
        this.mContext = context;
        this.mDataSet = mDataSet;
        this.flag = flag;
        this.searchname=searchname;
        mCountryPicker = CountryPicker.newInstance("Select Country");
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false means the adapter never claims a gesture, so taps still reach each row's
        // click listeners.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
    private void setListener() {
        // The callback reads the fields at pick time rather than capturing their values, so it
        // fills whichever codebtn, countrycode and dialog1 are current when the user picks a
        // country.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                // Reopens the share dialog that codebtn's click dismissed before it showed the
                // picker.
                dialog1.show();
            }
        });

        }

    /**
     * All four actions reuse the rename command with different fields. EDIT sends the typed name.
     * CPIN, UNLOCK and LOCK send an empty folder_name and the typed text as pin. Any other action
     * sends nothing and opens no progress dialog.
     */
    public void renamefolder(int id, EditText edtname, String action) {
        if (action.equalsIgnoreCase("EDIT")) {
            // The progress dialog opened here, and in the other request methods, is closed in
            // onWSResultEvent.
            Util.showProDialog(mContext);

            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("folder_name", edtname.getText().toString());
            // Passing this as listener routes the reply to onWSResultEvent.
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        } else if (action.equalsIgnoreCase("CPIN")) {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("folder_name", "");
            cmd.addData("pin", edtname.getText().toString());
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        } else if (action.equalsIgnoreCase("UNLOCK")) {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("folder_name", "");
            cmd.addData("pin", edtname.getText().toString());
            // UNLOCK adds is_locked NO, and LOCK below adds YES. Both also carry the entered pin.
            cmd.addData("is_locked", "NO");
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        } else if (action.equalsIgnoreCase("LOCK")) {
            Util.showProDialog(mContext);

            Cmd cmd = new CMDRenameFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("folder_name", "");
            cmd.addData("pin", edtname.getText().toString());
            cmd.addData("is_locked", "YES");
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();
        }
    }

    /**
     * Only sends the request. deletDialog removes the row from the list right after calling this
     * and does not wait for the reply.
     */
    public void deletefolder(int id) {

        Util.showProDialog(mContext);
        Cmd cmd = new CMDDeleteDolder();
        cmd.addData("drive_folder_id", id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();

    }

    /**
     * Asks the server to recover the folder PIN. On success, the reply's message is shown as a
     * centered toast.
     */
    public void forgotfolderpin(int id) {

        Util.showProDialog(mContext);
        Cmd cmd = new CMDforgot_folder_pin();
        cmd.addData("drive_folder_id", id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();

    }

    public void sharefolder(int id,EditText edtname) {

        // The cast requires the adapter to be built with a DocumentActivity context. If that
        // activity has contacts selected, they take precedence over anything typed.
        if (((DocumentActivity) mContext).selectedContacts.size() > 0) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", id);
            // The file id is fixed at 0 for folder shares, in both branches.
            cmd.addData("drive_file_id", 0);
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentActivity) mContext).selectedContacts));
            cmd.addData("shared_object", "FOLDER");
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        }
        else
        {
            Util.showProDialog(mContext);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", id);
            cmd.addData("drive_file_id", 0);
            cmd.addData("share_from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
            Subscriber sub = new Subscriber();
            // Joins the dial code and the number with no separator. For example, "+44" and "12345"
            // give "+4412345".
            sub.setMobile(countrycode.getText().toString()+edtname.getText().toString());

            ((DocumentActivity) mContext).selectedContacts.clear();

                ((DocumentActivity) mContext).selectedContacts.add(sub);

            // selectedContacts now holds only that Subscriber, so the array sent below has one
            // entry and the activity's earlier selection is overwritten.
            cmd.addData("share_from_username", AppPreferences.getInstance(mContext).getusername());

            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(((DocumentActivity) mContext).selectedContacts));
            cmd.addData("shared_object", "FOLDER");
            WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            interaction.execute();

        }
    }

    /**
     * Converts each Subscriber with Util.getClassObjectToJson. An empty list gives an empty array.
     * An exception stops the loop, and the method returns the entries added so far.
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


    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismissed first so that every result, success or failure, ends the progress dialog
        // opened by the request methods.
        Util.dimissProDialog();

        if (nResponse.isSuccess()) {
            // rename_folder and add_share both reload the whole list through the activity.
            // delete_folder changes nothing here, because the row was already removed when the
            // delete was confirmed.
            if (nResponse.action.equals("rename_folder")) {
                ((DocumentActivity) mContext).getDocumentList("");

            } else if (nResponse.action.equals("add_share")) {
                ((DocumentActivity) mContext).getDocumentList("");

            } else if(nResponse.action.equals("delete_folder")){



            }else if(nResponse.action.equals("forgot_folder_pin")){
                Util.showCenteredToast(mContext,nResponse.getMessage());
            }}
        else{
            // Any failed request, whatever its action, shows the server's message.
            Util.showCenteredToast(mContext,nResponse.getMessage());

        }
    }

    /**
     * Copies row i's folder_path to the clipboard, then passes a share text to
     * Util.shareDocumaent. For example, mobile 123, folder Docs and path p give "123 has shared
     * folder Docs link p".
     */
    public void copyLink(int i) {

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message", mDataSet.get(i).getFolder_path());
        clipboard.setPrimaryClip(clip);

        Util.shareDocumaent(mContext, AppPreferences.getInstance(mContext).getMobileNo() + " has shared folder " + mDataSet.get(i).getFolder_name() + " link " + mDataSet.get(i).getFolder_path());


    }

    @Override
    public DocumentListAdapter.ViewHolder
    onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.document_item_test_one, parent, false);
        final DocumentListAdapter.ViewHolder vh = new DocumentListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(
            DocumentListAdapter.ViewHolder holder, int position) {

        // This local variable shadows the adapter's name field, which stays unchanged.
        String name = mDataSet.get(position).getFolder_name();
        holder.mTextView.setText(name);
        // Prefixing "" turns the count into a String. If the getter returns an int, setText(int)
        // would instead treat the number as a resource id.
        holder.filecount.setText(""+mDataSet.get(position).getFile_count());
        holder.sharecount.setText(""+mDataSet.get(position).getShare_count());
        // A case-insensitive "YES" shows the locked icon. Any other value shows the unlocked one.
        if (mDataSet.get(position).getIs_locked().equalsIgnoreCase("YES")) {
            holder.lock.setImageResource(R.drawable.locked);

        } else {
            holder.lock.setImageResource(R.drawable.unlocked);

        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Holds one row's views and installs all its click listeners once, in the constructor. Each
     * listener calls getAdapterPosition when clicked, so it acts on the row's current index rather
     * than the index at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public RelativeLayout mCardView,delete,edit,share,link;
        public TextView mTextView,filecount,sharecount;
        private EditText edtname;
        ImageView img1,lock;
        /**
         * Each dialog field is replaced every time its dialog opens. Its listeners refer to the
         * field, so they always act on the latest instance.
         */
        Dialog password_dialog,unlockDialog,lockDialog;
        EditText oldpin,edtpin;
        LinearLayout changepin,llbottom,llforgotpass,llsave,unlock;
        Dialog dialog3;
        TextView txtsave;
        public RelativeLayout rlmain;


        public ViewHolder(View v) {
            super(v);
            mView = v;
            // Each new holder replaces the adapter's single picker and registers the listener
            // again, so the picker in use belongs to the latest holder.
            mCountryPicker = CountryPicker.newInstance("Select Country");
            setListener();
            mCardView = (RelativeLayout) v.findViewById(R.id.card_view);
            mTextView = (TextView) v.findViewById(R.id.foldername);
            filecount = (TextView) v.findViewById(R.id.filecount);
            sharecount = (TextView) v.findViewById(R.id.sharecount);
            delete=(RelativeLayout)v.findViewById(R.id.delete);
            edit=(RelativeLayout)v.findViewById(R.id.edit);
            share=(RelativeLayout)v.findViewById(R.id.share);
            link=(RelativeLayout)v.findViewById(R.id.link);
            img1 = (ImageView) v.findViewById(R.id.img1);
            lock = (ImageView) v.findViewById(R.id.lock);
            rlmain=(RelativeLayout)v.findViewById(R.id.rlmain);

            sharecount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=getAdapterPosition();
                    // The browser opens only for a non-null, non-empty static path. Otherwise the
                    // tap does nothing.
                    if (mDataSet.get(pos).getFolderStaticPath() != null && mDataSet.get(pos).getFolderStaticPath().length() > 0) {

                        Intent i = new Intent(mContext, BrowserActivity.class);
                        i.putExtra("URL", mDataSet.get(pos).getFolderStaticPath());
                        i.putExtra("HEAD", "FOLDER");
                        mContext.startActivity(i);
                    }
                }
            });


            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    // A locked folder goes through passwordDialog, with an action naming the
                    // follow-up step. An unlocked folder goes straight to that step. The share,
                    // link, row and edit listeners follow the same pattern.
                    if(mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")){
                        passwordDialog(mDataSet.get(pos).getId(),pos,"DELETE");
                    }else{
                        deletDialog(pos);
                    }
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    if(mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")){
                        passwordDialog(mDataSet.get(pos).getId(),pos,"SHARE");
                    }else{
                        sharefolderDialog(mDataSet.get(pos).getId(),pos);
                    }
                }
            });

            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    if(mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")){
                        // For a locked folder, the Copied snackbar appears as the PIN dialog
                        // opens, before copyLink runs. Its text is forced to white through the
                        // support library's snackbar_text id.
                        Snackbar snack = Snackbar.make(view, "Copied", Snackbar.LENGTH_LONG);
                        View viewq = snack.getView();
                        TextView tv = (TextView) viewq.findViewById(R.id.snackbar_text);
                        tv.setTextColor(android.graphics.Color.WHITE);
                        snack.show();

                        passwordDialog(mDataSet.get(pos).getId(),pos,"COPY");
                    }else{
                        copyLink(pos);
                    }
                }
            });

            rlmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                   if(mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")) {
                        passwordDialog(mDataSet.get(pos).getId(), pos, "MAIN");
                    }else{
                        // These extras include FILECOUNT and SHARECOUNT, which the MAIN branch of
                        // passwordDialog does not send.
                        Intent i = new Intent(mContext, DocumentDetailActivity.class);
                        String getrec = mDataSet.get(pos).getFolder_name();
                        i.putExtra("title", getrec);
                       i.putExtra("TYPE", "FILE");
                        i.putExtra("ID",mDataSet.get(pos).getId());
                        i.putExtra("FLAG","DELETE");
                       i.putExtra("PIN",mDataSet.get(pos).getPin());
                        i.putExtra("IS_LOCKED",mDataSet.get(pos).getIs_locked());
                       i.putExtra("PATH",mDataSet.get(pos).getFolder_path());
                       i.putExtra("FILECOUNT",mDataSet.get(pos).getFile_count());
                       i.putExtra("SHARECOUNT",mDataSet.get(pos).getShare_count());
                        mContext.startActivity(i);
                    }
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();

                    if(mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")){
                        passwordDialog(mDataSet.get(pos).getId(),pos,"EDIT");
                    }else{
                        renamefolderDialog(mDataSet.get(pos).getId(),pos);
                    }

                }
            });
            // A locked folder opens the unlock / change-pin dialog, an unlocked one the dialog to lock it
            lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();

                    if(mDataSet.get(pos).getIs_locked().equalsIgnoreCase("YES")){
                        lockDialog(mDataSet.get(pos).getId(),pos);
                    }else{
                        unlockDialog(mDataSet.get(pos).getId(),pos);
                    }

                }
            });
        }

        /**
         * Shown for a locked folder. The three option rows only change which fields are visible
         * and the save label. llsave then works out the mode from visibility: oldpin visible means
         * change pin, edtpin gone means forgot pin, and anything else means unlock.
         */
        private void lockDialog(int id,int pos) {

            lockDialog = new Dialog(mContext);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lockDialog.setContentView(R.layout.document_lock_dialog);
            lockDialog.setCancelable(true);
            edtpin = (EditText) lockDialog.findViewById(R.id.pin);
            oldpin= (EditText) lockDialog.findViewById(R.id.oldpin);
            changepin= (LinearLayout) lockDialog.findViewById(R.id.changepin);
            llbottom= (LinearLayout) lockDialog.findViewById(R.id.llbottom);
            llforgotpass=(LinearLayout)lockDialog.findViewById(R.id.llforgotpass);
            llsave=(LinearLayout)lockDialog.findViewById(R.id.llsave);
            unlock=(LinearLayout)lockDialog.findViewById(R.id.unlock);
            txtsave=(TextView)lockDialog.findViewById(R.id.txtsave);
            // The cross only dismisses the dialog and sends no request.
            ImageView cross = (ImageView) lockDialog.findViewById(R.id.cross);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                }
            });

            unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlock mode shows one pin field and hides oldpin, so llsave takes the unlock
                    // branch.
                    oldpin.setVisibility(View.GONE);
                    edtpin.setVisibility(View.VISIBLE);
                    edtpin.setHint("Enter Pin");
                    llbottom.setVisibility(View.VISIBLE);
                    txtsave.setText("Unlock");
                }
            });
            changepin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Change mode shows oldpin, which sends llsave into its first branch.
                    oldpin.setVisibility(View.VISIBLE);
                    edtpin.setVisibility(View.VISIBLE);
                    edtpin.setHint("Enter New Pin");
                    oldpin.requestFocus();
                    txtsave.setText("Change Pin");
                    llbottom.setVisibility(View.VISIBLE);
                }
            });

            llforgotpass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forgot mode hides both fields, and llsave reads that as a request to send
                    // the PIN.
                    oldpin.setVisibility(View.GONE);
                    edtpin.setVisibility(View.GONE);
                    txtsave.setText("Send Pin");
                    llbottom.setVisibility(View.VISIBLE);
                }
            });

            llsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with stored pin 1234, old 1234 and new 5678, this sends CPIN with
                    // pin 5678, while old 1111 shows Entered Wrong Old Pin. Here PINs are compared
                    // ignoring case, unlike in passwordDialog.
                    if (oldpin.getVisibility() == View.VISIBLE) {
                        if (oldpin.getText().toString().length() > 0) {
                            if (edtpin.getText().toString().length() > 0) {
                                if (oldpin.getText().toString().equalsIgnoreCase(mDataSet.get(pos).getPin())) {
                                    lockDialog.dismiss();
                                    renamefolder(mDataSet.get(pos).getId(), edtpin, "CPIN");
                                } else {
                                    Toast.makeText(mContext, "Entered Wrong Old Pin", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "Please Enter New Pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Old Pin", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (edtpin.getVisibility() == View.GONE) {
                            forgotfolderpin(mDataSet.get(pos).getId());
                            lockDialog.dismiss();
                        } else {
                            // In unlock mode an empty pin shows no message, and the dialog stays
                            // open.
                            if (edtpin.getText().toString().length() > 0) {
                                if (edtpin.getText().toString().equalsIgnoreCase(mDataSet.get(pos).getPin())) {
                                    renamefolder(mDataSet.get(pos).getId(), edtpin, "UNLOCK");
                                    lockDialog.dismiss();
                                } else {
                                    Toast.makeText(mContext, "Entered Wrong Pin", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            });

            lockDialog.show();
            // The transparent background lets the layout draw its own shape, and the MATCH_PARENT
            // width stretches the dialog across the screen. The other dialogs make the same two
            // calls.
            lockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lockDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Shown for an unlocked folder. Its lock button needs a non-empty pin and sends LOCK,
         * carrying that pin with is_locked YES.
         */
        private void unlockDialog(int id,int pos) {

            unlockDialog = new Dialog(mContext);
            unlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            unlockDialog.setContentView(R.layout.document_unlock_dialog);
            unlockDialog.setCancelable(true);
            // This local edtpin shadows the holder's field, so lockDialog's reference is left
            // untouched.
            EditText edtpin = (EditText) unlockDialog.findViewById(R.id.pin);
            LinearLayout lock = (LinearLayout) unlockDialog.findViewById(R.id.lock);
            lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtpin.getText().toString().length() > 0) {
                        renamefolder(mDataSet.get(pos).getId(), edtpin, "LOCK");
                        unlockDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            LinearLayout cross = (LinearLayout) unlockDialog.findViewById(R.id.cancel);
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockDialog.dismiss();
                }
            });
            unlockDialog.show();
            unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            unlockDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Prefills the current name. An empty name is refused with a toast, and the dialog stays
         * open.
         */
        private void renamefolderDialog(int id,int pos) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.document_rename_popup);
            dialog.setCancelable(true);
            final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
            edtName.setText(mDataSet.get(pos).getFolder_name());
            TextView submit = (TextView) dialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtName.getText().toString().length() > 0) {
                        renamefolder(mDataSet.get(pos).getId(), edtName, "EDIT");
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Please Enter Folder Name", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Compares the typed PIN with the row's pin using case-sensitive equals, so a stored abc
         * rejects ABC. On a match, MAIN opens the detail screen, SHARE, EDIT and DELETE open their
         * dialogs, and COPY copies the link. Empty input or a mismatch shows a toast and keeps the
         * dialog open. An unknown action makes submit do nothing.
         */
        private void passwordDialog(int id,int pos,String action) {
            password_dialog = new Dialog(mContext);
            password_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            password_dialog.setContentView(R.layout.passworddialog);
            password_dialog.setCancelable(true);
            final EditText edtpassword = (EditText) password_dialog.findViewById(R.id.edtName);

            TextView submit = (TextView) password_dialog.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action.equalsIgnoreCase("MAIN")) {
                        if (edtpassword.getText().toString().length() > 0) {
                            if (mDataSet.get(pos).getPin().equals(edtpassword.getText().toString())) {
                                password_dialog.dismiss();
                                System.out.println("On Click Item interface");
                                Intent i = new Intent(mContext, DocumentDetailActivity.class);
                                String getrec = mDataSet.get(pos).getFolder_name();
                                i.putExtra("title", getrec);
                                i.putExtra("ID",mDataSet.get(pos).getId());
                                i.putExtra("FLAG","DELETE");
                                i.putExtra("TYPE","FILE");
                                i.putExtra("PIN",mDataSet.get(pos).getPin());
                                i.putExtra("IS_LOCKED",mDataSet.get(pos).getIs_locked());
                                i.putExtra("PATH",mDataSet.get(pos).getFolder_path());
                                mContext.startActivity(i);
                            } else {
                                Toast.makeText(mContext, "Wrong Pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                        }
                    } else if (action.equalsIgnoreCase("SHARE")) {
                        if (edtpassword.getText().toString().length() > 0) {
                            if (mDataSet.get(pos).getPin().equals(edtpassword.getText().toString())) {
                                // The PIN dialog is dismissed after the follow-up dialog opens, so
                                // only the follow-up remains on screen.
                                sharefolderDialog(mDataSet.get(pos).getId(),pos);
                                password_dialog.dismiss();
                            } else {
                                Toast.makeText(mContext, "Wrong Pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                        }
                    } else if (action.equalsIgnoreCase("EDIT")) {
                        if (edtpassword.getText().toString().length() > 0) {
                            if (mDataSet.get(pos).getPin().equals(edtpassword.getText().toString())) {
                                renamefolderDialog(mDataSet.get(pos).getId(),pos);
                                password_dialog.dismiss();
                            } else {
                                Toast.makeText(mContext, "Wrong Pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                        }
                    } else if (action.equalsIgnoreCase("DELETE")) {
                        if (edtpassword.getText().toString().length() > 0) {
                            if (mDataSet.get(pos).getPin().equals(edtpassword.getText().toString())) {
                                deletDialog(pos);
                                password_dialog.dismiss();
                            } else {
                                Toast.makeText(mContext, "Wrong Pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                        }
                    } else if (action.equalsIgnoreCase("COPY")) {
                        if (edtpassword.getText().toString().length() > 0) {
                            if (mDataSet.get(pos).getPin().equals(edtpassword.getText().toString())) {
                                copyLink(pos);
                                password_dialog.dismiss();
                            } else {
                                Toast.makeText(mContext, "Wrong Pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            password_dialog.show();
            password_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            password_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private void deletDialog(int pos) {
            dialog3 = new Dialog(mContext);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.documentdeltedialog);
            dialog3.setCancelable(true);

            TextView submit = (TextView) dialog3.findViewById(R.id.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local removal through the activity's remove(pos, 1) does not wait for
                    // onWSResultEvent.
                    deletefolder(mDataSet.get(pos).getId());
                    ((DocumentActivity) mContext).remove(pos, 1);
                    dialog3.dismiss();
                }
            });
            dialog3.show();
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Starts with an empty selection so that contacts from an earlier share are not reused.
         * Contacts chosen through selectContact land in the activity's selectedContacts, which
         * submit and sharefolder read.
         */
        private void sharefolderDialog(int id,int pos) {

            ((DocumentActivity) mContext).selectedContacts.clear();
            dialog1 = new Dialog(mContext);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.document_share_popup);
            // These adapter fields are overwritten for each dialog, and sharefolder reads
            // countrycode from them later.
            codebtn = (ImageView) dialog1.findViewById(R.id.codebtn);
            countrycode = (TextView) dialog1.findViewById(R.id.countrycode);
            LinearLayout pickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
            LinearLayout inputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
            final LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);
            setListener();
            codebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The share dialog is dismissed while the picker is showing, and the picker
                    // callback shows dialog1 again.
                    mCountryPicker.show(((DocumentActivity) mContext).getSupportFragmentManager(), "COUNTRY_PICKER");
                    dialog1.dismiss();
                }
            });

            final EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
            TextView submit = (TextView) dialog1.findViewById(R.id.submit);
            pickcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DocumentActivity) mContext).selectContact();
                    // With manual entry hidden, submit shares the picked contacts if any exist.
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

                        // If manual entry is visible while contacts are also selected, sharefolder
                        // still sends the contacts and ignores the typed number.
                        if (edtName.getText().toString().length() > 0) {
                            sharefolder(id,edtName);
                            dialog1.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please Enter Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        sharefolder(id,edtName);
                        dialog1.dismiss();

                    }
                }
            });
            dialog1.show();
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }
}
