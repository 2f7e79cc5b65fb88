/*
 * Maps each supported market to a fixed triple of country info, currency settings and print
 * service settings, exposed through ICountrySettings.
 */
package com.zenvatia.printicularandroid.settings

enum class CountrySettings(
    override val countryInfo: CountryInfo,
    override val currencySettings: CurrencySettings,
    val printServiceSettings: PrintServiceSettings
) : ICountrySettings {

    UNITED_STATES_OF_AMERICA(CountryInfo.US, CurrencySettings.US, PrintServiceSettings.US),
    CANADA(CountryInfo.CA, CurrencySettings.CA, PrintServiceSettings.CA),
    /**
     * Puerto Rico shares the US currency settings but keeps its own country and print service
     * entries.
     */
    PUERTO_RICO(CountryInfo.PR, CurrencySettings.US, PrintServiceSettings.PR),
    NEW_ZEALAND(CountryInfo.NZ, CurrencySettings.NZ, PrintServiceSettings.NZ),
    AUSTRALIA(CountryInfo.AU, CurrencySettings.AU, PrintServiceSettings.AU),
    UNITED_KINGDOM(CountryInfo.GB, CurrencySettings.GB, PrintServiceSettings.GB),
    EUROPE(CountryInfo.EUR, CurrencySettings.EUR, PrintServiceSettings.EUR),
    SOUTH_AFRICA(CountryInfo.ZA, CurrencySettings.ZA, PrintServiceSettings.ZA),
    /**
     * REST_OF_WORLD also falls back to US currency settings.
     */
    REST_OF_WORLD(CountryInfo.ROW, CurrencySettings.US, PrintServiceSettings.ROW);

    /**
     * Returns the entry's own print service settings, typed as the interface.
     */
    override val defaultPrintServiceSettings: IPrintServiceSettings get() = printServiceSettings

    companion object {
        val defaultCountryEnum = REST_OF_WORLD
    }
}
