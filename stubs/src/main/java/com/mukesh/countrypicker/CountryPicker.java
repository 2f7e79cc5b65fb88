/*
 * Stand-in for the country-picker library (com.mukesh.countrypicker), not the library: written for this
 * project from its callers. Countries come from the device's java.util.Locale ISO list, named in the
 * default locale.
 */
package com.mukesh.countrypicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing countries (all of them, or the list set); tapping one tells the listener. */
public class CountryPicker extends DialogFragment {

    private static final String ARG_TITLE = "dialogTitle";

    private List<Country> countries = new ArrayList<>();
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(arguments);
        return picker;
    }

    public CountryPicker() {
        countries.addAll(Country.getAllCountries());
    }

    public void setCountriesList(List<Country> newCountries) {
        countries = new ArrayList<>(newCountries);
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getArguments() == null ? null : getArguments().getString(ARG_TITLE);
        if (getDialog() != null) {
            getDialog().setTitle(title == null ? "" : title);
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, countries));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countries.get(position);
            if (listener != null) {
                listener.onSelectCountry(country.getName(), country.getCode(), "", 0);
            }
        });
        return listView;
    }
}
