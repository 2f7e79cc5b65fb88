/*
 * Lists the selectable countries and regions, each fixing its display-name resource, code,
 * currency and print-service settings, distance unit, and a map centre with zoom. Constructor
 * arguments map positionally to the fields, so a new constant must supply all ten values in the
 * same order. EUROPE and REST_OF_WORLD are the two constants that set the sub-country flag, and
 * only EUROPE carries a code list, the shared EUROPE_COUNTRIES string. REST_OF_WORLD is the
 * default and has a 0, 0 centre with zoom 0.
 */
package com.zenvatia.printicularandroid.settings;

import com.zenvatia.printicularandroid.R;

public enum CountryEnum implements ICountryEnum {

    /**
     * Arguments in order: name string id, code, currency, print service, include sub-countries,
     * sub-country codes, distance unit, latitude, longitude, zoom.
     */
    UNITED_STATES_OF_AMERICA(
            R.string.united_states_of_america,
            "US",
            CurrencySettings.US,
            PrintServiceSettings.US,
            false,
            null,
            DistanceUnit.MILE,
            37.1281851,
-99.7471701,
            3.0f
    ),

    PUERTO_RICO(
            R.string.puerto_rico,
            "PR",
            CurrencySettings.US,
            PrintServiceSettings.PR,
            false,
            null,
            DistanceUnit.MILE,
            18.2026011,
-66.4521706,
            7.4f
    ),

    NEW_ZEALAND(
            R.string.new_zealand,
            "NZ",
            CurrencySettings.NZ,
            PrintServiceSettings.NZ,
            false,
            null,
            DistanceUnit.KILOMETER,
-41.2523223,
  173.069049,
            4.5f
    ),

    AUSTRALIA(
            R.string.australia,
            "AU",
            CurrencySettings.US,
            PrintServiceSettings.AU,
            false,
            null,
            DistanceUnit.KILOMETER,
-27.2364051,
 134.2594987,
            3.5f
    ),

    UNITED_KINGDOM(
            R.string.united_kingdom,
            "GB",
            CurrencySettings.GB,
            PrintServiceSettings.GB,
            false,
            null,
            DistanceUnit.MILE,
 54.4273057,
-3.5,
            5.f
    ),

    EUROPE(
            R.string.europe,
            EUROPE_CODE,
            CurrencySettings.EU,
            PrintServiceSettings.EU,
            true,
            EUROPE_COUNTRIES,
            DistanceUnit.KILOMETER,
 54.4273057,
-4.9942573,
            6.3f
    ),

    /**
     * The sub-country flag is set but the code list is null, so getSubCountryCodes returns null
     * for this region.
     */
    REST_OF_WORLD(
            R.string.rest_of_world,
            "ROW",
            CurrencySettings.US,
            PrintServiceSettings.ROW,
            true,
            null,
            DistanceUnit.KILOMETER,
             0,
             0,
         0.f
    );

    private final int mCountryStringId;
    private final String mCountryCode;
    private final CurrencySettings mCurrencySettings;
    private final PrintServiceSettings mPrintServiceSettings;
    private final boolean mIsIncludeSubCountries;
    /**
     * A space-separated string of lowercase two-letter codes, or null when the constant lists
     * none.
     */
    private final String mSubCountryCodes;
    private final DistanceUnit mDistanceUnit;
    /**
     * Map position values; unlike the other fields they are not final and have no getter in
     * ICountryEnum, so they are reachable only through CountryEnum.
     */
    private double mLatitude;
    private double mLongitude;
    private float mZoom;


    CountryEnum(int countryStringId,
                String countryCode,
                CurrencySettings currencySettings,
                PrintServiceSettings printServiceSettings,
                boolean isIncludeSubCountries,
                String subCountryCodes,
                DistanceUnit distanceUnit,
                double latitude,
                double longitude,
                float zoom) {
        mCountryStringId = countryStringId;
        mCountryCode = countryCode;
        mCurrencySettings = currencySettings;
        mPrintServiceSettings = printServiceSettings;
        mIsIncludeSubCountries = isIncludeSubCountries;
        mSubCountryCodes = subCountryCodes;
        mDistanceUnit = distanceUnit;
        mLatitude = latitude;
        mLongitude = longitude;
        mZoom = zoom;
    }

    public int getCountryStringId() {
        return mCountryStringId;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public CurrencySettings getCurrencySettings() {
        return mCurrencySettings;
    }

    public PrintServiceSettings getPrintServiceSettings() {
        return mPrintServiceSettings;
    }

    public boolean isIncludeSubCountries() {
        return mIsIncludeSubCountries;
    }

    public String getSubCountryCodes() {
        return mSubCountryCodes;
    }

    public DistanceUnit getDistanceUnit() {
        return mDistanceUnit;
    }

    /**
     * Falls back to REST_OF_WORLD, the constant whose map centre and zoom are all zero.
     */
    public static CountryEnum getDefaultCountryEnum() {
        return REST_OF_WORLD;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getZoom() {
        return mZoom;
    }
}
