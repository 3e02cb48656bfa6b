/*
 * Lets the user pick several phone contacts and returns them as subscribers. setcontactlist copies
 * the device contacts into the local "phonecontact" table through ContactDao, reads them back,
 * drops adjacent duplicate numbers and shows the list. If that fails, it asks for READ_CONTACTS
 * and reloads once access is granted. Typing a query filters contacts by name into searchList,
 * which then drives both the list and the tap handling. Each tap flips a contact's selected flag,
 * adjusts the count label and adds or removes a name-and-number copy in selectedContactList,
 * matched by number. Done returns the selected numbers under "list" with RESULT_OK.
 */
package ixrizo.hcf.com.vshare.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.adapter.SelectSubscriberListAdapter;
import ixrizo.hcf.com.vshare.database.ContactDao;
import ixrizo.hcf.com.vshare.database.DatabaseMgr;
import ixrizo.hcf.com.vshare.datamodels.Contact;
import ixrizo.hcf.com.vshare.datamodels.Subscriber;
import ixrizo.hcf.com.vshare.utilities.Util;

import java.util.ArrayList;

public class AddMultipleSubscriberActivity extends Activity implements View.OnClickListener {

    private ListView lvSubscriber;

    private ImageButton imgBtnAMSBack;
    private TextView txtNoChannel;
    private TextView txtAMSDone;

    // asked for contact permission in android6
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    private SelectSubscriberListAdapter adapter;
    EditText search;

    /**
     * The full contact list after duplicates are removed; each entry's selected flag drives its
     * checkbox in the adapter.
     */
    private ArrayList<Contact> contactList = new ArrayList<Contact>();
    /**
     * Holds copies of the picked contacts. It is not cleared by reloads or searches and is the
     * only source of the returned result.
     */
    private ArrayList<Contact> selectedContactList = new ArrayList<>();
    TextView selectedCountText;
    /**
     * Goes up or down by one on every tap, so it tracks the size of selectedContactList.
     */
    int selectedcount;
    /**
     * Not empty only while a query has matches; a tap's position indexes this list in that case
     * and contactList otherwise.
     */
    private ArrayList<Contact> searchList = new ArrayList<Contact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_select_subscriber_list);
        selectedCountText = (TextView) findViewById(R.id.selectedContacttext);
        selectedCountText.setText("0 selected");
        txtNoChannel = (TextView) findViewById(R.id.txtNoChannel);
        // txtNoChannel is looked up before init because setcontactlist, called from init, hides
        // it.
        init();
        search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // An empty query reloads the full list through setcontactlist, which resets every
            // selected flag; search("") then marks the picked contacts again.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() != 0) {
                    String query = s.toString();
                    search(query);
                } else {
                    setcontactlist();
                    search("");
                }
            }
        });

    }

    private void init() {
        lvSubscriber = (ListView) findViewById(R.id.lvSubscriber);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        txtAMSDone = (TextView) findViewById(R.id.txtAMSDone);

        setcontactlist();
        imgBtnAMSBack.setOnClickListener(this);
        txtAMSDone.setOnClickListener(this);
        lvSubscriber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its own checkbox; its state after the flip below decides
                // whether the contact is added or removed.
                CheckBox checkName = (CheckBox) view.findViewById(R.id.check);


                // During a search, positions refer to searchList, whose entries are the same
                // Contact objects as the full list's; contactList stays whole for the next search.
                if (searchList.size() > 0) {

                    if (!searchList.get(position).isSelected()) {
                        checkName.setChecked(true);
                        searchList.get(position).setSelected(true);
                    } else {
                        checkName.setChecked(false);
                        searchList.get(position).setSelected(false);
                    }
                    if (!checkName.isChecked()) {
                        selectedcount--;
                        countSelectedContact(selectedcount);
                        // Removes only the first selected entry whose number matches, ignoring
                        // case.
                        String contactNumber = searchList.get(position).getContact();


                        for (int i = 0; i < selectedContactList.size(); i++) {

                            String selectedNumber = selectedContactList.get(i).getContact();

                            if (selectedNumber.equalsIgnoreCase(contactNumber)) {
                                selectedContactList.remove(i);
                                break;
                            }
                        }

                    } else {

                        // A new Contact carrying only the name and number is stored, so the
                        // selection holds no row id or selected flag.
                        Contact subscriber = new Contact();
                        subscriber.setName(searchList.get(position).getName());
                        subscriber.setContact(searchList.get(position).getContact());

                        selectedcount++;
                        countSelectedContact(selectedcount);
                        selectedContactList.add(subscriber);

                    }


                } else {
                    if (!contactList.get(position).isSelected()) {
                        checkName.setChecked(true);
                        // Only this branch writes the "YES"/"NO" status to the table; taps during
                        // a search change only the in-memory flag.
                        updatedSelectedStatus("YES", contactList.get(position).getId());
                        contactList.get(position).setSelected(true);
                    } else {
                        checkName.setChecked(false);
                        updatedSelectedStatus("NO", contactList.get(position).getId());
                        contactList.get(position).setSelected(false);
                    }
                    if (!checkName.isChecked()) {
                        selectedcount--;
                        countSelectedContact(selectedcount);
                        String contactNumber = contactList.get(position).getContact();


                        for (int i = 0; i < selectedContactList.size(); i++) {

                            String selectedNumber = selectedContactList.get(i).getContact();

                            if (selectedNumber.equalsIgnoreCase(contactNumber)) {
                                selectedContactList.remove(i);
                                break;
                            }
                        }

                    } else {

                        Contact subscriber = new Contact();
                        subscriber.setName(contactList.get(position).getName());
                        subscriber.setContact(contactList.get(position).getContact());

                        selectedcount++;
                        countSelectedContact(selectedcount);
                        selectedContactList.add(subscriber);

                    }
                }
            }
        });
    }

    public void updatedSelectedStatus(String status, int id) {
        // The status string and the contact's row id are passed as they are to ContactDao.
        ContactDao.getInstance(this).updateSelectedStatus(status, id);

    }

    public void countSelectedContact(int selected) {

        // For example, 3 shows "3 selected".
        selectedCountText.setText(selected + " selected");
    }

    /**
     * The outcome of this request arrives in onRequestPermissionsResult under request code 1.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToReadUserContacts() {
        // 1) Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow
        // 2) Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            // The permission is NOT already granted.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            }
            // Fire off an async request to actually get the permission
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,

                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Make sure it's our original READ_CONTACTS request
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once the permission is granted, the contact import that failed earlier is run
                // again.
                setcontactlist();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                // A denial asks again only while the system still offers its dialog: after "never
                // ask again" it would deny at once, round and round.
                getPermissionToReadUserContacts();

            }
        }
    }


    /**
     * Every call clears both lists and the table, then imports the contacts again, so all selected
     * flags start false. selectedContactList is left untouched and is reapplied by search.
     */
    public void setcontactlist() {

        searchList.clear();
        contactList.clear();

        //first clear table
        DatabaseMgr.getInstance(this).clearDbTable("phonecontact");

        // Any exception while reading or storing the contacts triggers the permission request and
        // returns early, leaving both lists empty and the list view as it was.
        try {
            ContactDao.getInstance(this).addUpdateSubscribers(Util.getAllContacts(getContentResolver(), null));
        } catch (Exception e) {
            e.printStackTrace();
            //asked for contact permission in android6
            getPermissionToReadUserContacts();
            return;
        }
        // contactList is replaced with the rows read back from the table.
        contactList = ContactDao.getInstance(this).getSubscribers();

        // Drops a contact when its number equals the next one's, so only adjacent duplicates are
        // collapsed. After a removal the same index is compared again: [A, A, A] becomes [A].
        for (int i = 0; i < contactList.size() - 1; i++) {
            contactList.get(i).setSelected(false);
            if (contactList.get(i).getContact().equals(contactList.get(i + 1).getContact())) {
                contactList.remove(i--);
            }
        }

        if (contactList.size() > 0) {
            // The loop stops one short of the end, so the last contact's flag is cleared here.
            contactList.get(contactList.size() - 1).setSelected(false);
            adapter = new SelectSubscriberListAdapter(this, contactList, "");
            txtNoChannel.setVisibility(View.GONE);
            lvSubscriber.setVisibility(View.VISIBLE);
            lvSubscriber.setAdapter(adapter);
        }

    }

    /**
     * Matches names containing the query case-insensitively: "an" keeps both "Dan" and "Anna".
     * Contacts with no number are skipped. subSequence(0, textlength) is the whole lower-cased
     * query. With an empty query only the marking loop below runs.
     */
    private void search(String t) {
        try {
            int textlength = t.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).getContact() != null && contactList.get(i).getName()
                            .toLowerCase().contains((t.toLowerCase()).subSequence(0, textlength))) {
                        searchList.add(contactList.get(i));
                    }
                }
                setSearchChannellist(t);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Marks each previously picked contact as selected again by exact number match. searchList
        // holds the same objects as contactList, so the filtered view shows these marks too.
        for (int i = 0; i < selectedContactList.size(); i++) {

            for (int j = 0; j < contactList.size(); j++) {

                if (contactList.get(j).getContact().equals(selectedContactList.get(i).getContact())) {
                    contactList.get(j).setSelected(true);
                }
            }
        }
    }

    private void setSearchChannellist(String text) {
        // With matches, a new adapter is built over searchList with the query text. Without
        // matches, the "no result" text is shown and the list is hidden.
        if (searchList.size() > 0) {
            txtNoChannel.setVisibility(View.GONE);
            lvSubscriber.setVisibility(View.VISIBLE);
            adapter.notifyDataSetInvalidated();
            adapter = new SelectSubscriberListAdapter(this, searchList, text);
            lvSubscriber.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            txtNoChannel.setVisibility(View.VISIBLE);
            lvSubscriber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without setting a result.
        if (v.getId() == R.id.imgBtnAMSBack) {
            finish();
            Util.hideKeyBordOnStartup(this);
        } else if (v.getId() == R.id.txtAMSDone) {

            // With nothing picked, a toast explains this and the screen stays open.
            if (selectedContactList.size() > 0) {

                ArrayList<Subscriber> subscriberList = new ArrayList<Subscriber>();

                for (Contact contact : selectedContactList) {

                    Subscriber subscriber = new Subscriber();
                    // Only the number is carried into each Subscriber; the name is dropped.
                    subscriber.setMobile(contact.getContact());
                    subscriberList.add(subscriber);

                }
                Intent intent = new Intent();
                // The ArrayList goes through the Serializable overload of putExtra, so the caller
                // reads it back with getSerializableExtra("list").
                intent.putExtra("list", subscriberList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Util.showCenteredToast(this, "You have to select contact for add subscriber.");
            }
        }
    }

}
