package ixrizo.hcf.com.vshare;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vshare.standin.VshareStandIn;

/**
 * The host's part in the tests: the stand-in service on a free port with the app pointed at it,
 * the manifest's content provider installed, and waiting for background work to land.
 */
public final class TestHost {
    private static VshareStandIn service;
    private static ByteArrayOutputStream sms;

    private TestHost() {
    }

    public static VshareStandIn startService() throws IOException {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ixrizo.hcf.com.vshare.firebaseinitprovider");
        sms = new ByteArrayOutputStream();
        service = new VshareStandIn(0, Files.createTempDirectory("bucket"), new PrintStream(sms, true));
        service.start();
        System.setProperty("vshare.services.url", "http://127.0.0.1:" + service.port() + "/vshare/services/");
        System.setProperty("vshare.s3.endpoint", "http://127.0.0.1:" + service.port());
        return service;
    }

    public static void stopService() {
        service.stop();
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

    /** Waits until the requests queued so far have been answered on the main thread. */
    public static void awaitRequests() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        await(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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
}
