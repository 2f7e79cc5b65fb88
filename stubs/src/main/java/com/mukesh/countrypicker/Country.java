/*
 * Stand-in for the country-picker library (com.mukesh.countrypicker), not the library: written for this
 * project from its callers. Countries come from the device's java.util.Locale ISO list, named in the
 * default locale.
 */
package com.mukesh.countrypicker;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** A country: its ISO 3166 alpha-2 code and its display name. */
public class Country {

    private final String code;
    private final String name;

    Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Every ISO country the device knows, sorted by name. */
    public static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry();
            countries.add(new Country(code, name == null || name.isEmpty() ? code : name));
        }
        Collections.sort(countries, new NameComparator());
        return countries;
    }

    /** Orders countries by name as the default locale sorts text. */
    public static class NameComparator implements Comparator<Country> {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(Country first, Country second) {
            return collator.compare(first.getName(), second.getName());
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
