/*
 * Registers the number passed from the sign-up screen, runs a 60-second countdown before a resend
 * is allowed, and verifies the OTP, either typed in or read from an incoming SMS. initialize reads
 * the arguments, starts the countdown thread, sends the registration through regUserNumber and
 * registers the SMS receiver. The registration callback stores the returned user as unverified. A
 * submitted code, or one from the receiver, goes out through CMDVerifyAccount, and onWSResultEvent
 * handles the verify and resend replies. A successful verify marks the stored user as verified and
 * opens DocumentActivity.
 */
package ixrizo.hcf.com.vshare.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.gsm.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;
import ixrizo.hcf.com.vshare.network.NetworkResponse;
import ixrizo.hcf.com.vshare.network.SignUpHandler;
import ixrizo.hcf.com.vshare.network.WSEventListener;
import ixrizo.hcf.com.vshare.network.WSInteraction;
import ixrizo.hcf.com.vshare.network.cmds.CMDResendOTP;
import ixrizo.hcf.com.vshare.network.cmds.CMDVerifyAccount;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.FontTypeface;
import ixrizo.hcf.com.vshare.utilities.Util;

public class FragVerifyCode extends Fragment implements View.OnClickListener, WSEventListener {

    private View view;
    private TextView btn_submit;
    private EditText et_verificationCode;
    private TextView btn_resend;
    private TextView txtStillNoCode;
    /**
     * The dial code and mobile number joined together, read from the "Serializable" argument.
     */
    private String mNumber = null;
    private TextView txtresendtime;
    /**
     * Set only by the success callback in regUserNumber, so it may still be null when goToHome
     * runs.
     */
    private UserDetail userDetails;
    TextView verifymsg;
    private TextView text;
    String name;
    private String verifyCode;
    private Handler mHandler = new Handler();
    /**
     * Seconds left before resend is allowed; the countdown thread decrements it, the UI thread
     * reads it and the resend click sets it back to 60.
     */
    private int mProgressStatus = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_verify_code, container, false);
        initialize();
        ButterKnife.bind(getActivity());
        return view;
    }

    private void initialize() {
        verifymsg = (TextView) view.findViewById(R.id.verifymsg);
        text = (TextView) view.findViewById(R.id.textView1);
        progresbarRun();
        // Stretches the host window to fill the screen.
        getActivity().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The keys match those written by FragSignUp.setVerificationData.
        mNumber = (String) getArguments().getSerializable("Serializable");
        name = getArguments().getString("NAME");
        btn_submit = (TextView) view.findViewById(R.id.btn_submit);
        btn_resend = (TextView) view.findViewById(R.id.btn_resendCode);
        txtStillNoCode = (TextView) view.findViewById(R.id.txtStillNoCode);
        et_verificationCode = (EditText) view.findViewById(R.id.et_verificationCode);
        txtresendtime = (TextView) view.findViewById(R.id.txtresendtime);
        btn_resend.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        et_verificationCode.requestFocus();
        et_verificationCode.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Light.ttf"));
        txtresendtime.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Light.ttf"));
        txtStillNoCode.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Regular.ttf"));
        btn_submit.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Regular.ttf"));
        btn_resend.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Regular.ttf"));

        // The registration request goes out as soon as the screen is built; a resend may send it
        // again.
        regUserNumber(mNumber, name);
        registerSMSReceiver();
        Util.applyRippleEffect(btn_submit);
        Util.applyRippleEffect(btn_resend);
        verifymsg.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btn_submit.getId()) {
            // eTextValidation returns true when the field is empty, so the request is skipped.
            if (eTextValidation())
                return;
            verifyUserAccount();
        } else if (id == btn_resend.getId()) {
            et_verificationCode.setText("");
            // Restarting at 60 disables resend again until the count reaches 0.
            mProgressStatus = 60;
            progresbarRun();
            verifymsg.setVisibility(View.VISIBLE);
            resendVerificationCode();
        }

    }

    /**
     * Each pass decrements the count, posts a UI update and sleeps one second. From 60 the screen
     * shows 59 after the first pass and 0 after sixty. At 0 the resend button is enabled and
     * turned red; above 0 it stays disabled and yellow. The loop ends early once the fragment has
     * no activity.
     */
    public void progresbarRun() {
        new Thread(new Runnable() {
            public void run() {
                while (mProgressStatus > 0) {
                    mProgressStatus--;
                    if (getActivity() == null) {
                        break;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Reads mProgressStatus when the posted runnable runs, not when it was
                            // posted.
                            text.setText("" + mProgressStatus);
                            if (mProgressStatus <= 0) {
                                verifymsg.setText("Did not get OTP yet click RESEND CODE");
                                btnDisable(true);
                                btn_resend.setTextColor(AppGlobals.appContext.getResources().getColor(R.color.red));
                            } else {
                                verifymsg.setText("Please wait! we are verifying your account");
                                btnDisable(false);
                                btn_resend.setTextColor(AppGlobals.appContext.getResources().getColor(R.color.yellow));
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    private void regUserNumber(String mNumber, String name) {
        // Runs when the sign-up request finishes; only a successful reply is acted on.
        SignUpHandler signUpHandler = SignUpHandler.getInstance(getActivity(), mNumber, name, new WSEventListener() {

            @Override
            public void onWSResultEvent(NetworkResponse nResponse) {
                if (nResponse.isSuccess()) {
                    userDetails = (UserDetail) nResponse.data;
                    // A username equal to "mBroadcast", ignoring case, is stored as empty.
                    if (userDetails.getUsername().equalsIgnoreCase("mBroadcast")) {
                        userDetails.setUsername("");
                    }
                    // Kept unverified until the verify reply succeeds in goToHome.
                    userDetails.setIsVerified(0);
                    AppPreferences.getInstance(getActivity()).setUserDetail(userDetails);
                }
            }
        });
        signUpHandler.execute();
    }

    private void verifyUserAccount() {
        if (eTextValidation())
            return;
        Cmd cmd = new CMDVerifyAccount();
        cmd.addData("code", et_verificationCode.getText().toString());
        // This fragment is the listener, so the reply arrives in onWSResultEvent.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    private void resendVerificationCode() {
        btn_resend.setTextColor(getResources().getColor(R.color.greyDesc));
        // With no stored user id the registration is sent again instead of a resend; its reply
        // goes to the callback in regUserNumber, not to onWSResultEvent.
        if (AppPreferences.getInstance(getActivity()).getUserId() == null) {
            regUserNumber(mNumber, name);
        } else {
            Cmd cmd = new CMDResendOTP();
            cmd.addData("mobile", mNumber);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Dismisses the progress dialog for every reply, success or failure.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            // Successful replies are routed by action name; failures and other actions only
            // dismiss the dialog.
            if (nResponse.action.equals("verify_account")) {
                goToHome();
            } else if (nResponse.action.equals("resend_code")) {
                // The mobile number is saved only after a successful resend.
                AppPreferences.getInstance(getActivity()).setMobileNo(mNumber);
                Util.showCenteredToast(getActivity(), "We have resent a new OTP code");
            }
        }
    }

    private boolean eTextValidation() {
        boolean b = false;
        // A code made only of whitespace counts as empty.
        if (et_verificationCode.getText().toString().trim().length() < 1) {
            Util.showCenteredToast(getActivity(), getString(R.string.Enter_OTP_code));
            b = true;
        }
        return b;
    }


    private void goToHome() {
        // Without this screen's sign-up reply, the account verified is the stored user's, whose
        // id the request carried.
        if (userDetails == null) {
            userDetails = AppPreferences.getInstance(getActivity()).getUserDetail();
        }
        userDetails.setIsVerified(1);
        AppPreferences.getInstance(getActivity()).setUserDetail(userDetails);
        Intent goNext = new Intent();
        // Both branches open DocumentActivity, so isExist does not change where the user goes.
        if (AppPreferences.getInstance(getActivity()).isExist()) {
            goNext.setClass(getActivity(), DocumentActivity.class);
        } else {
            goNext.setClass(getActivity(), DocumentActivity.class);

        }
        getActivity().startActivity(goNext);
        // Finishing the activity keeps Back from returning to sign-up.
        getActivity().finish();
    }

    private void btnDisable(boolean b) {
        // Passing true enables the resend button and false disables it.
        btn_resend.setEnabled(b);
    }


    // Reads the OTP from an incoming SMS and submits it automatically
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            // Reads only the first PDU and acts only when the sender address contains "mBroad". It
            // takes the first four characters of the body as the code, e.g. a body "4821 is your
            // code" fills in "4821".
            Bundle bundle = intent.getExtras();
            //---retrieve the SMS message received---

            Object[] myPdu = (Object[]) bundle.get("pdus");
            SmsMessage shortMessage = SmsMessage.createFromPdu((byte[]) myPdu[0]);
            String sender = shortMessage.getOriginatingAddress();
            if (sender.length() > 0) {
                if (sender.contains("mBroad")) {
                    String msg = shortMessage.getDisplayMessageBody();
                    verifyCode = msg.substring(0, 4);
                    et_verificationCode.setText(verifyCode);
                    // Submits on its own only when the device is online; otherwise the code is
                    // just filled in.
                    if (Util.isDeviceOnline(getActivity())) {
                        verifyUserAccount();
                    }
                }
            }
        }
    };

    private void registerSMSReceiver() {
        // Listens for the SMS_RECEIVED broadcast on the activity, which is why onDestroy
        // unregisters it there.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        getActivity().registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initialize through registerSMSReceiver.
        getActivity().unregisterReceiver(smsReceiver);
    }
}
