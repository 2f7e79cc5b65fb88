/*
 * Declares the settings screen's contract: a View that the presenter drives, a Presenter that
 * holds region data and account actions, a serializable country-picker callback, and an
 * AccountView that renders one photo-source row. A presenter is attached with subscribe and
 * detached with unsubscribe. Regions must be loaded by getRegions before a location name can be
 * matched to a region. Row positions used by the View and the Presenter index into the Presenter's
 * sources list.
 */
package com.zenvatia.printicularandroid.screen.settings

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.zenvatia.photokit.models.Source
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType

import java.io.Serializable

interface SettingsContract {

    interface View {

        fun updateLinkedAccountsTitle()

        fun updateDeleteAccount()

        /**
         * position is the row index into Presenter.sources.
         */
        fun updateAccount(position: Int)

        fun setSavedDetails()

        fun setRegionName()

        fun setCurrentLocation(location: String?)

        fun savePrintServiceSettings()

        fun showTermsAndConditions()

        fun showPrivacyPolicy()

        fun showLocationPicker()

        fun setAppVersion()

        fun showError(message: String?)

        fun goToAddPhotos()

        fun showDeleteDetailsConfirmation()
    }

    interface Presenter {

        /**
         * Ordered list of source types; a row's position is its index here.
         */
        val sources: List<EnumSourceType>

        /**
         * The presenter sets this to true when a different country is picked.
         */
        var countryChanged: Boolean

        var regions: List<IClientRegion>?

        fun subscribe(view: View)

        fun unsubscribe()

        // Fetches the client regions and stores them in [regions]
        fun getRegions()

        fun onNewLocationSelected(context: Context, location: String?, order: PrinticularOrder)

        fun clearSavedDetails(prefs: SharedPreferences)

        fun onSourceSelected(context: Context, position: Int)

        fun onBindAccountView(view: AccountView, position: Int)

        fun loginSource(activity: Activity, source: Source, position: Int)

        fun logoutSource(context: Context, source: Source, position: Int)

        fun onTermsSelected()

        fun onPrivacySelected()

        fun isLoggedIntoUserAccount(): Boolean
    }

    /**
     * Extends Serializable, so implementations can be written with Java serialization.
     */
    interface CountryPickerActions : Serializable {
        fun onCountrySelected(country: String?)
    }

    /**
     * The presenter casts this to RecyclerView.ViewHolder when binding, so implementations must be
     * view holders.
     */
    interface AccountView {

        fun setMessageTextStyle(styleId: Int)

        fun setLoginStatus(message: String)

        /**
         * Receives a colour resource id, such as R.color.colorAccent, not a resolved colour value.
         */
        fun setIconTint(colour: Int)

        fun setLogoutIconOnClickListener(onClickListener: () -> Unit)

        fun showLogoutIcon()

        fun hideLogoutIcon()

        fun setAccountType(name: String)

        fun setIcon(sourceType: EnumSourceType)
    }
}
