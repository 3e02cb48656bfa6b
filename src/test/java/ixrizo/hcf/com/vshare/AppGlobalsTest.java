/*
 * Checks that starting the application under Robolectric creates the Vshare folder on external
 * storage and sets AppGlobals.isOnline, with no setup in the test itself.
 */
package ixrizo.hcf.com.vshare;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppGlobalsTest {

    @Test
    public void startMakesAppDirectoryAndSeedsOnlineFlag() {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Vshare").isDirectory());
        assertTrue(AppGlobals.isOnline);
    }
}
