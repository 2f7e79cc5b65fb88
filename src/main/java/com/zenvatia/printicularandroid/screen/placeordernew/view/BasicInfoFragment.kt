/*
 * Collects a customer's first name, optional surname, email and phone for an order, and checks
 * each field through a presenter that answers with show or hide error callbacks. onCreateView
 * inflates the binding, wires listeners, builds the presenter, fills the fields from saved
 * preferences, subscribes, and asks the presenter for stored details that come back through
 * setUserDetails. Focus loss and text edits send field values to the presenter's validate methods,
 * and those callbacks switch each layout's error flag. saveUserDetails reads the same flags to
 * choose which values to persist. Whether the surname is used follows the surname layout's
 * visibility, which is mirrored into BasicInfoState.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentPlaceOrderBasicInfoBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.BasicInfoPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BasicInfoFragment : InfoFragment(), PlaceOrderNewContract.BasicInfoView {

    /**
     * Set through setOrderChangingEventListener and invoked only from orderChangingEventOccurred;
     * null means the event is dropped.
     */
    override var orderChangingEventOccurredListener: (Function2<Boolean, Boolean, Unit>?)? =
        null

    /**
     * All view fields are assigned in initView from the binding. The surname layout must be
     * assigned before useLastName runs, because useLastName reads it.
     */
    private lateinit var surNameTextInputEditText: TextInputEditText
    private lateinit var surNameTextInputLayout: TextInputLayout
    private lateinit var nameTextInputEditText: TextInputEditText
    private lateinit var nameTextInputLayout: TextInputLayout
    private lateinit var emailTextInputEditText: TextInputEditText
    private lateinit var emailTextInputLayout: TextInputLayout
    private lateinit var phoneTextInputEditText: TextInputEditText
    private lateinit var phoneTextInputLayout: TextInputLayout

    /**
     * Assigned only when initPresenter runs while the fragment is added. Every listener and view
     * callback below reads it.
     */
    private lateinit var presenter: PlaceOrderNewContract.BasicInfoPresenter

    private lateinit var binding: FragmentPlaceOrderBasicInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before initView, which pulls every view out of it.
        binding = FragmentPlaceOrderBasicInfoBinding.inflate(layoutInflater, container, false)

        // The order matters. initView comes first because initPresenter calls useLastName, which
        // reads the surname layout. initPresenter comes before restoreUserInformation, which
        // formats and validates through the presenter. Listeners are attached first, so the
        // setText calls during restore fire the text watchers.
        initView()
        initPresenter()
        restoreUserInformation()

        // Subscribing here lets the getUserDetails answer below reach this view. onResume
        // subscribes again and onPause unsubscribes, so callbacks only arrive while the fragment
        // is resumed or being created.
        presenter.subscribe(this)

        // This is the same preferences file that restoreUserInformation reads and saveUserDetails
        // writes. The lookup is skipped when the fragment has no context.
        context?.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
            ?.let { sharedPreferences ->
                presenter.getUserDetails(sharedPreferences)
            }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {

        surNameTextInputLayout = binding.tilSurname
        surNameTextInputEditText = binding.etSurname

        nameTextInputLayout = binding.tilName
        nameTextInputEditText = binding.etName

        // Validation with errors shown runs only when focus leaves the field, while the base
        // class's onFocusChange runs on both gain and loss. The surname gets no text watcher, so
        // it is only checked on focus loss.
        surNameTextInputEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    presenter.validateLastName(
                        surNameTextInputEditText.editableText.toString(),
                        true
                    )
                }

                onFocusChange(hasFocus, view)
            }

        nameTextInputEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    presenter.validateUserName(
                        nameTextInputEditText.editableText.toString(),
                        true
                    )
                }

                onFocusChange(hasFocus, view)
            }

        // The name is revalidated after every edit, including programmatic setText calls, and
        // onTextChange is reported afterwards.
        nameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateUserName(
                    nameTextInputEditText.editableText.toString(),
                    true
                )

                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        emailTextInputLayout = binding.tilEmail
        emailTextInputEditText = binding.etEmail

        emailTextInputEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    presenter.validateEmail(emailTextInputEditText.editableText.toString(), true)
                }

                onFocusChange(hasFocus, view)
            }

        emailTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.validateEmail(emailTextInputEditText.editableText.toString(), true)

                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        phoneTextInputLayout = binding.tilPhone
        phoneTextInputEditText = binding.etPhone

        // The guard avoids requireContext throwing once the fragment has no context or its
        // activity is finishing. The print service id is parsed as an Int and falls back to 0:
        // "12" gives 12, while "abc" or null gives 0.
        phoneTextInputEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus && context != null && activity?.isFinishing != true) {
                    presenter.validatePhone(
                        phoneTextInputEditText.editableText.toString(),
                        PrinticularApplication.getPrinticularOrder().printService!!.id?.toIntOrNull()
                            ?: 0,
                        requireContext().getCurrentCountry().countryInfo?.countryCode!!, true
                    )
                }

                onFocusChange(hasFocus, view)
            }

        phoneTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (context != null && activity?.isFinishing != true) {
                    presenter.validatePhone(
                        phoneTextInputEditText.editableText.toString(),
                        PrinticularApplication.getPrinticularOrder().printService!!.id?.toIntOrNull()
                            ?: 0,
                        requireContext().getCurrentCountry().countryInfo?.countryCode!!, true
                    )
                }

                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Done only clears focus, which triggers the focus-loss validation above. Returning false
        // leaves the rest of the IME handling to the system.
        phoneTextInputEditText.setOnEditorActionListener(OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus()
            }
            false
        })

        // Delivery orders switch the phone keyboard action to Next, so the Done branch above is
        // not reached from that key.
        PrinticularApplication.getPrinticularOrder()?.printService?.fulfillmentType?.let { type ->
            if (type == FulfillmentType.DELIVERY) {
                phoneTextInputEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
        }

        // The live formatter is attached only when the current country code is "US". It is added
        // after the validation watcher, so for each edit it runs after validation.
        if (requireContext().getCurrentCountry().countryInfo?.countryCode == "US") {
            phoneTextInputEditText.addTextChangedListener(object : TextWatcher {
                // Length before the edit, used to tell deletions from insertions
                var sequenceLength: Int = 0
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    sequenceLength = s?.length ?: 0
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Example: before the edit the text is "555-12" (length 6). A backspace leaves
                    // length 5, and 5 < 6 gives true. Typing or pasting gives false.
                    val isDeleting = (s?.length ?: 0) < sequenceLength

                    presenter.preFormatPhoneNumber(s.toString(), isDeleting)
                }
            })
        }
    }

    private fun initPresenter() {
        // requireContext would throw when the fragment is not added, so the presenter is left
        // unassigned in that case.
        if (!isAdded) return

        val userAccountSdk = UserAccountSdk.getInstance(
            requireContext().getSharedPreferences(
                "com.galvaren.printicular",
                Context.MODE_PRIVATE
            )
        )
        // useLastName is read once here, so the presenter keeps the surname choice that was in
        // effect at creation.
        presenter = BasicInfoPresenter(
            userAccountSdk,
            useLastName()
        )
    }

    override fun setUserDetails(
        name: String?,
        email: String?,
        phone: String?
    ) {
        if (!isAdded) return

        // With surnames in use, the name is split on single spaces. "Ann Lee Smith" gives first
        // name "Ann" and surname "Lee", and later parts are dropped. "Ann" alone keeps the whole
        // name and leaves the surname field untouched.
        var userName = name
        var lastname: String? = null

        if (useLastName()) {
            userName?.split(" ")?.let { splitted ->
                if (splitted.size > 1) {
                    lastname = splitted[1]
                    surNameTextInputEditText.setText(lastname)
                }

                userName = splitted[0]
            }
        }

        // A null phone is formatted as an empty string, using the current country code.
        val formattedPhone = presenter.formatPhoneNumber(
            phone ?: "",
            requireContext().getCurrentCountry().countryInfo?.countryCode!!
        )

        // Text is written only when it differs, so an unchanged field does not refire its watchers
        // or reset its cursor.
        if (nameTextInputEditText.text.toString() != userName)
            nameTextInputEditText.setText(userName)

        if (emailTextInputEditText.text.toString() != email)
            emailTextInputEditText.setText(email)

        if (phoneTextInputEditText.text.toString() != formattedPhone)
            phoneTextInputEditText.setText(formattedPhone)

        // Validation here passes false for the show-errors flag, the same flag updateViews
        // forwards as showErrors.
        if (useLastName()) {
            presenter.validateLastName(
                surNameTextInputEditText.editableText.toString(),
                false
            )
        }

        presenter.validateUserName(
            nameTextInputEditText.editableText.toString(),
            false
        )

        presenter.validateEmail(
            emailTextInputEditText.editableText.toString(),
            false
        )

        presenter.validatePhone(
            phoneTextInputEditText.editableText.toString(),
            PrinticularApplication.getPrinticularOrder().printService!!.id?.toIntOrNull()
                ?: 0,
            requireContext().getCurrentCountry().countryInfo?.countryCode!!, false
        )
    }

    override fun restoreUserInformation() {
        // Missing keys read as empty strings. The name, email and phone setText calls run the
        // watchers attached in initView, and the explicit validations below then repeat with
        // errors hidden.
        context?.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
            ?.let { sharedPreferences ->
                val userName = sharedPreferences.getString("UserName", "")
                if (useLastName()) {
                    sharedPreferences.getString("LastName", "")
                        ?.let { surNameTextInputEditText.setText(it) }
                }

                nameTextInputEditText.setText(userName)
                emailTextInputEditText.setText(sharedPreferences.getString("EmailAddress", ""))

                val phone = sharedPreferences.getString("PhoneNumber", "")
                phoneTextInputEditText.setText(
                    presenter.formatPhoneNumber(
                        phone ?: "",
                        requireContext().getCurrentCountry().countryInfo?.countryCode!!
                    )
                )

                if (useLastName()) {
                    presenter.validateLastName(
                        surNameTextInputEditText.editableText.toString(),
                        false
                    )
                }

                presenter.validateUserName(
                    nameTextInputEditText.editableText.toString(),
                    false
                )

                presenter.validateEmail(
                    emailTextInputEditText.editableText.toString(),
                    false
                )

                presenter.validatePhone(
                    phoneTextInputEditText.editableText.toString(),
                    PrinticularApplication.getPrinticularOrder().printService!!.id?.toIntOrNull()
                        ?: 0,
                    requireContext().getCurrentCountry().countryInfo?.countryCode!!,
                    false
                )
            }
    }

    /**
     * The cursor goes to the end so that typing continues after the newly set number.
     */
    override fun setPhoneNumberText(phoneNumber: String) {
        phoneTextInputEditText.setText(phoneNumber)
        phoneTextInputEditText.setSelection(phoneNumber.length)
    }

    /**
     * Error changes are posted with launch on Dispatchers.Main through the coroutine scope this
     * fragment gets from InfoFragment.
     */
    override fun hideUserNameError() {
        launch(Dispatchers.Main) {
            nameTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideLastNameError() {
        launch(Dispatchers.Main) {
            surNameTextInputLayout.isErrorEnabled = false
        }
    }

    override fun hideEmailError() {
        launch(Dispatchers.Main) {
            emailTextInputLayout.isErrorEnabled = false
        }
    }

    /**
     * Clearing the phone error also reformats the number and shifts the cursor by the length
     * change. Example: with the cursor at 10 in "5551234567" and a 14-character formatted result,
     * diff is 4 and the cursor lands at 14. coerceAtLeast keeps a shrinking result from producing
     * a negative index. The cursor moves only while the field has focus.
     */
    override fun hidePhoneError() {
        if (!isAdded) return

        launch(Dispatchers.Main) {
            val phoneCursor = phoneTextInputEditText.selectionEnd
            phoneTextInputLayout.isErrorEnabled = false

            val formatted = presenter.formatPhoneNumber(
                phoneTextInputEditText.editableText.toString(),
                requireContext().getCurrentCountry().countryInfo?.countryCode!!
            )

            val phoneChanged = formatted != phoneTextInputEditText.editableText.toString()
            if (phoneChanged) {
                val diff = formatted.length - phoneTextInputEditText.editableText.toString().length
                phoneTextInputEditText.setText(formatted)
                if (phoneTextInputEditText.hasFocus()) {
                    phoneTextInputEditText.setSelection((phoneCursor + diff).coerceAtLeast(0))
                }
            }
        }
    }

    /**
     * onlyFirstName selects the given-name message. Otherwise the first-and-last-name message is
     * shown.
     */
    override fun showUserNameError(onlyFirstName: Boolean) {
        launch(Dispatchers.Main) {
            nameTextInputLayout.isErrorEnabled = true
            if (onlyFirstName)
                nameTextInputLayout.error = getString(R.string.error_enter_given_name)
            else
                nameTextInputLayout.error = getString(R.string.error_enter_first_and_last_name)
        }
    }

    override fun showLastNameError() {
        launch(Dispatchers.Main) {
            surNameTextInputLayout.error = getString(R.string.error_enter_surname)
        }
    }

    override fun showEmailError() {
        launch(Dispatchers.Main) {
            emailTextInputLayout.isErrorEnabled = true
            emailTextInputLayout.error = getString(R.string.error_email_invalid)
        }
    }

    override fun showPhoneError() {
        launch(Dispatchers.Main) {
            phoneTextInputLayout.isErrorEnabled = true
            phoneTextInputLayout.error = getString(R.string.error_number_invalid)
        }
    }

    override fun setOrderChangingEventListener(listener: Function2<Boolean, Boolean, Unit>) {
        orderChangingEventOccurredListener = listener
    }

    /**
     * Revalidates name, email and phone with the given flag, but not the surname. The phone check
     * is skipped without a context or while the activity is finishing. When errors are hidden, the
     * current values are also saved.
     */
    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        presenter.validateUserName(nameTextInputEditText.editableText.toString(), showErrors)
        presenter.validateEmail(emailTextInputEditText.editableText.toString(), showErrors)
        context?.getCurrentCountry()?.let { country ->
            if (activity?.isFinishing != true) {
                presenter.validatePhone(
                    phoneTextInputEditText.editableText.toString(),
                    PrinticularApplication.getPrinticularOrder().printService!!.id?.toIntOrNull()
                        ?: 0,
                    country.countryInfo?.countryCode!!, showErrors
                )
            }
        }

        if (!showErrors)
            saveUserDetails()
    }

    /**
     * A field whose layout has its error enabled is passed to the presenter as an empty string
     * rather than its typed text.
     */
    override fun saveUserDetails() {
        val userName =
            if (!nameTextInputLayout.isErrorEnabled) nameTextInputEditText.editableText.toString() else null
        val lastName =
            if (!surNameTextInputLayout.isErrorEnabled) surNameTextInputEditText.editableText.toString() else null
        val email =
            if (!emailTextInputLayout.isErrorEnabled) emailTextInputEditText.editableText.toString() else null
        val phoneNumber =
            if (!phoneTextInputLayout.isErrorEnabled) phoneTextInputEditText.editableText.toString() else null

        // The preferences are taken from the name field's context rather than the fragment's.
        val sharedPreferences =
            nameTextInputEditText.context.getSharedPreferences("com.galvaren.printicular.userdetails",
                Context.MODE_PRIVATE)

        presenter.saveUserDetails(
            sharedPreferences,
            userName ?: "",
            lastName ?: "",
            email ?: "",
            phoneNumber ?: ""
        )
    }

    /**
     * Forwards the presenter's event to the listener with the fixed arguments false and true.
     */
    override fun orderChangingEventOccurred() {
        orderChangingEventOccurredListener?.invoke(false, true)
    }

    /**
     * The surname layout's visibility alone decides whether surnames are used. Each call also
     * writes the result into the shared BasicInfoState.useSurname.
     */
    private fun useLastName(): Boolean {
        val surnameTextInputEditTextIsVisible =
            surNameTextInputLayout.visibility == View.VISIBLE
        BasicInfoState.useSurname = surnameTextInputEditTextIsVisible
        return surnameTextInputEditTextIsVisible
    }
}
