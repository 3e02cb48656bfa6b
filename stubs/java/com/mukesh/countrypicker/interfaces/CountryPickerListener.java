// Stand-in for the country picker library (com.mukesh:countrypicker is not served here): told
// which country was picked.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
