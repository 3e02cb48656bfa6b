/*
 * Static helpers used by the app's screens. They build the app's folder on external storage, check
 * connectivity, give a name one of eight colours, and convert objects to and from JSON with Gson.
 * They also read phone contacts, open the share chooser, build S3 transfer clients, load images
 * and post the notification. Two static fields carry state between calls: the last centred toast
 * and the current progress dialog. Showing either one first cancels or dismisses the previous one,
 * so at most one of each is tracked.
 */
package ixrizo.hcf.com.vshare.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.activity.MainActivity;
import ixrizo.hcf.com.vshare.datamodels.Contact;
import ixrizo.hcf.com.vshare.firebase.Message;

/**
 * Static helpers shared by the screens: storage, connectivity, toasts, dialogs, JSON, contacts,
 * sharing, S3 transfers, images and notifications.
 */
public class Util {

    /**
     * Eight opaque ARGB colours; getTextColorCode indexes into this array, so its length is the
     * modulus used there.
     */
    private static final int[] TEXT_COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D,
            0xFFBA68C8, 0xFF4DB6AC, 0xFFF06292, 0xFF7986CB};
    /**
     * This channel id is registered on Android O and later before each post.
     */
    private static final String NOTIFICATION_CHANNEL = "vshare";
    /**
     * A fixed id, so each new notification replaces the previous one instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Holds the last toast shown so that the next show or cancel can cancel it. Because it is
     * static, this works across screens.
     */
    private static Toast centeredToast;
    /**
     * Holds the dialog from the last showProDialog until dimissProDialog clears it, together with
     * the Context it was built on.
     */
    private static ProgressDialog proDialog;

    /**
     * The app's folder on external storage ("root"), or a named folder inside it; made if missing.
     */
    public static File getAppDirectory(String name, Context context) {
        File root = new File(Environment.getExternalStorageDirectory(), "Vshare");
        // The literal "root" selects the Vshare folder itself; any other name, such as "docs",
        // gives Vshare/docs.
        File dir = "root".equals(name) ? root : new File(root, name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the File is returned even when the folder
            // could not be created.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no ConnectivityManager and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The same name always gets the same colour.
     */
    public static int getTextColorCode(String name) {
        // hashCode can be negative, so the remainder lies in -7..7 and abs maps it to 0..7. For
        // example, a remainder of -3 picks index 3. A null name throws NullPointerException.
        return TEXT_COLORS[Math.abs(name.hashCode() % TEXT_COLORS.length)];
    }

    public static void showCenteredToast(Context context, String message) {
        // Cancels any toast still showing, so rapid calls replace the message instead of queueing
        // one after another.
        cancelCenteredToast();
        centeredToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        centeredToast.setGravity(Gravity.CENTER, 0, 0);
        centeredToast.show();
    }

    public static void cancelCenteredToast() {
        if (centeredToast != null) {
            centeredToast.cancel();
            centeredToast = null;
        }
    }

    public static void hideKeyBordOnStartup(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Applies only to an Activity; other contexts are left alone. The mode keeps the
            // keyboard hidden when the window gets focus, and the explicit hide below closes one
            // already open for a focused view.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void loadFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        // replace removes the fragments in the container before adding this one. commit runs later
        // on the main thread and throws if called after the activity has saved its state.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            // Uses a null back-stack name; pressing back undoes this replace.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static void applyRippleEffect(View view) {
        // Wraps the view in a MaterialRippleLayout that draws a 20% alpha grey ripple over its
        // content.
        MaterialRippleLayout.on(view)
                .rippleAlpha(0.2f)
                .rippleColor(0xff585858)
                .rippleOverlay(true)
                .create();
    }

    public static void showProDialog(Context context) {
        // Clears any earlier dialog first, so only one is ever tracked.
        dimissProDialog();
        proDialog = new ProgressDialog(context);
        proDialog.setMessage("Please wait...");
        // The dialog can't be cancelled, so the back key won't close it; it stays until
        // dimissProDialog runs.
        proDialog.setCancelable(false);
        proDialog.show();
    }

    public static void dimissProDialog() {
        if (proDialog != null) {
            if (proDialog.isShowing()) {
                try {
                    proDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window went with a finished screen
                }
            }
            // Cleared even when the dialog wasn't showing or dismiss threw, so the next call
            // starts fresh.
            proDialog = null;
        }
    }

    /**
     * Decodes JSON into the given class; with no class there is nothing to decode into, so null.
     */
    public static Object getJsonToClassObject(String json, Class<?> modelClass) {
        if (modelClass == null) {
            return null;
        }
        return new Gson().fromJson(json, modelClass);
    }

    public static JSONObject getClassObjectToJson(Object object) throws JSONException {
        // Round-trips through Gson's JSON text. It throws JSONException when that text is not an
        // object, as for a string or a list.
        return new JSONObject(new Gson().toJson(object));
    }

    /**
     * Every phone number in the device's contacts with its contact's name, ordered by name.
     * Throws when the contacts can't be read, as without the READ_CONTACTS permission.
     */
    public static ArrayList<Contact> getAllContacts(ContentResolver resolver, String selection) {
        // The permission is checked only when AppGlobals.appContext is set; without it the check
        // is skipped and the query runs anyway.
        if (AppGlobals.appContext != null && AppGlobals.appContext.checkCallingOrSelfPermission(
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_CONTACTS not granted");
        }
        // The projection order sets the indexes read below: 0 is the name and 1 is the number.
        // Each phone row is one entry, so a contact with two numbers appears twice. The selection
        // is passed with no arguments.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                selection, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // ContentResolver.query returns null when it can't reach a provider for the URI.
        if (cursor == null) {
            throw new IllegalStateException("Contacts can't be read");
        }
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        try {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setName(cursor.getString(0));
                contact.setContact(cursor.getString(1));
                contacts.add(contact);
            }
        } finally {
            // Runs in finally, so the cursor is closed even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }

    public static void shareDocumaent(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "Share via");
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Transfers to and from bucket securevshare. The system property vshare.s3.endpoint, when
     * set, points the client at another S3 endpoint with path-style addresses.
     */
    public static TransferUtility getTransferUtility(Context context) {
        // With anonymous credentials, requests are sent unsigned.
        AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
        // The property is read on every call, so it affects each client built after it is set.
        // Path-style access puts the bucket name in the URL path rather than the host name, which
        // an endpoint given as a plain host and port needs.
        String endpoint = System.getProperty("vshare.s3.endpoint");
        if (endpoint != null && endpoint.length() > 0) {
            s3.setEndpoint(endpoint);
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        // Passes the application context, so the utility does not keep the calling screen.
        return new TransferUtility(s3, context.getApplicationContext());
    }

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        // One placeholder covers loading, a null or empty url and a failed load; cacheInMemory
        // keeps decoded bitmaps for reuse.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .build();
        AppGlobals.getImageLoader().displayImage(url, imageView, options);
    }

    /**
     * Posts the app's one notification: the newest message's title and text, with every message
     * received so far listed when there are several. Tapping it opens the app.
     */
    public static void generateNotification(Context context, Message message, ArrayList<Message> messages) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel whose id already exists
        // changes nothing, so it is safe to call before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Vshare",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and closes the
        // activities above it.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getMessage())
                .setContentIntent(pending)
                .setAutoCancel(true);
        // One message needs only the plain title and text. Two or more switch to an inbox list
        // with one "title: text" line per message, in list order.
        if (messages.size() > 1) {
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            for (Message each : messages) {
                inbox.addLine(each.getTitle() + ": " + each.getMessage());
            }
            builder.setStyle(inbox);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
