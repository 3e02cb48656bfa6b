/*
 * Robolectric tests of the launch screen. They cover walking the intro pages with Next or Skip
 * into sign-up, going straight home when a verified user is stored, and the order of the runtime
 * permission requests made on launch. Permission answers go back through answer, which builds the
 * result Intent the system would deliver for a permission request.
 */
package ixrizo.hcf.com.vshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void nextWalksToPageFiveThenOpensSignUp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView next = activity.findViewById(R.id.next);
        // Four Next clicks move from page 1 to page 5; the main looper is idled 500 ms after each
        // one so that the click's delayed work runs before the next click.
        for (int i = 0; i < 4; i++) {
            next.performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lltext5).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lltext4).getVisibility());
        // On the last page Next reads "Done", and one more click starts sign-up and finishes this
        // activity.
        assertEquals("Done", next.getText().toString());
        next.performClick();
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOpensSignUpAtOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.skip).performClick();
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedUserGoesStraightHome() {
        // A stored user with isVerified set to 1 must bypass the intro: the launch opens the home
        // screen and finishes.
        UserDetail user = new UserDetail();
        user.setIsVerified(1);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(user);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(DocumentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAreAskedOneAtATimeAndAgainUntilNeverAskAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first permission request uses request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        ShadowPackageManager system = shadowOf(activity.getPackageManager());
        // With rationale set to true, a denial of READ_CONTACTS counts as ask-again, so the same
        // permission is requested again; granting it lets the chain move on.
        system.setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        answer(activity, 1, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_DENIED);
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        answer(activity, 1, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);

        // Each later permission is then requested alone, in this order. Coarse location is denied
        // with no rationale set, which counts as never-ask-again, so no new request follows and
        // the last request stays the same object.
        String[] chain = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        ShadowActivity.PermissionsRequest request = null;
        for (String permission : chain) {
            request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(permission, request.requestedPermissions[0]);
            answer(activity, request.requestCode, permission, permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        }
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    /** The system's part: the user's answer comes back through the activity's result dispatch. */
    private static void answer(MainActivity activity, int requestCode, String permission, int result) {
        // Wraps one permission and its result in the arrays the framework reads. The
        // "@android:requestPermissions:" key routes the result to the activity's permission
        // callback instead of onActivityResult.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                requestCode, Activity.RESULT_OK, data);
    }
}
