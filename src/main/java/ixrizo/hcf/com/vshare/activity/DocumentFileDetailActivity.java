/*
 * Shows the detail screen for one shared drive file, reading everything it displays from the
 * launching Intent's extras, and lets the user open, download, copy a link to, share or unshare
 * that file. Share, unshare, delete and download-count requests are built as Cmd objects and
 * posted through WSInteraction, and replies arrive in onWSResultEvent, which first dismisses the
 * progress dialog. Downloads go through the S3 TransferUtility into Vshare/Sent on external
 * storage, and a DownloadListener drives the donut progress ring and the shown download count. The
 * share dialog, country picker and contact picker all feed one selectedContacts list, which
 * sharefile turns into the share_with_mobile JSON array.
 */
package ixrizo.hcf.com.vshare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.adapter.FileListAdapter;
import ixrizo.hcf.com.vshare.datamodels.DocumentDetailListModel;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMDDeleteDolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDShareFolder;
import ixrizo.hcf.com.vshare.network.cmds.CMDUpdateDownloadCount;
import ixrizo.hcf.com.vshare.network.cmds.CMDdelete_share;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Passes itself as the last argument of every WSInteraction request it starts, and handles the
 * replies in onWSResultEvent.
 */
public class DocumentFileDetailActivity extends FragmentActivity implements WSEventListener{

ImageView unshare, copy, share, download, oldpin, back, codebtn, menu, image;
    private ImageView tree;
    private TextView foldername2, lockunlock, description, filecount, sharecount, edit, delete;
    TextView countrycode;
    private TextView txtNosharedfiles;
    LinearLayout hide, pickcontact, inputnumber, lleditnumber, cardview;
    Dialog dialog;
    private Dialog dialog3;

    RecyclerView folderlisting;
    FileListAdapter mAdapter3;
    /**
     * Handed to FileListAdapter by setlist; nothing in this class changes it from 0.
     */
    int flag = 0;
    TransferUtility transferUtility;
    /**
     * Last whole-number download percentage, 0 to 100, computed in
     * DownloadListener.onProgressChanged.
     */
    int progress;
    public DonutProgress dProgress;
    private CountryPicker mCountryPicker;
    /**
     * Backs the FileListAdapter; remove and setlist read and change it.
     */
    ArrayList<DocumentDetailListModel> documentdetaillist= new ArrayList<>();
    private int drive_id;
    private String is_locked;
    private Handler mHandler = new Handler();
    /**
     * Taken from the URL extra; the tree button opens it in BrowserActivity only when it is
     * non-empty.
     */
    String staticPath;
    private String typeFlag;
    /**
     * Starts from the DOWNLOADCOUNT extra and goes up by one on each completed download.
     */
    private int download_count;
    private String image_url;
    private int sharecnt;
    private int filecnt;
   private String pin;
    private String type;
    private TextView tvtype;
    /**
     * Forwarded unchanged to ZoomActivity as the "Pos" extra.
     */
    private int pos;
    private ImageView imgtype;
    private String title;
    /**
     * Recipients of the next share; onActivityResult may replace the whole list object, not just
     * its contents.
     */
    public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();
    /**
     * Shown as the name in both foldername views.
     */
    String key;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_file_detail);
        // Missing int extras fall back to 0, but TYPE and IMAGE_URL are dereferenced below, so the
        // launching Intent has to supply them.
        typeFlag=getIntent().getStringExtra("FLAG");
        type = getIntent().getStringExtra("TYPE");
        pin=getIntent().getStringExtra("PIN");
        is_locked=getIntent().getStringExtra("IS_LOCKED");
        staticPath = getIntent().getStringExtra("URL");
        download_count=getIntent().getIntExtra("DOWNLOADCOUNT",0);
        image_url = getIntent().getStringExtra("IMAGE_URL");
        sharecnt = getIntent().getIntExtra("SHARECOUNT",0);
        pos = getIntent().getIntExtra("POS",0);
        drive_id = getIntent().getIntExtra("ID",0);
        title=getIntent().getStringExtra("title");
        key=getIntent().getStringExtra("KEY");
        TextView foldername = (TextView) findViewById(R.id.foldername);
        cardview = (LinearLayout) findViewById(R.id.card_view);
        imgtype = (ImageView) findViewById(R.id.imgtype);
        back = (ImageView) findViewById(R.id.back);
tree=(ImageView)findViewById(R.id.tree);
        image= (ImageView) findViewById(R.id.image);
        txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
        sharecount=(TextView) findViewById(R.id.sharecount);
        foldername2=(TextView) findViewById(R.id.foldername2);
        filecount=(TextView) findViewById(R.id.downloadcount);
        tvtype=(TextView)findViewById(R.id.type);
        unshare = (ImageView) findViewById(R.id.unshare);
        dProgress = (DonutProgress) findViewById(R.id.dProgress);
        copy=(ImageView)findViewById(R.id.link);
        share=(ImageView)findViewById(R.id.share);
        download=(ImageView)findViewById(R.id.download);
        // Kept for beginDownload, which starts every S3 download through it.
        transferUtility = Util.getTransferUtility(this);
        // One picker is reused by every share dialog this screen opens; setListener rebinds its
        // callback each time.
        mCountryPicker = CountryPicker.newInstance("Select Country");
        Util.loadImage(image, image_url, R.drawable.file_placeholder);

        filecount.setText(download_count+"");
        sharecount.setText(sharecnt+"");
        foldername.setText(key);
        foldername2.setText(key);
        tvtype.setText(type);
        // The download row is hidden when there is no URL, or when a file with this title is
        // already in Vshare/Sent, e.g. Vshare/Sent/report.pdf for title report.pdf.
        if(!image_url.equals(""))
        {

            File file=new File(Environment.getExternalStorageDirectory().toString()+File.separator+"Vshare/Sent/"+title);
              if(file.exists()){

                  ((View) download.getParent()).setVisibility(View.GONE);
              }
              else {
                  ((View) download.getParent()).setVisibility(View.VISIBLE);

              }
        }
        else
        {
            ((View) download.getParent()).setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        unshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SHARE_ID is read at tap time and becomes 0 if the Intent lacks it.
                unshaerfolder(getIntent().getIntExtra("SHARE_ID", 0));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharefolderDialog(drive_id);
            }
        });
    // For non-image types the card shrinks to 120dp, about 360 px at density 3.0, and a type icon
    // replaces the thumbnail; INVISIBLE keeps the thumbnail's layout space.
    if (type.equalsIgnoreCase("DOCUMENT")||type.equalsIgnoreCase("PDF")||type.equalsIgnoreCase("AUDIO")||type.equalsIgnoreCase("OTHER")||type.equalsIgnoreCase("APK"))
    {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params =cardview.getLayoutParams();
        params.height=height;
        cardview.setLayoutParams(params);
        tvtype.setVisibility(View.GONE);
        image.setVisibility(View.INVISIBLE);
        imgtype.setVisibility(View.VISIBLE);
                // AUDIO and OTHER both fall through to the generic icon.
                if (type.equalsIgnoreCase("DOCUMENT")) {
                imgtype.setBackgroundResource(R.drawable.doc);
            } else if (type.equalsIgnoreCase("PDF")) {
                imgtype.setBackgroundResource(R.drawable.pdf);
            } else if (type.equalsIgnoreCase("APK")) {
                imgtype.setBackgroundResource(R.drawable.apk);
            } else {
                imgtype.setBackgroundResource(R.drawable.other);
            }

    }
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLink(drive_id);
            }
        });

        tree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (staticPath != null && staticPath.length() > 0) {
                    Intent i=new Intent(DocumentFileDetailActivity.this,BrowserActivity.class);
                    i.putExtra("URL",staticPath);
                    i.putExtra("HEAD","FILE");
                    startActivity(i);
                }
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Taps while offline are ignored with no message.
                if(Util.isDeviceOnline(DocumentFileDetailActivity.this))
                {


                    try
                    {
                        // If beginDownload throws, the two lines after it are skipped, so the ring
                        // stays hidden and the download button stays visible for another try.
                        beginDownload(title);
                        dProgress.setVisibility(View.VISIBLE);
                        ((View) download.getParent()).setVisibility(View.GONE);
                    }
                    catch(Exception e) {e.printStackTrace();}

                }
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Util.isDeviceOnline(DocumentFileDetailActivity.this)) {

                    // An image opens in ZoomActivity only once its downloaded copy exists; every
                    // other type hands the URL to whatever app handles ACTION_VIEW.
                    if (type.equalsIgnoreCase("IMAGE")) {
                        File fileCheck = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Vshare/Sent/" + title);

                        if (fileCheck.exists()) {
                            Intent intent = new Intent();
                            intent.setClass(DocumentFileDetailActivity.this, ZoomActivity.class);
                            intent.putExtra("TYPE", "IMAGE");
                            intent.putExtra("Pos", pos);
                            intent.putExtra("IMAGE", image_url);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DocumentFileDetailActivity.this, "Please Download File", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(image_url));
                        startActivity(i);
                    }
                }
            }
        });




    }

    /**
     * Drops the item at position, which must be inside the list, and redraws the whole list.
     */
    public void remove(int position, int rcv) {
        documentdetaillist.remove(position);
        mAdapter3.notifyDataSetChanged();

    }

    /**
     * Request code 1245 is the one onActivityResult checks for the picked contacts.
     */
    public void selectContact() {
        selectedContacts.clear();
        Intent in = new Intent(this, AddMultipleSubscriberActivity.class);
        startActivityForResult(in, 1245);
    }
    private void sharefolderDialog(final int id) {
        // An earlier share's recipients must not carry over into this one.
        selectedContacts.clear();
        // A new Dialog is built on each call, and the view fields below are reassigned so the
        // picker callback works on this dialog's views.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.document_share_popup);
        codebtn = (ImageView) dialog.findViewById(R.id.codebtn);
        countrycode = (TextView) dialog.findViewById(R.id.countrycode);
        pickcontact = (LinearLayout) dialog.findViewById(R.id.pickcontact);
        inputnumber = (LinearLayout) dialog.findViewById(R.id.inputnumber);
        lleditnumber = (LinearLayout) dialog.findViewById(R.id.lleditnumber);
        // The picker callback reads countrycode, codebtn and dialog from the fields when a country
        // is chosen, so they must already point at this dialog.
        setListener();
        codebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                // The dialog is only hidden while the picker is open; the picker callback shows
                // the same Dialog again, with any typed number still in place.
                dialog.dismiss();
            }
        });
        final EditText edtName = (EditText) dialog.findViewById(R.id.edtName);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);

        pickcontact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Choosing contacts hides the manual number row, so submit can send without a
                // typed number.
                selectContact();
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

                // The typed number is required while its input row is showing, and whenever no
                // contact was picked, since sharefile then sends the dial code and the typed digits.
                if (lleditnumber.getVisibility() == View.VISIBLE || selectedContacts.isEmpty()) {
                    // Only a non-empty check is made; the digits are not otherwise validated.
                    if ((edtName.getText().toString().length()) > 0) {

                        sharefile(id, edtName);
                        dialog.dismiss();

                    } else {

                        Toast.makeText(DocumentFileDetailActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Reached only when contacts were picked and the manual row is hidden, so the
                    // picked list is sent as is.
                    sharefile(id, edtName);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Window background and width are set after show, giving a transparent, full-width popup.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void setListener() {
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID) {
                countrycode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
                dialog.show();
            }
        });

    }
    public void copyLink(int pos) {
        // Puts the file URL on the clipboard and also passes a text naming this user's number, the
        // title and the URL to Util.shareDocumaent.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Message",image_url);
        clipboard.setPrimaryClip(clip);
        Util.shareDocumaent(this, AppPreferences.getInstance(this).getMobileNo() + " has shared file "  + title + " link " + image_url);
    }


    /**
     * Both branches send the same share request with drive_folder_id 0 and this file's id; only
     * the recipient list differs. With no picked contacts the dial code and typed digits are
     * joined, e.g. "+44" and "7700900123" give "+447700900123".
     */
    public void sharefile(int id, EditText edtname) {
        if(selectedContacts.size()>0)
        {
            Util.showProDialog(this);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id",id);
            cmd.addData("share_from_mobile",AppPreferences.getInstance(this).getMobileNo());
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContacts));
            cmd.addData("shared_object","FILE");
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
        else
        {
            Util.showProDialog(this);
            Cmd cmd = new CMDShareFolder();
            cmd.addData("drive_folder_id", 0);
            cmd.addData("drive_file_id",id);
            cmd.addData("share_from_mobile",AppPreferences.getInstance(this).getMobileNo());
            Subscriber sub=new Subscriber();
            sub.setMobile(countrycode.getText().toString() + edtname.getText().toString());
            // Cleared first so the request carries the typed number alone.
            selectedContacts.clear();
            selectedContacts.add(sub);
            cmd.addData("share_with_mobile", getMultipleSelectSubscribers(selectedContacts));
            cmd.addData("shared_object","FILE");
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }
    /**
     * Reports S3 download progress into this activity's views and finishes the download-count
     * update.
     */
    private class DownloadListener implements TransferListener {

        public DownloadListener() {
        }

        @Override
        public void onError(int id, Exception e) {

            // The ring goes and the download button comes back, so the download can be tried again.
            dProgress.setVisibility(View.GONE);
            ((View) download.getParent()).setVisibility(View.VISIBLE);
            // The ring goes and the download button comes back, so the download can be tried
            // again.
            Toast.makeText(DocumentFileDetailActivity.this,"error",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent,
                                      long bytesTotal) {

            // The guard avoids dividing by zero before the total size is known.
            if(bytesTotal>0) {
                // Multiplying before dividing keeps precision in long arithmetic, e.g. 512000 of
                // 1024000 bytes gives 51200000 / 1024000 = 50.
                progress = (int) (bytesCurrent * 100 / bytesTotal);

                dProgress.setProgress(progress);
                // The ring is hidden and the toast shown when the integer percentage first reaches
                // exactly 100; the transfer may report its last bytes again after that.
                if (progress == 100 && dProgress.getVisibility() == View.VISIBLE) {
                    dProgress.setVisibility(View.GONE);
                    Toast.makeText(DocumentFileDetailActivity.this,"Download Complete",Toast.LENGTH_SHORT).show();
                    // The server-side count and the shown count each go up by one for this
                    // download.
                    Cmd cmd = new CMDUpdateDownloadCount();
                    cmd.addData("drive_file_id", drive_id);
                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, DocumentFileDetailActivity.this).execute();
                    filecount.setText(++download_count + "");

                }
            }
        }

        /**
         * State changes are ignored; completion is detected from progress reaching 100.
         */
        @Override
        public void onStateChanged(int id, TransferState newState) {

        }

    }

    public void beginDownload(String key) {
        // The Vshare/Sent folder is created on first download if it is missing.
        File myFolder=new File(Environment.getExternalStorageDirectory().toString()+File.separator+"Vshare/Sent");
        if (!myFolder.exists())
        {
            myFolder.mkdirs();
        }

        File myFile=new File(myFolder+"/"+key);
        // Rejects names that resolve outside Vshare/Sent, such as "../../a.txt", before any
        // transfer starts.
        if (!isInsideFolder(myFolder, myFile))
        {
            throw new IllegalArgumentException("Invalid file name");
        }
        // The same key names the object in the "securevshare" bucket and the local file.
        TransferObserver observer = transferUtility.download("securevshare",key , myFile);
        observer.setTransferListener(new DownloadListener());

    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved first; the trailing separator
     * stops a sibling like Vshare/Sent2/x from matching Vshare/Sent. Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Serialises each subscriber with Util.getClassObjectToJson; if one fails, the array holds
     * only the entries added before it.
     */
    private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> MulSubsList) {
        JSONArray subscribers = new JSONArray();
        try {
            for (Subscriber subscriber : MulSubsList) {
                subscribers.put(Util.getClassObjectToJson(subscriber));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return subscribers;
    }

    /**
     * Sends a delete_share request for the given share id; a successful reply closes this screen
     * in onWSResultEvent.
     */
    public void unshaerfolder(int id) {
        Util.showProDialog(this);
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id",id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1245) && (resultCode == Activity.RESULT_OK)) {
            try {
                // Cleared before the copy, so a result with no data leaves no earlier recipients
                // behind.
                selectedContacts.clear();
                if (data != null) {
                    // The picker's "list" extra replaces the field's list object itself.
                    selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Sends a delete request carrying the id as drive_folder_id.
     */
    public void deletefolder(int id)
    {
        Util.showProDialog(this);
        Cmd cmd = new CMDDeleteDolder();
        cmd.addData("drive_folder_id",id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Successful add_share and delete_file replies change nothing here, and any other action
        // falls through too; only delete_share closes the screen.
        if (nResponse.isSuccess()) {

            if(nResponse.action.equals("add_share"))
            {
            }
            else if(nResponse.action.equals("delete_file"))
            {
            }
            else if(nResponse.action.equals("delete_share"))
            {
                finish();
            }
        } else {
            // Any failed reply shows its server message, whatever the action.
            Util.showCenteredToast(this, nResponse.getMessage());

        }

    }

    /**
     * Switches between the empty-list text and the list; a new FileListAdapter is built on each
     * call with the current list.
     */
    private void setlist()
    {

        if(documentdetaillist.size()>0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            mAdapter3 = new FileListAdapter(this, documentdetaillist, flag, typeFlag);
            folderlisting.setAdapter(mAdapter3);

        }
        else
        {
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }
}
