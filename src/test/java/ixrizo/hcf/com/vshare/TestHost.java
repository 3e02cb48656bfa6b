package ixrizo.hcf.com.vshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.firebase.provider.FirebaseInitProvider;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrizo.hcf.com.vshare.activity.DocumentActivity;
import ixrizo.hcf.com.vshare.database.ContactDao;
import ixrizo.hcf.com.vshare.database.DatabaseMgr;
import ixrizo.hcf.com.vshare.database.NotificationChatDao;
import ixrizo.hcf.com.vshare.database.NotificationDao;
import ixrizo.hcf.com.vshare.database.SubscriberDAO;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;
import ixrizo.hcf.com.vshare.network.NetworkConstants;
import ixrizo.hcf.com.vshare.network.NetworkMgr;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import vshare.standin.VshareStandIn;

/**
 * The host's part in the tests: the stand-in service on a free port with the app pointed at it,
 * the manifest's content provider installed, and waiting for background work to land.
 */
public final class TestHost {
    private static VshareStandIn service;
    private static ByteArrayOutputStream sms;
    private static ServiceController<TransferService> transfers;

    private TestHost() {
    }

    /** The stand-in service around each test: started before it, stopped after. */
    public static TestRule service() {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                startService();
            }

            @Override
            protected void after() {
                stopService();
            }
        };
    }

    public static VshareStandIn startService() throws IOException {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ixrizo.hcf.com.vshare.firebaseinitprovider");
        sms = new ByteArrayOutputStream();
        transfers = null;
        service = new VshareStandIn(0, Files.createTempDirectory("bucket"), new PrintStream(sms, true));
        service.start();
        System.setProperty("vshare.services.url", "http://127.0.0.1:" + service.port() + "/vshare/services/");
        System.setProperty("vshare.s3.endpoint", "http://127.0.0.1:" + service.port());
        return service;
    }

    public static void stopService() {
        service.stop();
    }

    /**
     * Signs a user up on the stand-in and verifies the code it sends, then makes that user the
     * app's stored, verified user.
     */
    public static UserDetail signIn(String mobile, String name) throws JSONException {
        String body = new JSONObject().put("data", new JSONObject().put("mobile", mobile).put("username", name)).toString();
        UserDetail user = new Gson().fromJson(NetworkMgr.httpPost(NetworkConstants.servicesUrl() + "signup_revised", body)
                .getJsonDataString(), UserDetail.class);
        JSONObject verified = call(user, "verify_account", new JSONObject().put("code", lastSms(mobile)));
        if (verified.getInt("status") != 1) {
            throw new AssertionError(verified.toString());
        }
        user.setIsVerified(1);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(user);
        return user;
    }

    /** Calls the stand-in as this user, outside the app; the reply whole. */
    public static JSONObject call(UserDetail user, String cmd, JSONObject data) throws JSONException {
        String body = new JSONObject().put("user_id", user.getUser_id()).put("data", data).toString();
        return new JSONObject(NetworkMgr.httpPost(NetworkConstants.servicesUrl() + cmd, body).respStr);
    }

    /** Adds a folder for the user on the stand-in, outside the app; its id. */
    public static int addFolder(UserDetail user, String name) throws JSONException {
        JSONArray mine = call(user, "add_folder", new JSONObject().put("folder_name", name)).getJSONObject("data")
                .getJSONObject("data_list").getJSONArray("MyFolderList");
        return mine.getJSONObject(mine.length() - 1).getInt("id");
    }

    /** Records a file "notes.pdf" of the folder on the stand-in, as the app does after an upload. */
    public static void addFile(UserDetail user, int folderId, String key, String type) throws JSONException {
        call(user, "add_file", new JSONObject().put("drive_folder_id", folderId).put("file_name", key)
                .put("download_name", "notes.pdf").put("file_type", type).put("file_size", "14"));
    }

    /** Shares the user's FOLDER or FILE with one number on the stand-in, outside the app. */
    public static void share(UserDetail user, String object, int id, String mobile) throws JSONException {
        call(user, "add_share", new JSONObject().put(object.equals("FILE") ? "drive_file_id" : "drive_folder_id", id)
                .put("shared_object", object)
                .put("share_with_mobile", new JSONArray().put(new JSONObject().put("mobile", mobile))));
    }

    /** One of the user's drive lists on the stand-in: MyFolderList, ShareFolderList or ShareFileList. */
    public static JSONArray drive(UserDetail user, String list) throws JSONException {
        return call(user, "get_my_drive_data", new JSONObject()).getJSONObject("data")
                .getJSONObject("data_list").getJSONArray(list);
    }

    /** The files of a folder on the stand-in. */
    public static JSONArray files(UserDetail user, int folderId) throws JSONException {
        return call(user, "get_file_list_from_folder", new JSONObject().put("drive_folder_id", folderId))
                .getJSONObject("data").getJSONArray("list");
    }

    /** The last code or pin the stand-in "sent" to this mobile, or null. */
    public static String lastSms(String mobile) {
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": (\\S+)").matcher(sms.toString());
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    /**
     * Android's part for the S3 library: hands each start request the app made to TransferService,
     * until the condition holds.
     */
    public static void runTransfers(BooleanSupplier condition) {
        await(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (transfers == null) {
                    transfers = Robolectric.buildService(TransferService.class, started).create();
                }
                transfers.withIntent(started).startCommand(0, 1);
            }
            return condition.getAsBoolean();
        });
    }

    /** Puts an object into the stand-in's bucket, outside the app. */
    public static void putObject(String key, byte[] bytes) throws IOException {
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + service.port()
                + "/securevshare/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(bytes);
        if (put.getResponseCode() != 200) {
            throw new IOException("PUT " + put.getResponseCode());
        }
    }

    /**
     * Waits until every request, and every request its answer started, has been answered on the
     * main thread: no task running or queued, twice in a row.
     */
    public static void awaitRequests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        await(() -> {
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] > 1;
        });
    }

    /**
     * A new process on Android starts with no database open; Robolectric keeps the app's
     * singletons across tests, so each test that uses the local store starts them afresh.
     */
    public static void freshLocalStore() throws ReflectiveOperationException {
        Class<?>[] holders = {DatabaseMgr.class, ContactDao.class, SubscriberDAO.class, NotificationDao.class,
                NotificationChatDao.class};
        String[] fields = {"dbObj", "instance", "instance", "instance", "instance"};
        for (int i = 0; i < holders.length; i++) {
            java.lang.reflect.Field field = holders[i].getDeclaredField(fields[i]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The home screen of the stored user, its lists loaded. */
    public static DocumentActivity openHome() {
        DocumentActivity home = Robolectric.setupActivity(DocumentActivity.class);
        TestHost.awaitRequests();
        return home;
    }

    public static View row(Activity home, int listId, int position) {
        RecyclerView list = home.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(Activity home, int listId) {
        return ((RecyclerView) home.findViewById(listId)).getAdapter().getItemCount();
    }

    public static void type(int fieldId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
        TestHost.awaitRequests();
    }

    /** Whether the icon and the word under it are on screen. */
    public static boolean labelShown(View icon) {
        return ((View) icon.getParent()).isShown();
    }

    /** The word under an icon. */
    public static String word(View icon) {
        return ((TextView) ((ViewGroup) icon.getParent()).getChildAt(1)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
