/*
 * Drives the sign-up screen against the service that the TestHost rule provides. Each test builds
 * the activity, fills the name, dial code and number, and clicks next. It then either checks the
 * toast for a rejected form, or waits for the SMS the service sends and enters that code on the
 * verify fragment. Saved preferences (user id, verified flag, mobile number, user name) show what
 * a run stored. Async work is awaited with TestHost.await or awaitRequests before any assert, and
 * the last test builds a raw SMS PDU to drive the broadcast path.
 */
package ixrizo.hcf.com.vshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mukesh.countrypicker.fragments.CountryPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.TestHost;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final TestRule service = TestHost.service();

    /**
     * The dial code joined to the ten digits typed in registered(), "+91" + "9876543210"; SMS
     * lookups and the saved mobile number use this full form.
     */
    private static final String MOBILE = "+919876543210";
    private SignUpActivity activity;

    private void submitForm(String name, String code, String mobile) {
        // A new activity on each call, so the cases in one test share no field text or fragments.
        activity = Robolectric.setupActivity(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.txtCountryCode)).setText(code);
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText(mobile);
        activity.findViewById(R.id.btn_next).performClick();
        // Runs the work the click posted to the main thread, so toasts and the fragment swap are
        // in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean onVerifyScreen() {
        // True only once the verify-code fragment has replaced the form in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.signupFragContainer) instanceof FragVerifyCode;
    }

    /** Signs up as far as the verify screen and waits for the stand-in to send the code. */
    private String registered() {
        submitForm("Asha", "+91", "9876543210");
        // Waiting for the SMS alone could let a test read preferences before the user id is
        // stored, so both must hold.
        TestHost.await(() -> TestHost.lastSms(MOBILE) != null
                && AppPreferences.getInstance(activity).getUserId() != null);
        return TestHost.lastSms(MOBILE);
    }

    private void submitCode(String code) {
        ((EditText) activity.findViewById(R.id.et_verificationCode)).setText(code);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void validFormOpensVerifyScreen() {
        submitForm("Asha", "+91", "9876543210");
        assertTrue(onVerifyScreen());
    }

    @Test
    public void eachBrokenRuleShowsItsToast() {
        // Each row is name, dial code, number and expected toast, with one rule broken per row,
        // e.g. a number starting with 5 or one of only five digits.
        String[][] cases = {
                {"Asha", "+91", "", "Please Enter Number"},
                {"", "+91", "9876543210", "Please Enter Name"},
                {"Asha", "", "9876543210", "Please enter country code"},
                {"Asha", "+91", "5876543210", "Please enter a Valid mobile number"},
                {"Asha", "+91", "98765", "Please enter 10 digit mobile number"}};
        for (String[] c : cases) {
            submitForm(c[0], c[1], c[2]);
            // Only the latest toast is compared, so each case must raise its own.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(onVerifyScreen());
        }
        // Switches the static online flag off, so even a valid form stops at the offline toast
        // instead of reaching the service.
        AppGlobals.isOnline = false;
        submitForm("Asha", "+91", "9876543210");
        assertEquals("No internet connection available !", ShadowToast.getTextOfLatestToast());
        assertFalse(onVerifyScreen());
    }

    @Test
    public void pickedCountryFillsDialCodeAndFlag() {
        activity = Robolectric.setupActivity(SignUpActivity.class);
        activity.findViewById(R.id.codebtn).performClick();
        // Attaches the picker fragment now so getView() below returns its list.
        activity.getSupportFragmentManager().executePendingTransactions();
        CountryPicker picker = (CountryPicker) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView list = (ListView) picker.getView();
        // Rows read as "Country (+code)"; if no row matches, nothing is clicked and both asserts
        // fail.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("India (+91)")) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals("+91", ((EditText) activity.findViewById(R.id.txtCountryCode)).getText().toString());
        assertEquals(com.mukesh.countrypicker.R.drawable.flag_placeholder, shadowOf(
                ((ImageView) activity.findViewById(R.id.codebtn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void verifyScreenRegistersTheNumber() {
        String code = registered();
        // The whole SMS text is the code, four digits.
        assertTrue(code.matches("\\d{4}"));
        // Registration saves the number but leaves the user unverified.
        assertFalse(AppPreferences.getInstance(activity).isVerified());
        assertEquals(MOBILE, AppPreferences.getInstance(activity).getMobileNo());
    }

    @Test
    public void printedCodeVerifiesAndOpensHome() {
        String code = registered();
        // An empty code is refused on the screen with the Enter_OTP_code toast.
        submitCode("");
        assertEquals(activity.getString(R.string.Enter_OTP_code), ShadowToast.getTextOfLatestToast());

        // A code that always differs from the real one: add one and wrap at 10000, so 0420 becomes
        // 0421 and 9999 becomes 0000.
        submitCode(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        TestHost.awaitRequests();
        // Even after the wrong code's request completes, no next screen has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        submitCode(code);
        TestHost.await(activity::isFinishing);
        assertEquals(DocumentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppPreferences preferences = AppPreferences.getInstance(activity);
        assertTrue(preferences.isVerified());
        assertEquals(MOBILE, preferences.getMobileNo());
        assertEquals("Asha", preferences.getusername());
        // With the preferences this run saved, a fresh MainActivity must go straight to
        // DocumentActivity.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(DocumentActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resendAfterAFailedSignUpSendsANewCodeThatVerifies() {
        registered();
        String services = System.getProperty("vshare.services.url");
        // Points the client at port 1 on the loopback address so this repeated sign-up cannot
        // reach the service; the old URL is put back before the resend.
        System.setProperty("vshare.services.url", "http://127.0.0.1:1/vshare/services/");
        submitForm("Asha", "+91", "9876543210");
        TestHost.awaitRequests();
        System.setProperty("vshare.services.url", services);
        activity.findViewById(R.id.btn_resendCode).performClick();
        TestHost.await(() -> "We have resent a new OTP code".equals(ShadowToast.getTextOfLatestToast()));
        // The latest SMS for the number, which is the resent code.
        String second = TestHost.lastSms(MOBILE);
        assertNotNull(second);
        submitCode(second);
        TestHost.await(activity::isFinishing);
        assertTrue(AppPreferences.getInstance(activity).isVerified());
    }

    @Test
    public void smsFromMBroadFillsAndSubmitsTheCode() {
        String code = registered();
        // A broadcast in the shape of the platform's SMS_RECEIVED with one raw PDU in "pdus"; the
        // code is at the start of the text.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("mBroad", code + " is your code")});
        activity.sendBroadcast(sms);
        TestHost.await(activity::isFinishing);
        // The field was filled and the code submitted without any click, since the activity
        // finished verified.
        assertEquals(code, ((EditText) activity.findViewById(R.id.et_verificationCode)).getText().toString());
        assertTrue(AppPreferences.getInstance(activity).isVerified());
    }

    /** The carrier's part: a GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static byte[] deliverPdu(String sender, String text) {
        // Byte order: empty service-centre part, first octet for SMS-DELIVER, sender length,
        // alphanumeric address type, packed sender, protocol id, data coding for the GSM 7-bit
        // default alphabet, the seven-byte timestamp field, text length, packed text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] address = septets(sender);
        pdu.write(0x00);
        pdu.write(0x04);
        // Sender length is counted in 4-bit semi-octets of the packed name, rounded up: "mBroad"
        // is 6 × 7 = 42 bits, and (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.write(address, 0, address.length);
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x01, 0x21, 0x00, 0x00}, 0, 7);
        // For 7-bit text the length is the character count, not the byte count: "1234 is your
        // code" is 17 septets packed into 15 bytes.
        pdu.write(text.length());
        byte[] body = septets(text);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static byte[] septets(String text) {
        // Seven bits per character with no gaps, rounded up to whole bytes: 6 characters need 42
        // bits, and (42 + 7) / 8 = 6 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Only the low seven bits of each character are kept.
            int c = text.charAt(i) & 0x7F;
            // The character's low bits go into the byte holding its first bit, shifted to its
            // offset; the byte cast drops the bits that belong to the next byte.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // At an offset of 0 or 1 the seven bits fit in one byte; from 2 up they cross into the
            // next. Character 1 starts at bit 7, so its lowest bit becomes the top of byte 0 and c
            // >> 1 starts byte 1; the length check keeps the write inside the array.
            if (bit % 8 > 1 && bit / 8 + 1 < out.length) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }
}
