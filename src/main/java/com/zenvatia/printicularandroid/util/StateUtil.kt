package com.zenvatia.printicularandroid.util

import android.content.res.Resources

/**
 * States, provinces and territories of the countries whose addresses take one from a list
 * (United States, Canada, Australia): names and postal codes.
 */
object StateUtil {

    /** A state: its name as shown and its postal code. The list picker shows the name. */
    data class State(val name: String, val code: String) {
        /**
         * An adapter that shows items through toString shows the name, not the code.
         */
        override fun toString(): String = name
    }

    /**
     * 51 entries: the 50 states plus the District of Columbia.
     */
    private val US_STATES = listOf(
        State("Alabama", "AL"), State("Alaska", "AK"), State("Arizona", "AZ"), State("Arkansas", "AR"),
        State("California", "CA"), State("Colorado", "CO"), State("Connecticut", "CT"), State("Delaware", "DE"),
        State("District of Columbia", "DC"), State("Florida", "FL"), State("Georgia", "GA"), State("Hawaii", "HI"),
        State("Idaho", "ID"), State("Illinois", "IL"), State("Indiana", "IN"), State("Iowa", "IA"),
        State("Kansas", "KS"), State("Kentucky", "KY"), State("Louisiana", "LA"), State("Maine", "ME"),
        State("Maryland", "MD"), State("Massachusetts", "MA"), State("Michigan", "MI"), State("Minnesota", "MN"),
        State("Mississippi", "MS"), State("Missouri", "MO"), State("Montana", "MT"), State("Nebraska", "NE"),
        State("Nevada", "NV"), State("New Hampshire", "NH"), State("New Jersey", "NJ"), State("New Mexico", "NM"),
        State("New York", "NY"), State("North Carolina", "NC"), State("North Dakota", "ND"), State("Ohio", "OH"),
        State("Oklahoma", "OK"), State("Oregon", "OR"), State("Pennsylvania", "PA"), State("Rhode Island", "RI"),
        State("South Carolina", "SC"), State("South Dakota", "SD"), State("Tennessee", "TN"), State("Texas", "TX"),
        State("Utah", "UT"), State("Vermont", "VT"), State("Virginia", "VA"), State("Washington", "WA"),
        State("West Virginia", "WV"), State("Wisconsin", "WI"), State("Wyoming", "WY")
    )

    /**
     * 13 entries: ten provinces and three territories.
     */
    private val CA_PROVINCES = listOf(
        State("Alberta", "AB"), State("British Columbia", "BC"), State("Manitoba", "MB"),
        State("New Brunswick", "NB"), State("Newfoundland and Labrador", "NL"), State("Northwest Territories", "NT"),
        State("Nova Scotia", "NS"), State("Nunavut", "NU"), State("Ontario", "ON"), State("Prince Edward Island", "PE"),
        State("Quebec", "QC"), State("Saskatchewan", "SK"), State("Yukon", "YT")
    )

    /**
     * NT and WA are also codes in the other lists with other meanings, so a code only means
     * something together with its country.
     */
    private val AU_STATES = listOf(
        State("Australian Capital Territory", "ACT"), State("New South Wales", "NSW"), State("Northern Territory", "NT"),
        State("Queensland", "QLD"), State("South Australia", "SA"), State("Tasmania", "TAS"), State("Victoria", "VIC"),
        State("Western Australia", "WA")
    )

    /** The states of the country with this code; empty for a country without a list. */
    @Suppress("UNUSED_PARAMETER")
    fun getStates(countryCode: String?, resources: Resources): List<State> = when (countryCode?.uppercase()) {
        "US" -> US_STATES
        "CA" -> CA_PROVINCES
        "AU" -> AU_STATES
        else -> emptyList()
    }

    /**
     * The code of the state named [state] (case ignored); a name not in the country's list,
     * or a code already, is returned as given.
     */
    fun getStateCode(state: String, countryCode: String?, resources: Resources): String {
        // The name is trimmed for matching but returned untrimmed when nothing matches. For US, "
        // texas " gives "TX", and "TX" stays "TX". For a country with no list, any input comes
        // back as given.
        return getStates(countryCode, resources).firstOrNull { it.name.equals(state.trim(), ignoreCase = true) }?.code
            ?: state
    }

    /** The name of the state with [code] (case ignored), or null when the country has none. */
    fun getStateNameFromCode(code: String, countryCode: String?, resources: Resources): String? {
        // For AU, "vic" gives "Victoria". A code found in no list, or a country with no list,
        // gives null.
        return getStates(countryCode, resources).firstOrNull { it.code.equals(code.trim(), ignoreCase = true) }?.name
    }
}
