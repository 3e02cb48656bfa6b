/*
 * Robolectric tests of what the network layer answers when the device is offline, when a reply is
 * not JSON and when a method other than post is used. connectivity() sets the active network on
 * the ConnectivityManager shadow and broadcasts the change, and the tests then assert
 * AppGlobals.isOnline. Requests go through WSInteraction with a callback that stores the answer in
 * a one-element array. That array is read only after TestHost.awaitRequests() returns.
 */
package ixrizo.hcf.com.vshare.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;
import ixrizo.hcf.com.vshare.network.cmds.CMD_ADD_FOLDER;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;

@RunWith(RobolectricTestRunner.class)
public class NCChangeReceiverTest {
    @Rule
    public final TestRule service = TestHost.service();

    /** The device's part: its connectivity changes and the system broadcasts it. */
    private static void connectivity(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state follows the given state: CONNECTED maps to CONNECTED and any other
        // state maps to DISCONNECTED, on a Wi-Fi network marked available.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper's queue delivers the broadcast before this method returns, so
        // the receiver has updated AppGlobals.isOnline by the time the caller asserts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineRequestsAnswerWithoutReachingTheService() throws JSONException {
        UserDetail user = TestHost.signIn("+919811111111", "Asha");
        connectivity(NetworkInfo.State.DISCONNECTED);
        assertFalse(AppGlobals.isOnline);

        NetworkResponse[] answer = new NetworkResponse[1];
        Cmd cmd = new CMD_ADD_FOLDER();
        cmd.addData("folder_name", "Trips");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, response -> answer[0] = response).execute();
        TestHost.awaitRequests();
        assertEquals(0, answer[0].getStatusCode());
        assertEquals("No internet connection available", answer[0].getMessage());
        // An empty MyFolderList for the signed-in user shows that the folder never reached the
        // service.
        assertEquals(0, TestHost.drive(user, "MyFolderList").length());

        // AppGlobals.isOnline is static and the other test asserts that it is true, so
        // connectivity is brought back before this test ends.
        connectivity(NetworkInfo.State.CONNECTED);
        assertTrue(AppGlobals.isOnline);
    }

    @Test
    public void unreadableRepliesAndOtherMethodsAnswerWithAFailure() {
        NetworkResponse page = new NetworkResponse();
        page.respStr = "<html>502 Bad Gateway</html>";
        assertNull(page.getJsonDataString());

        assertTrue(AppGlobals.isOnline);
        assertEquals("Server not responding", WSInteraction.sendApiRequest("get", "{}", "get_my_drive_data", null).getMessage());
        NetworkResponse[] answer = new NetworkResponse[1];
        WSInteraction.getInstance("get", "{}", "get_my_drive_data", null, response -> answer[0] = response).execute();
        TestHost.awaitRequests();
        assertEquals(0, answer[0].getStatusCode());
    }
}
