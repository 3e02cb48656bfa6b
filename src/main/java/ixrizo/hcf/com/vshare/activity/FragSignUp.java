/*
 * Collects a name, a country dial code and a mobile number, checks them, and passes the combined
 * number and the name to the verification screen. onCreateView inflates the layout and forces the
 * soft keyboard open. It then calls initialize, which binds the views, fonts and ripple, before
 * setListener wires the country picker; that order matters because setListener uses mCountryPicker
 * and codebtn. The next button and the keyboard action on the mobile field both lead to
 * goToVerification. That method runs the checks in a fixed order and, on success while online,
 * opens FragVerifyCode through setVerificationData.
 */
package ixrizo.hcf.com.vshare.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.utilities.FontTypeface;
import ixrizo.hcf.com.vshare.utilities.Util;

public class FragSignUp extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private View view;
    /**
     * txtCountryCode holds the dial code chosen in the picker, which is later put in front of the
     * mobile number.
     */
    private EditText et_mobile_number, txtCountryCode;
    private EditText et_name;
    private TextView btn_next;
    ImageView codebtn;
    /**
     * Created in initialize and wired in setListener, so it is null until initialize has run.
     */
    private CountryPicker mCountryPicker;
    private TextView txtchange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_signup, container, false);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open as the screen appears, so typing can start at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        initialize();
        setListener();
        return view;
    }


    private void initialize() {
        mCountryPicker = CountryPicker.newInstance("Select Country");
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        txtCountryCode = (EditText) view.findViewById(R.id.txtCountryCode);
        et_name = (EditText) view.findViewById(R.id.et_name);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        codebtn = (ImageView) view.findViewById(R.id.codebtn);
        txtCountryCode = (EditText) view.findViewById(R.id.txtCountryCode);
        txtchange = (TextView) view.findViewById(R.id.txtchange);
        btn_next.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Regular.ttf"));
        et_mobile_number.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Light.ttf"));
        et_name.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Light.ttf"));
        txtCountryCode.setTypeface(FontTypeface.getTypeFace(getActivity(), "Lato-Light.ttf"));
        // The ripple is applied before the click listener, which is set on btn_next itself.
        MaterialRippleLayout.on(btn_next)
                .rippleAlpha(0.2f)
                .rippleColor(0xff585858)
                .rippleHover(true)
                .rippleOverlay(true)
                .create();
        btn_next.setOnClickListener(this);
        // Lets the keyboard's action key on the mobile field submit the form like the next button.
        et_mobile_number.setOnEditorActionListener(this);
    }

    private void setListener() {

        mCountryPicker.setListener(new CountryPickerListener() {

            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID) {
                // The chosen dial code fills the code field and its flag replaces the button
                // image; the picker is then dismissed by hand.
                txtCountryCode.setText(dialCode);
                codebtn.setImageResource(flagDrawableResID);
                mCountryPicker.dismiss();
            }

        });
        codebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCountryPicker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the next button is routed through this listener; other ids are ignored.
        if (id == btn_next.getId()) {
            goToVerification();
        }
    }

    private void goToVerification() {

        String mobileNumber = et_mobile_number.getText().toString();
        String name = et_name.getText().toString();
        // Stays 0 for an empty number; that case never reaches the first-digit check because the
        // first branch catches it.
        int firstDigit = 0;
        Util.cancelCenteredToast();
        // Only the first character is parsed, e.g. "9876543210" gives 9.
        if (mobileNumber != null && mobileNumber.length() >= 1)
            firstDigit = Integer.parseInt(mobileNumber.substring(0, 1));

        // Checks run in order and the first failure shows its toast and stops, e.g. "6123456789"
        // fails the first-digit check while "9123" passes it and then fails the 10-digit check.
        if (mobileNumber == null || mobileNumber.length() == 0) {
            Util.showCenteredToast(view.getContext(), "Please Enter Number");
        } else if (name == null || name.length() == 0) {
            Util.showCenteredToast(view.getContext(), "Please Enter Name");
        } else if (et_name.getText().toString().length() <= 0) {
            Util.showCenteredToast(view.getContext(), "Please enter name");
        } else if ((txtCountryCode == null || txtCountryCode.getText().toString().length() <= 0)) {
            Util.showCenteredToast(view.getContext(), "Please enter country code");
        } else if ((!(firstDigit == 7 || firstDigit == 8 || firstDigit == 9))) {
            Util.showCenteredToast(view.getContext(), "Please enter a Valid mobile number");
        } else if (mobileNumber.length() != 10) {
            Util.showCenteredToast(view.getContext(), "Please enter 10 digit mobile number");
        } else {
            // Nothing is sent while the global online flag is false; only a toast is shown.
            if (AppGlobals.isOnline) {
                // The dial code text is joined to the mobile number with no separator.
                setVerificationData(txtCountryCode.getText().toString() + mobileNumber, et_name.getText().toString());
            } else {
                Util.showCenteredToast(view.getContext(), "No internet connection available !");
            }

        }

    }

    private void setVerificationData(String mNumber, String name) {
        Bundle bundle = new Bundle();
        // The keys "Serializable" and "NAME" are read back by FragVerifyCode, so both sides must
        // change together.
        bundle.putSerializable("Serializable", mNumber);
        bundle.putString("NAME", name);
        Util.hideKeyBordOnStartup(view.getContext());
        FragVerifyCode fragVerifyCode = new FragVerifyCode();
        fragVerifyCode.setArguments(bundle);
        Util.loadFragment(getActivity(), R.id.signupFragContainer, fragVerifyCode, true);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs for any editor action on the mobile field, whatever actionId is; returning false
        // leaves the event to default handling as well.
        goToVerification();
        return false;
    }
}
