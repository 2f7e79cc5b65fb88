/*
 * Declares the settings every country value exposes, plus the shared Europe code and the country
 * codes the Europe region covers.
 */
package com.zenvatia.printicularandroid.settings;

public interface ICountryEnum {

    String EUROPE_CODE = "EU";
    /**
     * One space-separated string of lowercase two-letter codes.
     */
    String EUROPE_COUNTRIES = "al ad am at by be ba bg ch cy cz de dk ee es fo fi fr ge gi gr hu " +
            "hr ie is it lt lu lv mc mk mt no nl pl pt ro ru si sk sm tr ua va";

    int getCountryStringId();

    String getCountryCode();

    CurrencySettings getCurrencySettings();

    PrintServiceSettings getPrintServiceSettings();

    boolean isIncludeSubCountries();

    String getSubCountryCodes();

    DistanceUnit getDistanceUnit();

    enum DistanceUnit {
        MILE,
        KILOMETER
    }
}
