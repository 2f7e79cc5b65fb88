/*
 * Shows and validates the delivery address form of the new place-order flow: two address lines,
 * zip code, city, state and country. Each field's focus-loss and text-change listeners send its
 * text to a DeliveryInfoPresenter, which answers through the show/hide error methods that toggle
 * the matching TextInputLayout on the main dispatcher. onCreateView builds the presenter, wires
 * the fields and sets up the state and country selectors. It then fills the fields either from a
 * delivery re-order or from the saved user-details preferences. Country and state picks are also
 * written into DeliveryInfoState, and saveUserDetails passes every field that shows no error back
 * to those preferences.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.FragmentDeliveryInfoBinding
import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.DeliveryInfoPresenter
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.StateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the DeliveryInfoView for the presenter between onResume and onPause. Each error toggle
 * launches on Dispatchers.Main, so the presenter can call it from any thread and the views are
 * only touched on the main thread.
 */
class DeliveryInfoFragment : InfoFragment(), PlaceOrderNewContract.DeliveryInfoView {

    /**
     * Inflated in onCreateView, and every field below is taken from it in initView, so none of
     * them may be read before onCreateView has run.
     */
    private lateinit var binding: FragmentDeliveryInfoBinding
    /**
     * Created by initPresenter before initView, because restoreUserInformation's setText calls
     * already fire the TextWatchers that call into it.
     */
    private lateinit var presenter: PlaceOrderNewContract.DeliveryInfoPresenter

    // User Address
    private lateinit var addressLineOneTextInputLayout: TextInputLayout
    /**
     * Each layout/edit-text pair is one field of the form. The layout's isErrorEnabled flag, set
     * by the show/hide error methods, is what saveUserDetails reads to decide whether a value is
     * kept.
     */
    private lateinit var addressLineOneEditText: TextInputEditText
    private lateinit var addressLineTwoTextInputLayout: TextInputLayout
    private lateinit var addressLineTwoEditText: TextInputEditText
    private lateinit var zipCodeTextInputLayout: TextInputLayout
    private lateinit var zipCodeEditText: TextInputEditText
    private lateinit var cityTextInputLayout: TextInputLayout
    private lateinit var cityEditText: TextInputEditText
    private lateinit var stateTextInputLayout: TextInputLayout
    private lateinit var stateEditText: TextInputEditText
    private lateinit var countryTextInputLayout: TextInputLayout
    private lateinit var countryEditText: TextInputEditText

    /**
     * Set through setOrderChangingEventListener. It is invoked with (false, true) on resume, after
     * a country pick and from orderChangingEventOccurred, and skipped while null.
     */
    override var orderChangingEventOccurredListener: ((Boolean, Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeliveryInfoBinding.inflate(layoutInflater, container, false)

        // Order matters here. The presenter must exist before any listener fires, and initView
        // assigns the lateinit fields and sets the country text that restoreUserInformation then
        // validates.
        initPresenter()
        initView()
        restoreUserInformation()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The presenter holds this view only while resumed and drops it again in onPause.
        presenter.subscribe(this)
        orderChangingEventOccurredListener?.invoke(false, true)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    /**
     * Five text fields share one pattern: on focus loss and after every text change the field's
     * full text is validated with errors shown, then the base class's onFocusChange/onTextChange
     * hooks run. The country field gets no watcher; its behaviour comes only from
     * setupCountrySelector.
     */
    private fun initView() {
        // Setup Address Line One
        addressLineOneTextInputLayout = binding.tilAddress
        addressLineOneEditText = binding.etAddress
        // Validating on focus loss also catches a field the user left without typing anything.
        addressLineOneEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), true)
            }
            onFocusChange(hasFocus, view)
        }
        addressLineOneEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including the programmatic setText calls in
                // restoreUserInformation and the state dialog, so the error state follows the
                // current text.
                presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), true)
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Setup Address Line Two
        addressLineTwoTextInputLayout = binding.tilAddressLineTwo
        addressLineTwoEditText = binding.etAddressLineTwo
        addressLineTwoEditText?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), true)
            }
            onFocusChange(hasFocus, view)
        }

        addressLineTwoEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), true)
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Setup Zip code
        zipCodeTextInputLayout = binding.tilAddressZip
        zipCodeEditText = binding.etAddressZip
        zipCodeEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateZipCode(zipCodeEditText.editableText.toString(), true)
            }
            onFocusChange(hasFocus, view)
        }
        zipCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateZipCode(zipCodeEditText.editableText.toString(), true)
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Setup City
        cityTextInputLayout = binding.tilAddressCity
        cityEditText = binding.etAddressCity
        cityEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateCity(cityEditText.editableText.toString(), true)
            }
            onFocusChange(hasFocus, view)
        }
        cityEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateCity(cityEditText.editableText.toString(), true)
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        cityEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // isFocusable is false only when setupStateSelector found a state list, so this
                // branch applies only to countries that have a state picker.
                if (!stateEditText.isFocusable) {
                    // Need to jump into the state selector here as the target will not accept a focus change
                    if (TextUtils.isEmpty(stateEditText.editableText)) {
                        // The dialog opens only when no state is chosen yet; a filled state is
                        // left as it is.
                        stateEditText.callOnClick()
                    }

                }
            }
            // Returning false leaves the IME action to the default handling, so NEXT still moves
            // focus where it can.
            false
        }

        // Setup State Picker
        stateTextInputLayout = binding.tilAddressState
        stateEditText = binding.etAddressState
        // A non-focusable state field never gets a real focus change, so on the picker path its
        // validation comes from the watcher when the dialog sets the text.
        stateEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                presenter.validateState(stateEditText.editableText.toString(), true)
            }
            onFocusChange(hasFocus, view)
        }
        stateEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateState(stateEditText.editableText.toString(), true)
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Setup Country Picker
        stateEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Dropping focus on DONE also triggers the state focus listener's validation when
                // the field is focusable.
                v.clearFocus()
            }

            // For any action, not only DONE, an enabled but empty country field opens its
            // selector. countryEditText is read only when the action fires, after it has been
            // assigned below.
            if (countryEditText.isEnabled) {
                if (TextUtils.isEmpty(countryEditText.editableText)) {
                    countryEditText.callOnClick()
                }
            }
            false
        }
        countryTextInputLayout = binding.tilAddressCountry
        countryEditText = binding.etAddressCountry

        // Both selectors need the state and country fields assigned, so they run last.
        // setupCountrySelector also fills the country text at this point.
        setupStateSelector()
        setupCountrySelector()
    }

    private fun initPresenter() {
        presenter = DeliveryInfoPresenter()
    }

    /**
     * The presenter calls each hide/show pair after validating a field. The change is launched on
     * the main dispatcher, so it takes effect asynchronously rather than before the call returns.
     */
    override fun hideAddressLineOneError() {
        launch(Dispatchers.Main) {
            addressLineOneTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideAddressLineTwoError() {
        launch(Dispatchers.Main) {
            addressLineTwoTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideZipCodeError() {
        launch(Dispatchers.Main) {
            zipCodeTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideCityError() {
        launch(Dispatchers.Main) {
            cityTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideStateError() {
        launch(Dispatchers.Main) {
            stateTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideCountryError() {
        launch(Dispatchers.Main) {
            countryTextInputLayout.isErrorEnabled = false
        }
    }

    /**
     * Error is enabled before the message is set so the layout shows it; both address lines use
     * the same message string.
     */
    override fun showAddressLineOneError() {
        launch(Dispatchers.Main) {
            addressLineOneTextInputLayout.isErrorEnabled = true
            addressLineOneTextInputLayout.error = getString(R.string.error_invalid_address_line)
        }
    }

    override fun showAddressLineTwoError() {
        launch(Dispatchers.Main) {
            addressLineTwoTextInputLayout.isErrorEnabled = true
            addressLineTwoTextInputLayout.error = getString(R.string.error_invalid_address_line)
        }
    }

    override fun showZipCodeError() {
        launch(Dispatchers.Main) {
            zipCodeTextInputLayout.isErrorEnabled = true
            zipCodeTextInputLayout.error = getString(R.string.error_invalid_zip_code)
        }
    }

    override fun showCityError() {
        launch(Dispatchers.Main) {
            cityTextInputLayout.isErrorEnabled = true
            cityTextInputLayout.error = getString(R.string.error_invalid_city)
        }
    }

    override fun showStateError() {
        launch(Dispatchers.Main) {
            stateTextInputLayout.isErrorEnabled = true
            stateTextInputLayout.error = getString(R.string.error_invalid_state)
        }
    }

    override fun showCountryError() {
        launch(Dispatchers.Main) {
            countryTextInputLayout.isErrorEnabled = true
            countryTextInputLayout.error = getString(R.string.error_invalid_country)
        }
    }

    /**
     * Does nothing unless the fragment is added, and stops before touching any field if there is
     * no context for the preferences.
     */
    override fun restoreUserInformation() {
        if (isAdded) {
            val order = PrinticularApplication.getPrinticularOrder()
            // Case-sensitive code checks. These three flags select the countries whose state field
            // only accepts a name from StateUtil's list.
            val isUsa = requireContext().getCurrentCountry().countryInfo.countryCode.equals("US")
            val isCanada = requireContext().getCurrentCountry().countryInfo.countryCode.equals("CA")
            val isAustralia = requireContext().getCurrentCountry().countryInfo.countryCode.equals("AU")

            val userAddressLineOne: String
            val userAddressLineTwo: String
            val userAddressZip: String
            val userAddressCity: String
            var userAddressState: String

            // If This Is A Re-Order Required Fields Will Be Populated From Current Order Else We Want To Populate Based On User Saved Preferences
            if (order.isReOrder && order.printService.fulfillmentType == FulfillmentType.DELIVERY) {
                // Any null part of the stored order address becomes an empty string.
                userAddressLineOne = order.address.lineOne ?: ""
                userAddressLineTwo = order.address.lineTwo ?: ""
                userAddressZip = order.address.postCode ?: ""
                userAddressCity = order.address.city ?: ""
                userAddressState = order.address.region ?: ""

                // Values Shorter Than Three Characters Are State Codes And Are Converted To The State Name
                if (userAddressState.length < 3) {
                    // Any region under three characters, an empty one included, is looked up with
                    // the current country's code. For example, a two-letter value is replaced by
                    // the returned name, a five-letter value is kept as it is, and a null result
                    // leaves "".
                    userAddressState = StateUtil.getStateNameFromCode(order.address.region ?: "", requireContext().getCurrentCountry().countryInfo.countryCode, resources) ?: ""
                }
            } else {
                // Uses the same preferences file that saveUserDetails hands to the presenter; a
                // missing context returns before any view is changed.
                val preferences = context?.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE) ?: return
                userAddressLineOne = preferences.getString("AddressLineOne", "") ?: ""
                userAddressLineTwo = preferences.getString("AddressLineTwo", "") ?: ""
                userAddressZip = preferences.getString("PostCode", "") ?: ""
                userAddressCity = preferences.getString("City", "") ?: ""
                userAddressState = preferences.getString("State", "") ?: ""

                // Values Shorter Than Three Characters Are State Codes And Are Converted To The State Name
                if (userAddressState.length < 3) {
                    userAddressState = StateUtil.getStateNameFromCode(userAddressState, requireContext().getCurrentCountry().countryInfo.countryCode, resources) ?: ""
                }
            }

            // Update The Current Views With The Correct Values
            addressLineOneEditText.setText(userAddressLineOne)
            // Each setText fires that field's TextWatcher, which validates with errors shown,
            // before the showErrors=false pass below runs.
            addressLineTwoEditText.setText(userAddressLineTwo)
            zipCodeEditText.setText(userAddressZip)
            cityEditText.setText(userAddressCity)

            // Only Hydrate The State If It Is One Of The Valid States
            val validStates = StateUtil.getStates(requireContext().getCurrentCountry().countryInfo.countryCode, resources)
            // For US, Canada and Australia the name must equal a listed state name exactly, case
            // included; otherwise the state field is left untouched.
            if ((isUsa || isCanada || isAustralia) && validStates.any { state -> state.name == userAddressState }) {
                stateEditText.setText(userAddressState)
            } else if (!isUsa && !isCanada && !isAustralia){
                // Other Countries Keep Any Stored Value
                stateEditText.setText(userAddressState)
            }

            // Validate On Populate
            presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), false)
            presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), false)
            presenter.validateZipCode(zipCodeEditText.editableText.toString(), false)
            presenter.validateCity(cityEditText.editableText.toString(), false)
            presenter.validateState(stateEditText.editableText.toString(), false)
            presenter.validateCountry(countryEditText.editableText.toString(), false)
        }
    }

    override fun setOrderChangingEventListener(listener: (Boolean, Boolean) -> Unit) {
        orderChangingEventOccurredListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun setupCountrySelector() {
        if (isAdded) {
            val order = PrinticularApplication.getPrinticularOrder()
            // Country settings are resolved for the order, re-orders included. When they are null,
            // no country text or click handler is set here.
            val countrySettings = PrintServiceUtils.getCountrySettingsRespectReorder(requireContext(), order)
            countrySettings?.let { settings ->
                val currentCountryCode = requireContext().getCountryCode()
                val allCountries = Country.getAllCountries()
                // When the country settings include sub countries the device's own country is
                // preselected and the user may pick from a list; otherwise their single country is
                // fixed.
                val defaultCountry = if (settings.countryInfo.isIncludeSubCountries) {
                    currentCountryCode
                } else {
                    settings.countryInfo.countryCode
                }
                // Codes are compared ignoring case, so "us" matches an entry with code "US". No
                // match leaves the text empty and the stored code null.
                val userCountryFromCountryList = allCountries.firstOrNull { userCountry -> userCountry.code.equals(defaultCountry, ignoreCase = true) }

                countryEditText.setText(userCountryFromCountryList?.name ?: "")
                DeliveryInfoState.addressCountryCode = userCountryFromCountryList?.code

                // With a single fixed country, tapping the field only explains how to change it.
                // The negative button leads to settings, while the positive one just logs the
                // choice.
                if (!settings.countryInfo.isIncludeSubCountries) {
                    countryEditText.setOnClickListener {
                        tracker?.logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.NAVIGATION,
                                "view_change_country_popup",
                                null,
                                null
                        )
                        MaterialDialog.Builder(requireContext())
                                .title(R.string.change_country_dialog_title)
                                .content(R.string.change_country_dialog_body)
                                .positiveText(R.string.change_country_dialog_positive)
                                .negativeText(R.string.change_country_dialog_negative)
                                .onNegative { _, _ ->
                                    tracker?.logEvent(
                                            AnalyticsInterface.Category.USER_INTERACTION,
                                            AnalyticsInterface.SubCategory.NAVIGATION,
                                            "tap_change_country_popup_settings",
                                            null,
                                            null
                                    )
                                    // This activity is finished before settings starts, so the
                                    // order form is not left underneath settings.
                                    activity?.finish()
                                    startActivity(Intent(requireContext(), SettingsActivity::class.java))
                                }
                                .onPositive { _, _ ->
                                    tracker?.logEvent(
                                            AnalyticsInterface.Category.USER_INTERACTION,
                                            AnalyticsInterface.SubCategory.NAVIGATION,
                                            "tap_change_country_popup_continue",
                                            null,
                                            null
                                    )
                                }
                                .build().show()
                    }
                } else {
                    if (userCountryFromCountryList != null) {
                        // Logs the preselected device country once at setup, and only when it was
                        // found in the country list.
                        tracker?.logSelectCountry(currentCountryCode)
                    }
                    // The picker is limited to the countries the presenter derives for these
                    // country settings, computed once here rather than on every tap.
                    val supportedCountries = presenter.getSubCountries(allCountries, settings)
                    // Every tap builds a new picker over the list computed above and clears any
                    // focused field first.
                    countryEditText.setOnClickListener { v ->
                        (context as? Activity)?.currentFocus?.clearFocus()

                        val countryPicker = CountryPicker.newInstance("")
                        countryPicker.setCountriesList(supportedCountries)
                        // A pick updates the text, the shared DeliveryInfoState code and
                        // analytics, then notifies the order listener with (false, true) and
                        // closes the picker.
                        countryPicker.setListener { name, countryCode, _, _ ->
                            countryEditText.setText(name)
                            DeliveryInfoState.addressCountryCode = countryCode
                            tracker?.logSelectCountry(countryCode)
                            orderChangingEventOccurredListener?.invoke(false, true)
                            countryPicker.dismiss()
                        }
                        val countryFragmentManager = parentFragmentManager
                        // Checked again at tap time, since the fragment may no longer be added
                        // when the tap arrives.
                        if (isAdded) {
                            countryPicker.show(countryFragmentManager, "COUNTRY_PICKER")
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-runs all six validations with the caller's showErrors flag, the country field included.
     */
    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        presenter.validateAddressLineOne(addressLineOneEditText.editableText.toString(), showErrors)
        presenter.validateAddressLineTwo(addressLineTwoEditText.editableText.toString(), showErrors)
        presenter.validateZipCode(zipCodeEditText.editableText.toString(), showErrors)
        presenter.validateCity(cityEditText.editableText.toString(), showErrors)
        presenter.validateState(stateEditText.editableText.toString(), showErrors)
        presenter.validateCountry(countryEditText.editableText.toString(), showErrors)
    }

    /**
     * When the current country has a state list, the field becomes a tap-to-pick selector. With an
     * empty list it stays a normal focusable text field, validated by its watcher.
     */
    override fun setupStateSelector() {
        if (isAdded) {
            val countrySettings = requireContext().getCurrentCountry()
            val states = StateUtil.getStates(countrySettings.countryInfo.countryCode, resources)
            if (states.isNotEmpty()) {
                // Non-focusable so no keyboard opens; this is the flag the city field's NEXT
                // action checks.
                stateEditText.isFocusable = false
                stateEditText.setOnClickListener {
                    // Remove the focus from the current field (which may contain a keyboard)
                    (context as? Activity)?.currentFocus?.clearFocus()

                    // Create The Dialog For State Selection
                    MaterialDialog.Builder(requireContext())
                            .items(states)
                            .itemsCallback { _, _, _, text ->
                                stateEditText.setText(text)
                                // setText above has already fired the state watcher's validation.
                                // The chosen name is also stored in DeliveryInfoState.
                                DeliveryInfoState.addressState = text.toString()
                                // Reports a focus loss to the base class by hand, since a
                                // non-focusable field never gets one.
                                onFocusChange(false, stateEditText)
                                // The city is re-validated with errors shown after each state
                                // pick.
                                presenter.validateCity(cityEditText.editableText.toString(), true)
                            }
                            .show()
                }
            }
        }
    }

    /**
     * Keeps only fields whose layout currently shows no error; a field in error is saved as an
     * empty string. For example, an invalid zip reaches the presenter as "", while the valid
     * fields keep their text.
     */
    override fun saveUserDetails() {
        if (isAdded) {
            // Grab The Values If They Are Valid
            val addressLineOne = if (!addressLineOneTextInputLayout.isErrorEnabled) {
                addressLineOneEditText.editableText.toString()
            } else {
                null
            }
            val addressLineTwo = if (!addressLineTwoTextInputLayout.isErrorEnabled) {
                addressLineTwoEditText.editableText.toString()
            } else {
                null
            }
            val postCode = if (!zipCodeTextInputLayout.isErrorEnabled) {
                zipCodeEditText.editableText.toString()
            } else {
                null
            }
            val city = if (!cityTextInputLayout.isErrorEnabled) {
                cityEditText.editableText.toString()
            } else {
                null
            }
            val state = if (!stateTextInputLayout.isErrorEnabled) {
                stateEditText.editableText.toString()
            } else {
                null
            }

            // Update The Preferences
            val preferences = requireContext().getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
            // The presenter receives the preferences and the five values. The country is not among
            // the values saved here.
            presenter.saveUserDetails(preferences, addressLineOne ?: "", addressLineTwo ?: "", postCode ?: "", city ?: "", state ?: "")
        }
    }

    /**
     * Lets the parent signal an order change through the same (false, true) listener call that
     * onResume makes.
     */
    override fun orderChangingEventOccurred() {
        orderChangingEventOccurredListener?.invoke(false, true)
    }

}
