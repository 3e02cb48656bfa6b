/*
 * Drives MyFirebaseMessagingService under Robolectric with push messages built from a data bundle,
 * and checks the notifications it posts through the NotificationManager shadow. Each push carries
 * a title, a message text and the flag FOLDER. The first push must produce exactly one
 * notification whose title, text and content intent match, with the intent targeting MainActivity.
 * After a second push, the notification at index 0 must show the new text.
 */
package ixrizo.hcf.com.vshare.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixrizo.hcf.com.vshare.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** The push service's part: a message with this data payload handed to the app's service. */
    private static RemoteMessage push(String title, String message) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("flag", "FOLDER");
        return new RemoteMessage(data);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheApp() {
        // Firebase's init provider is set up under the app's authority first, so the default
        // Firebase app exists before the service is created.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ixrizo.hcf.com.vshare.firebaseinitprovider");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(push("Shared", "Asha shared Trips"));
        // This is read before the count is checked, so a service that posts nothing fails here
        // with an index error rather than on the size assertion.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Shared", shadowOf(notification).getContentTitle().toString());
        assertEquals("Asha shared Trips", shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onMessageReceived(push("Shared", "Ravi shared Docs"));
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ravi shared Docs", shadowOf(notification).getContentText().toString());
    }
}
