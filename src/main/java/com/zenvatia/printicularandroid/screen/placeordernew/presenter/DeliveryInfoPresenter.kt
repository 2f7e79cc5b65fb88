/*
 * Validates the delivery address fields of an order form and records each result in the shared
 * DeliveryInfoState object. Each required field follows one pattern: a non-blank value is stored
 * and its error hidden. A blank value is nulled, and its error is shown only when showErrors is
 * set. The presenter also saves the entered address to SharedPreferences and builds the country
 * list offered for the current country settings.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences
import com.mukesh.countrypicker.Country
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.settings.CountrySettings

class DeliveryInfoPresenter : PlaceOrderNewContract.DeliveryInfoPresenter {

    /**
     * Held only between subscribe and unsubscribe; validation still updates DeliveryInfoState
     * while it is null.
     */
    var view: PlaceOrderNewContract.DeliveryInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.DeliveryInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * Only blankness is checked; no format rules apply to any address field.
     */
    override fun validateAddressLineOne(value: String, showErrors: Boolean) {
        val valid = value.isNotBlank()
        DeliveryInfoState.validLineOne = valid
        if (valid) {
            view?.hideAddressLineOneError()
            DeliveryInfoState.addressLineOne = value
        } else {
            if (showErrors) {
                view?.showAddressLineOneError()
            }
            DeliveryInfoState.addressLineOne = null
        }
    }

    /**
     * This method never shows an error, whatever showErrors is. A blank value clears the stored line.
     */
    override fun validateAddressLineTwo(value: String, showErrors: Boolean) {
        val valid = value.isNotBlank()
        DeliveryInfoState.validLineTwo = valid
        if (valid) {
            view?.hideAddressLineTwoError()
            DeliveryInfoState.addressLineTwo = value
        } else {
            DeliveryInfoState.addressLineTwo = null
        }
    }

    /**
     * Any non-blank text is accepted as a zip code, whatever the country.
     */
    override fun validateZipCode(value: String, showErrors: Boolean) {
        val valid = value.isNotBlank()
        DeliveryInfoState.validZipCode = valid
        if (valid) {
            view?.hideZipCodeError()
            DeliveryInfoState.addressZipCode = value
        } else {
            if (showErrors) {
                view?.showZipCodeError()
            }
            DeliveryInfoState.addressZipCode = null
        }
    }

    override fun validateCity(value: String, showErrors: Boolean) {
        val valid = value.isNotBlank()
        DeliveryInfoState.validCity = valid
        if (valid) {
            view?.hideCityError()
            DeliveryInfoState.addressCity = value
        } else {
            if (showErrors) {
                view?.showCityError()
            }
            DeliveryInfoState.addressCity = null
        }
    }

    override fun validateState(value: String, showErrors: Boolean) {
        val valid = value.isNotBlank()
        DeliveryInfoState.validState = valid
        if (valid) {
            view?.hideStateError()
            DeliveryInfoState.addressState = value
        } else {
            if (showErrors) {
                view?.showStateError()
            }
            DeliveryInfoState.addressState = null
        }
    }

    /**
     * The value is stored as given and not compared against the country list from getSubCountries.
     */
    override fun validateCountry(value: String, showErrors: Boolean) {
        val valid = value.isNotBlank()
        DeliveryInfoState.validCountry = valid
        if (valid) {
            view?.hideCountryError()
            DeliveryInfoState.addressCountry = value
        } else {
            if (showErrors) {
                view?.showCountryError()
            }
            DeliveryInfoState.addressCountry = null
        }
    }

    /**
     * The zip code is saved under "PostCode", and the country is not saved by this method.
     */
    override fun saveUserDetails(preferences: SharedPreferences, addressLineOne: String, addressLineTwo: String,
                                 addressZipCode: String, addressCity: String, addressState: String) {
        val editor = preferences.edit()
        editor.putString("AddressLineOne", addressLineOne)
        editor.putString("AddressLineTwo", addressLineTwo)
        editor.putString("PostCode", addressZipCode)
        editor.putString("City", addressCity)
        editor.putString("State", addressState)
        editor.apply()
    }

    /**
     * Without sub-country codes, the full list is returned minus the codes AQ, IQ and SX.
     * Otherwise only countries whose code appears in subCountryCodes, ignoring case, are kept. For
     * example, codes containing "GB" keep a country whose code is "gb". Either way the result is
     * sorted by name, so input order never matters.
     */
    override fun getSubCountries(countries: List<Country>, currentCountry: CountrySettings): List<Country> {
        var subCountries = arrayListOf<Country>()
        val subCountryCodes = currentCountry.countryInfo.subCountryCodes
        if (subCountryCodes.isNullOrEmpty()) {
            subCountries.addAll(countries)
            // Wrapped back into an ArrayList because filterNot returns a plain List, while
            // subCountries has type ArrayList.
            subCountries = ArrayList(subCountries.filterNot { country ->
                val countryCode = country.getCode()
                (countryCode.equals("AQ", true) || countryCode.equals("IQ", true) ||
                        countryCode.equals("SX", true))
            })
        } else {
            countries.forEach { country ->
                if (subCountryCodes.contains(country.getCode(), true)) {
                    subCountries.add(country)
                }
            }
        }
        return subCountries.sortedWith(Country.NameComparator())
    }
}
