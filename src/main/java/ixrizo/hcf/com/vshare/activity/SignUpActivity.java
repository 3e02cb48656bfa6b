package ixrizo.hcf.com.vshare.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.utilities.Util;

/**
 * Hosts the sign-up form; FragSignUp moves on to FragVerifyCode in the same container.
 */
public class SignUpActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        if (savedInstanceState == null) {
            Util.loadFragment(this, R.id.signupFragContainer, new FragSignUp(), false);
        }
    }
}
