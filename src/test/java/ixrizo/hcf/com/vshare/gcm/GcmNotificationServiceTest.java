/*
 * Checks that GcmNotificationService.onHandleIntent reads an intent's message_type extra only once
 * a user is stored in AppPreferences. PushIntent records that read, and the test takes it as the
 * sign that the intent was handled. The same service instance gets one intent with no stored user,
 * and a second after a user with id 7 is saved.
 */
package ixrizo.hcf.com.vshare.gcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixrizo.hcf.com.vshare.datamodels.UserDetail;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class GcmNotificationServiceTest {

    /** A push intent that tells whether its message type was read. */
    private static class PushIntent extends Intent {
        boolean typeRead;

        @Override
        public String getStringExtra(String name) {
            // The OR-assignment keeps the flag set once message_type has been asked for, whatever
            // extras are read afterwards.
            typeRead |= "message_type".equals(name);
            return super.getStringExtra(name);
        }
    }

    @Test
    public void intentIsHandledOnlyWithAStoredUser() {
        GcmNotificationService service = Robolectric.setupService(GcmNotificationService.class);
        PushIntent before = new PushIntent();
        service.onHandleIntent(before);
        assertFalse(before.typeRead);

        UserDetail user = new UserDetail();
        user.setUser_id("7");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(user);
        PushIntent after = new PushIntent();
        service.onHandleIntent(after);
        assertTrue(after.typeRead);
    }
}
