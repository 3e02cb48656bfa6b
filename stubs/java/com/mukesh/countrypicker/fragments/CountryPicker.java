// Stand-in for the country picker library (com.mukesh:countrypicker is not served here): a dialog
// listing every country by name, with dial codes from libphonenumber and one placeholder flag.
package com.mukesh.countrypicker.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mukesh.countrypicker.R;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;
    private final List<String[]> countries = new ArrayList<String[]>();

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString("dialogTitle"));
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        countries.clear();
        for (String code : phoneUtil.getSupportedRegions()) {
            countries.add(new String[]{new Locale("", code).getDisplayCountry(Locale.ENGLISH), code,
                    "+" + phoneUtil.getCountryCodeForRegion(code)});
        }
        Collections.sort(countries, (a, b) -> a[0].compareToIgnoreCase(b[0]));
        List<String> rows = new ArrayList<String>();
        for (String[] country : countries) {
            rows.add(country[0] + " (" + country[2] + ")");
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] country = countries.get(position);
                if (listener != null) {
                    // Every country gets the same placeholder flag resource in this stub, unlike
                    // the library, which passes the selected country's own flag drawable.
                    listener.onSelectCountry(country[0], country[1], country[2], R.drawable.flag_placeholder);
                }
            }
        });
        return list;
    }
}
