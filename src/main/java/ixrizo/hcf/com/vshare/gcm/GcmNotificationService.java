/*
 * An intent service that checks AppPreferences for a stored user id for each intent it handles.
 * Only when an id is present does it get the GoogleCloudMessaging instance and read that intent's
 * message type, leaving the result unused.
 */
package ixrizo.hcf.com.vshare.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ixrizo.hcf.com.vshare.utilities.AppPreferences;

public class GcmNotificationService extends IntentService {
    public GcmNotificationService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(AppPreferences.getInstance(this).getUserId() != null)
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            gcm.getMessageType(intent);
        }
    }
}
