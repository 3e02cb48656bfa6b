/*
 * Handles each incoming Firebase message by logging its sender, data payload and notification
 * body. It then builds a Message from the payload's "message", "title" and "flag" entries. That
 * Message goes to Util.generateNotification together with every message this service instance has
 * received so far. The receivedMessages list belongs to the instance, so it keeps growing for as
 * long as the instance lives.
 */
package ixrizo.hcf.com.vshare.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import ixrizo.hcf.com.vshare.utilities.Util;

import java.util.ArrayList;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    JsonObject jsonobject;
    /**
     * Accumulates every Message built by onMessageReceived, and each call passes the whole list to
     * the notification code.
     */
    ArrayList<Message> receivedMessages=new ArrayList<Message>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());

            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            }
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            Message message = new Message();
            // A key absent from the data map gives null for that field, so a notification-only
            // message still yields a Message with null fields.
            message.setMessage(remoteMessage.getData().get("message"));
            message.setTitle(remoteMessage.getData().get("title"));
            message.setFlag(remoteMessage.getData().get("flag"));
            receivedMessages.add(message);

            Util.generateNotification(getApplicationContext(), message,receivedMessages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
