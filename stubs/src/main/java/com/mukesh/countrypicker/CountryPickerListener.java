/*
 * Stand-in for the country-picker library (com.mukesh.countrypicker), not the library: written for this
 * project from its callers. Countries come from the device's java.util.Locale ISO list, named in the
 * default locale.
 */
package com.mukesh.countrypicker;

/** Told which country was picked: its name, code, dialling code (empty here) and flag drawable (0 here). */
public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
